/*
 * Gson target for one leg of a journey. It holds a duration, departure and arrival times kept as
 * raw strings, an instruction text, nested departure point, arrival point, path and mode objects,
 * and a list of TrainStatus_Disruption entries. Gson fills each field from the matching camelCase
 * JSON key. Nothing is checked beyond the type mapping, and absent keys leave null.
 */
package com.dalderen.drops.Model.ModelArrivals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainStatus_Leg
{
    /**
     * A boxed Integer with no unit conversion in this class, so it is null when the key is absent.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * The time text is kept exactly as in the JSON; this class does no date parsing, and
     * arrivalTime below works the same way.
     */
    @SerializedName("departureTime")
    @Expose
    private String departureTime;
    @SerializedName("arrivalTime")
    @Expose
    private String arrivalTime;
    @SerializedName("instruction")
    @Expose
    private String instruction;
    @SerializedName("departurePoint")
    @Expose
    private TrainStatus_DeparturePoint departurePoint;
    @SerializedName("arrivalPoint")
    @Expose
    private TrainStatus_ArrivalPoint arrivalPoint;
    /**
     * Holds the nested TrainStatus_Path object, which carries the stop points for this leg.
     */
    @SerializedName("path")
    @Expose
    private TrainStatus_Path path;
    @SerializedName("mode")
    @Expose
    private TrainStatus_Mode mode;
    @SerializedName("disruptions")
    @Expose
    private List<TrainStatus_Disruption> disruptions = null;


    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public TrainStatus_DeparturePoint getDeparturePoint() {
        return departurePoint;
    }

    public void setDeparturePoint(TrainStatus_DeparturePoint departurePoint) {
        this.departurePoint = departurePoint;
    }

    public TrainStatus_ArrivalPoint getArrivalPoint() {
        return arrivalPoint;
    }

    public void setArrivalPoint(TrainStatus_ArrivalPoint arrivalPoint) {
        this.arrivalPoint = arrivalPoint;
    }

    public TrainStatus_Path getPath() {
        return path;
    }

    public void setPath(TrainStatus_Path path) {
        this.path = path;
    }

    public TrainStatus_Mode getMode() {
        return mode;
    }

    public void setMode(TrainStatus_Mode mode) {
        this.mode = mode;
    }

    /**
     * Returns the list held by this object, not a copy.
     */
    public List<TrainStatus_Disruption> getDisruptions() {
        return disruptions;
    }

    public void setDisruptions(List<TrainStatus_Disruption> disruptions) {
        this.disruptions = disruptions;
    }

}
