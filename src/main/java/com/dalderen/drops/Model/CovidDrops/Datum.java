/*
 * Gson model with no setters, so its values come only from deserialization. The JSON key
 * feature_image is mapped to featureImage through @SerializedName.
 */
package com.dalderen.drops.Model.CovidDrops;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One drops tip. The description is HTML.
 */
public class Datum {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("feature_image")
    @Expose
    private String featureImage;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFeatureImage() {
        return featureImage;
    }

}
