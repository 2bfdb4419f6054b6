/*
 * Wraps the response's "data" object, which Gson maps into Data; getData returns null if that key
 * is missing.
 */
package com.dalderen.drops.Model.NewWeatherAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the new-current-weather response.
 */
public class ClsNewCurrentWeather {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
