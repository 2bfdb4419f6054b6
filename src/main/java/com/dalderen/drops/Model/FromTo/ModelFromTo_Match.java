package com.dalderen.drops.Model.FromTo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One matched stop: its id, used as from_icsId / to_icsId in get-journeys, and its name.
 */
public class ModelFromTo_Match
{
    @SerializedName("icsId")
    @Expose
    private String icsId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getIcsId() {
        return icsId;
    }

    public String getName() {
        return name;
    }

}
