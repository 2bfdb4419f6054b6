/*
 * Gson model of the current forecast plus a list of upcoming days. It uses the Home2 subclasses,
 * which add nothing to the NewWeatherAPI types, so the same JSON fills either one.
 */
package com.dalderen.drops.Model.Home2;

import com.dalderen.drops.Model.Home2.UpcomingForecast.UpcomingForecast;
import com.dalderen.drops.Model.Home2.current_forecastStr.CurrentForecast;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "current_weather" object: the same keys as NewWeatherAPI.Data, typed with Home2's classes.
 */
public class CurrentWeather {

    @SerializedName("current_forecast")
    @Expose
    private CurrentForecast currentForecast;
    /**
     * Null when the key is missing; the order of the JSON array is kept.
     */
    @SerializedName("upcoming_forecast")
    @Expose
    private List<UpcomingForecast> upcomingForecast = null;

    public CurrentForecast getCurrentForecast() {
        return currentForecast;
    }

    public List<UpcomingForecast> getUpcomingForecast() {
        return upcomingForecast;
    }

}
