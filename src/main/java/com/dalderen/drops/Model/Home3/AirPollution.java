/*
 * Gson target for the "air_pollution" object inside Home3 Data. It has the same two keys and types
 * as the Home2 AirPollution class: a boxed Integer result and its text. Each field stays null when
 * its key is absent.
 */
package com.dalderen.drops.Model.Home3;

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
