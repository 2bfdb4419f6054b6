/*
 * Maps only the data object, typed as this package's Data; it is null when the key is missing.
 */
package com.dalderen.drops.Model.Home2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the new_dashboard response.
 */
public class ModelHomeResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
