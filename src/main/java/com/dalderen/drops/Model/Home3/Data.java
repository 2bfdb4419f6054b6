/*
 * Gson target for a home payload with the same keys and types as Home2 Data, except that it has no
 * "total_members" field. With default Gson settings that key is ignored when present, so this
 * class suits payloads where the member list is not needed.
 */
package com.dalderen.drops.Model.Home3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("current_weather")
    @Expose
    private CurrentWeather currentWeather;
    @SerializedName("air_pollution")
    @Expose
    private AirPollution airPollution;
    /**
     * An Integer, so a value Gson cannot read as an int makes parsing throw, unlike the String
     * field that ModelHome_Data uses for this key.
     */
    @SerializedName("weather_type")
    @Expose
    private Integer weatherType;
    @SerializedName("step_goal")
    @Expose
    private Integer stepGoal;
    @SerializedName("drops_usage")
    @Expose
    private Integer dropsUsage;
    /**
     * Kept apart from "drops_usage"; both counts come straight from the JSON.
     */
    @SerializedName("today_drops_usage")
    @Expose
    private Integer todayDropsUsage;
    /**
     * Stored as the raw Integer from the JSON, without conversion.
     */
    @SerializedName("last_sanitised")
    @Expose
    private Integer lastSanitised;

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public AirPollution getAirPollution() {
        return airPollution;
    }

    public void setAirPollution(AirPollution airPollution) {
        this.airPollution = airPollution;
    }

    public Integer getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(Integer weatherType) {
        this.weatherType = weatherType;
    }

    public Integer getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(Integer stepGoal) {
        this.stepGoal = stepGoal;
    }

    public Integer getDropsUsage() {
        return dropsUsage;
    }

    public void setDropsUsage(Integer dropsUsage) {
        this.dropsUsage = dropsUsage;
    }

    public Integer getTodayDropsUsage() {
        return todayDropsUsage;
    }

    public void setTodayDropsUsage(Integer todayDropsUsage) {
        this.todayDropsUsage = todayDropsUsage;
    }

    public Integer getLastSanitised() {
        return lastSanitised;
    }

    public void setLastSanitised(Integer lastSanitised) {
        this.lastSanitised = lastSanitised;
    }

}
