package com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A weather condition: its text and the code that utills.weather_icon maps to an icon.
 */
public class Condition {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("code")
    @Expose
    private Integer code;

    public String getText() {
        return text;
    }

    public Integer getCode() {
        return code;
    }

}
