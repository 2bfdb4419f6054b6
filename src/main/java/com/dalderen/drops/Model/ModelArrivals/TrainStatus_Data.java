/*
 * Read-only Gson model. duration is a boxed Integer, null when the key is missing, and legs keeps
 * the order of the JSON array.
 */
package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One journey: its total duration in minutes and its legs.
 */
public class TrainStatus_Data
{
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("legs")
    @Expose
    private List<TrainStatus_Leg> legs = null;

    public Integer getDuration() {
        return duration;
    }

    public List<TrainStatus_Leg> getLegs() {
        return legs;
    }

}
