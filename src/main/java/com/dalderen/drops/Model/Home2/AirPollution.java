/*
 * Gson target for the "air_pollution" object inside Home2 Data: "airpollution_result" as a boxed
 * Integer and "airpollution_result_txt" as a String. It maps the same two keys as
 * ModelHome_AirPollution, and either field is null when its key is missing.
 */
package com.dalderen.drops.Model.Home2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirPollution {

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
