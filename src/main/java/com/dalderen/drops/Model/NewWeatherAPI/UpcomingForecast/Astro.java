package com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset of a forecast day, as display text such as "06:41 AM".
 */
public class Astro {

    @SerializedName("sunrise")
    @Expose
    private String sunrise;
    @SerializedName("sunset")
    @Expose
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

}
