/*
 * Only the data list of update blogs is mapped. It is null when the key is missing and empty when
 * the array is empty.
 */
package com.dalderen.drops.Model.CovidUpdats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the covid-exposure-updates response.
 */
public class ClsUpdates {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

}
