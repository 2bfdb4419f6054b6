package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stop of a leg, shown by its name.
 */
public class TrainStatus_DeparturePoint
{
    @SerializedName("commonName")
    @Expose
    private String commonName;

    public String getCommonName() {
        return commonName;
    }

}
