package com.dalderen.drops.Model.Model_Train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One status of a line, e.g. "Good Service".
 */
public class ModelTrain_LineStatus {

    @SerializedName("statusSeverityDescription")
    @Expose
    private String statusSeverityDescription;

    public String getStatusSeverityDescription() {
        return statusSeverityDescription;
    }

}
