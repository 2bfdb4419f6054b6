/*
 * Gson model for one weekly usage entry with the same shape as the monthly one: a date string as
 * sent and its total_usage. A missing total stays null because the field is an Integer.
 */
package com.dalderen.drops.Model.DropsUses2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeeklyDropsUsage {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("total_usage")
    @Expose
    private Integer totalUsage;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getTotalUsage() {
        return totalUsage;
    }

    public void setTotalUsage(Integer totalUsage) {
        this.totalUsage = totalUsage;
    }

}
