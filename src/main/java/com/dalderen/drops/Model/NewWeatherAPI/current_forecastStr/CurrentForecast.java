/*
 * Holds the present temperature in Celsius and Fahrenheit, the wind speed in miles per hour, the
 * cloud value and the condition; Day reuses the same Condition type for its daily summary.
 */
package com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The current conditions. Home2's CurrentForecast is the same object.
 */
public class CurrentForecast {

    @SerializedName("temp_c")
    @Expose
    private Double tempC;
    @SerializedName("temp_f")
    @Expose
    private Double tempF;
    @SerializedName("wind_mph")
    @Expose
    private Double windMph;
    @SerializedName("cloud")
    @Expose
    private Integer cloud;
    /**
     * Condition carries both the display text and the numeric code, and a missing condition object
     * leaves this field null.
     */
    @SerializedName("condition")
    @Expose
    private Condition condition;

    public Double getTempC() {
        return tempC;
    }

    public Double getTempF() {
        return tempF;
    }

    public Double getWindMph() {
        return windMph;
    }

    public Integer getCloud() {
        return cloud;
    }

    public Condition getCondition() {
        return condition;
    }

}
