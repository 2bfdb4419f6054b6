package com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One forecast day: its epoch seconds, day summary, sunrise/sunset and 24 hourly entries.
 * Home2's UpcomingForecast is the same object.
 */
public class UpcomingForecast {

    @SerializedName("date_epoch")
    @Expose
    private Integer dateEpoch;
    @SerializedName("day")
    @Expose
    private Day day;
    @SerializedName("astro")
    @Expose
    private Astro astro;
    @SerializedName("hour")
    @Expose
    private List<Hour> hour = null;

    public Integer getDateEpoch() {
        return dateEpoch;
    }

    public Day getDay() {
        return day;
    }

    public Astro getAstro() {
        return astro;
    }

    public List<Hour> getHour() {
        return hour;
    }

}
