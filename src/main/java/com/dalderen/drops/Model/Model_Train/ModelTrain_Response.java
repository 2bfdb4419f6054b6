/*
 * Holds the list Gson reads from the response's "data" array; the list stays null when that key is
 * absent.
 */
package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the get-line-mode-status response.
 */
public class ModelTrain_Response {

    @SerializedName("data")
    @Expose
    private List<ModelTrain_Data> data = null;

    public List<ModelTrain_Data> getData() {
        return data;
    }

}
