/*
 * Maps flag, message and a data object of the same package's Data type. flag is a boxed Boolean
 * and is null when the key is missing.
 */
package com.dalderen.drops.Model.DropsUses2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the calendar-sanitation-drops-used response.
 */
public class ClsDropsUsage {

    @SerializedName("flag")
    @Expose
    private Boolean flag;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

}
