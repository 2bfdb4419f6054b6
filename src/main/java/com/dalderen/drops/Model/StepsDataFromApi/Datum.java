package com.dalderen.drops.Model.StepsDataFromApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the server's step history: the date as "yyyy-MM-dd" and its step count.
 */
public class Datum {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("steps")
    @Expose
    private Integer steps;

    public String getDate() {
        return date;
    }

    public Integer getSteps() {
        return steps;
    }

}
