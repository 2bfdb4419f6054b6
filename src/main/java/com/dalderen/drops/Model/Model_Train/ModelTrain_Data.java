package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One line with its colour (e.g. "#DC241F") and its statuses; callers read the first status.
 */
public class ModelTrain_Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("colorCode")
    @Expose
    private String colorCode;
    @SerializedName("lineStatuses")
    @Expose
    private List<ModelTrain_LineStatus> lineStatuses = null;

    public String getName() {
        return name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public List<ModelTrain_LineStatus> getLineStatuses() {
        return lineStatuses;
    }

}
