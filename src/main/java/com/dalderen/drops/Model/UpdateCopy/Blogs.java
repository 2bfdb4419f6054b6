/*
 * Holds a blog's title and HTML description; UpdateDetails.Blogs extends this class, so both
 * responses decode the same fields through these getters.
 */
package com.dalderen.drops.Model.UpdateCopy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The blog of blog-details. The description is HTML.
 */
public class Blogs {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

}
