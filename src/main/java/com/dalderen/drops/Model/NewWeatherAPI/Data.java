/*
 * Splits the weather payload into the current conditions and the per-day forecast list, and Gson
 * fills each from the key named in its SerializedName.
 */
package com.dalderen.drops.Model.NewWeatherAPI;

import com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast.UpcomingForecast;
import com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr.CurrentForecast;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather payload: the current conditions and the daily forecast, index 0 being today.
 */
public class Data {

    @SerializedName("current_forecast")
    @Expose
    private CurrentForecast currentForecast;
    /**
     * This list is null, not empty, when the response has no upcoming_forecast array, so check it
     * before reading index 0 for today.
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
