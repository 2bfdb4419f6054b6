/*
 * Maps only the data object, typed as ModelFromTo_Data from this package; it is null when the key
 * is missing.
 */
package com.dalderen.drops.Model.FromTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the search-stop-point response.
 */
public class ModelFromTo_Response
{
    @SerializedName("data")
    @Expose
    private ModelFromTo_Data data;

    public ModelFromTo_Data getData() {
        return data;
    }

}
