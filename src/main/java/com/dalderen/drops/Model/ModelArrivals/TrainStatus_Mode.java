package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The mode of a leg; callers treat the name "walking" apart.
 */
public class TrainStatus_Mode
{
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
