/*
 * Gson target for an air pollution block: a number from "airpollution_result" and its text from
 * "airpollution_result_txt". Both fields are boxed, so a missing or null key leaves null, and
 * unboxing the getter's result would then throw.
 */
package com.dalderen.drops.Model.Home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelHome_AirPollution
{
    @SerializedName("airpollution_result")
    @Expose
    private Integer airpollutionResult;
    @SerializedName("airpollution_result_txt")
    @Expose
    private String airpollutionResultTxt;

    public Integer getAirpollutionResult() {
        return airpollutionResult;
    }

    public void setAirpollutionResult(Integer airpollutionResult) {
        this.airpollutionResult = airpollutionResult;
    }

    public String getAirpollutionResultTxt() {
        return airpollutionResultTxt;
    }

    public void setAirpollutionResultTxt(String airpollutionResultTxt) {
        this.airpollutionResultTxt = airpollutionResultTxt;
    }

}
