/*
 * Maps only the data object, a single TrainStatus_Data; it is null when the key is missing.
 */
package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the get-journeys response.
 */
public class TrainStatus_Response
{
    @SerializedName("data")
    @Expose
    private TrainStatus_Data data;

    public TrainStatus_Data getData() {
        return data;
    }

}
