/*
 * Gson model of an update blog that is read-only after deserialization. id is a boxed Integer and
 * is null when the key is missing.
 */
package com.dalderen.drops.Model.CovidUpdats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One update blog. created_at starts with "yyyy-MM-dd".
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("feature_image")
    @Expose
    private String featureImage;
    /**
     * Kept as the raw server string; substring(0, 10) gives its date part, and anything else must
     * parse it first.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

}
