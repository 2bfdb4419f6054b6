/*
 * Gson model of a news article. Its only mutable field is the favourite state, so callers can
 * change that in memory without parsing the feed again. Every other value is exactly as the server
 * sent it.
 */
package com.dalderen.drops.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news article. The thumbnail and the article URL are absolute; "is_favorite" is a JSON
 * boolean for the current user.
 */
public class ModelNewsFeed_Data {

    /**
     * Boxed, so the id is null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("image_thumbnail")
    @Expose
    private String imageThumbnail;
    /**
     * Kept as the raw server string and never parsed into a date.
     */
    @SerializedName("date_published")
    @Expose
    private String datePublished;
    @SerializedName("new_url")
    @Expose
    private String newUrl;
    /**
     * A primitive boolean, so a missing or null is_favorite leaves it false instead of null.
     */
    @SerializedName("is_favorite")
    @Expose
    private boolean favorite;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public String getDatePublished() {
        return datePublished;
    }

    public String getNewUrl() {
        return newUrl;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

}
