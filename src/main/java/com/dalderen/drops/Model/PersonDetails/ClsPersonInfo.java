/*
 * Collects the members from the response's "data" array as PersonDetails.Datum objects; the list
 * is null if that key is missing.
 */
package com.dalderen.drops.Model.PersonDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the member-list response.
 */
public class ClsPersonInfo {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

}
