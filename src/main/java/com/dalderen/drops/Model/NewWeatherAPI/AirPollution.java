/*
 * Gson target for an air pollution reading: a numeric result paired with its text form, both taken
 * straight from the JSON.
 */
package com.dalderen.drops.Model.NewWeatherAPI;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AirPollution {

    /**
     * Boxed Integer, so it stays null when "airpollution_result" is absent; callers must check
     * before unboxing.
     */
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
