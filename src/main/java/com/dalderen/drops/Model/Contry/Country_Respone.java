/*
 * Only the "data" list is mapped; Gson ignores other keys, and data stays null when the key is
 * missing.
 */
package com.dalderen.drops.Model.Contry;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the get-countries response.
 */
public class Country_Respone {

    @SerializedName("data")
    @Expose
    private List<Country_Data> data = null;

    public List<Country_Data> getData() {
        return data;
    }

}
