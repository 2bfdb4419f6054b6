package com.dalderen.drops.Model.UpdateDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the blog-details response, read for its "blogs" object.
 */
public class ClsUpdatesDetalis {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
