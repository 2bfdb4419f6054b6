/*
 * One entry of a day's hour list, holding its start time in epoch seconds, its temperature in both
 * scales and its cloud value.
 */
package com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hour of a forecast day.
 */
public class Hour {

    /**
     * This is in seconds, not milliseconds, so multiply it by 1000 before building a Date, as
     * utills.epochFormat does with the text form.
     */
    @SerializedName("time_epoch")
    @Expose
    private Integer timeEpoch;
    @SerializedName("temp_c")
    @Expose
    private Double tempC;
    @SerializedName("temp_f")
    @Expose
    private Double tempF;
    @SerializedName("cloud")
    @Expose
    private Integer cloud;

    public Integer getTimeEpoch() {
        return timeEpoch;
    }

    public Double getTempC() {
        return tempC;
    }

    public Double getTempF() {
        return tempF;
    }

    public Integer getCloud() {
        return cloud;
    }

}
