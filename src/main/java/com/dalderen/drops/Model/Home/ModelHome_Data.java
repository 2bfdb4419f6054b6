/*
 * Gson target for the home screen payload. It nests a ModelHome_CurrentWeather and a
 * ModelHome_AirPollution beside scalar fields for weather type, step goal and two drops usage
 * counts. Gson fills each field from the JSON key named in its @SerializedName and leaves it null
 * when the key is absent.
 */
package com.dalderen.drops.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelHome_Data
{
    @SerializedName("current_weather")
    @Expose
    private ModelHome_CurrentWeather currentWeather;

    /**
     * Mapped to "today_drops_usage", a key separate from "drops_usage" below, so the two counts
     * are read independently and neither is computed from the other.
     */
    @SerializedName("today_drops_usage")
    @Expose
    private Integer today_drops_usage;

    @SerializedName("air_pollution")
    @Expose
    private ModelHome_AirPollution airPollution;
    /**
     * Kept as a String, while the Home2 and Home3 Data classes read this key as an Integer; Gson
     * stores a JSON number in a String field as its text.
     */
    @SerializedName("weather_type")
    @Expose
    private String weatherType;
    /**
     * Also a String here, where the other Data classes read "step_goal" as an Integer.
     */
    @SerializedName("step_goal")
    @Expose
    private String stepGoal;
    @SerializedName("drops_usage")
    @Expose
    private Integer dropsUsage;

    public Integer getToday_drops_usage() {
        return today_drops_usage;
    }

    public void setToday_drops_usage(Integer today_drops_usage) {
        this.today_drops_usage = today_drops_usage;
    }

    public ModelHome_CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(ModelHome_CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public ModelHome_AirPollution getAirPollution() {
        return airPollution;
    }

    public void setAirPollution(ModelHome_AirPollution airPollution) {
        this.airPollution = airPollution;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public String getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(String stepGoal) {
        this.stepGoal = stepGoal;
    }

    public Integer getDropsUsage() {
        return dropsUsage;
    }

    public void setDropsUsage(Integer dropsUsage) {
        this.dropsUsage = dropsUsage;
    }

}
