/*
 * Only the data list of articles is mapped; Gson ignores other keys, and the list is null when the
 * key is missing.
 */
package com.dalderen.drops.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the news-feed response.
 */
public class ModelNewsFeed_Response {

    @SerializedName("data")
    @Expose
    private List<ModelNewsFeed_Data> data = null;

    public List<ModelNewsFeed_Data> getData() {
        return data;
    }

}
