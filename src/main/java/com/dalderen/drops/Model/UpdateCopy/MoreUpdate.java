/*
 * Gives one related update's id, title, feature image and plain-text body;
 * UpdateDetails.MoreUpdate subclasses it without adding fields.
 */
package com.dalderen.drops.Model.UpdateCopy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of "more_updates" in blog-details.
 */
public class MoreUpdate {

    /**
     * This is a boxed Integer, so it is null when the entry has no id; check it before unboxing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("feature_image")
    @Expose
    private String featureImage;
    @SerializedName("plain_text")
    @Expose
    private String plain_text;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public String getPlain_text() {
        return plain_text;
    }

}
