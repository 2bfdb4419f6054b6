/*
 * Reads the success flag, the server message and the per-day step history that come back after
 * steps are synced.
 */
package com.dalderen.drops.Model.StepsDataFromApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the sync-step-counter response.
 */
public class ClsApiStepsDetalisRespons {

    /**
     * This is boxed, so it is null rather than false when the response omits "flag".
     */
    @SerializedName("flag")
    @Expose
    private Boolean flag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

}
