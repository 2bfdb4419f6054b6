/*
 * Gson target for the path of a leg. It holds the raw "$type" tag, a "lineString" kept as one
 * unparsed string, the TrainStatus_StopPoint list and an untyped elevation list. The lists stay
 * null when their keys are absent.
 */
package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainStatus_Path
{
    @SerializedName("$type")
    @Expose
    private String $type;
    @SerializedName("lineString")
    @Expose
    private String lineString;
    @SerializedName("stopPoints")
    @Expose
    private List<TrainStatus_StopPoint> stopPoints = null;
    /**
     * Typed as List<Object>, so Gson's default handling builds each element as a Double, String,
     * Boolean, list or LinkedTreeMap to match the JSON, and callers must cast each element.
     */
    @SerializedName("elevation")
    @Expose
    private List<Object> elevation = null;

    public String get$type() {
        return $type;
    }

    public void set$type(String $type) {
        this.$type = $type;
    }

    public String getLineString() {
        return lineString;
    }

    public void setLineString(String lineString) {
        this.lineString = lineString;
    }

    /**
     * Returns the stored list directly, so edits made through it affect this object.
     */
    public List<TrainStatus_StopPoint> getStopPoints() {
        return stopPoints;
    }

    public void setStopPoints(List<TrainStatus_StopPoint> stopPoints) {
        this.stopPoints = stopPoints;
    }

    public List<Object> getElevation() {
        return elevation;
    }

    public void setElevation(List<Object> elevation) {
        this.elevation = elevation;
    }

}
