package com.dalderen.drops.Model.UpdateCopy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the blog-details response, read for its "more_updates" list.
 */
public class ClsUpdatesCopy {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
