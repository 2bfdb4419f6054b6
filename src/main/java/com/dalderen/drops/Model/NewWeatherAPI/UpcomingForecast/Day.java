/*
 * Carries a forecast day's average temperature in both scales, its strongest wind in miles per
 * hour and its condition, which shares the Condition type with the current forecast.
 */
package com.dalderen.drops.Model.NewWeatherAPI.UpcomingForecast;

import com.dalderen.drops.Model.NewWeatherAPI.current_forecastStr.Condition;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The summary of a forecast day.
 */
public class Day {

    /**
     * Each boxed field is null when its key is missing from the day object, so unboxing one in
     * arithmetic would then throw.
     */
    @SerializedName("avgtemp_c")
    @Expose
    private Double avgtempC;
    @SerializedName("avgtemp_f")
    @Expose
    private Double avgtempF;
    @SerializedName("maxwind_mph")
    @Expose
    private Double maxwindMph;
    @SerializedName("condition")
    @Expose
    private Condition condition;

    public Double getAvgtempC() {
        return avgtempC;
    }

    public Double getAvgtempF() {
        return avgtempF;
    }

    public Double getMaxwindMph() {
        return maxwindMph;
    }

    public Condition getCondition() {
        return condition;
    }

}
