/*
 * Gson target for a JSON object that holds a "blogs" object and a "more_updates" array.
 */
package com.dalderen.drops.Model.UpdateCopy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("blogs")
    @Expose
    private Blogs blogs;
    /**
     * Stays null, not empty, when "more_updates" is missing from the input.
     */
    @SerializedName("more_updates")
    @Expose
    private List<MoreUpdate> moreUpdates = null;

    public Blogs getBlogs() {
        return blogs;
    }

    public void setBlogs(Blogs blogs) {
        this.blogs = blogs;
    }

    public List<MoreUpdate> getMoreUpdates() {
        return moreUpdates;
    }

    public void setMoreUpdates(List<MoreUpdate> moreUpdates) {
        this.moreUpdates = moreUpdates;
    }

}
