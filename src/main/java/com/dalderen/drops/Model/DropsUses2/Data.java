/*
 * Gson model for the data object of a usage response: today's drop count plus weekly and monthly
 * lists of per-date totals, mapped from snake_case JSON keys through @SerializedName. @Expose only
 * has an effect when Gson is set to exclude fields without it.
 */
package com.dalderen.drops.Model.DropsUses2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Integer, not int, so a missing or null value stays null instead of 0.
     */
    @SerializedName("today_drops_usage")
    @Expose
    private Integer todayDropsUsage;
    @SerializedName("weekly_drops_usage")
    @Expose
    private List<WeeklyDropsUsage> weeklyDropsUsage = null;
    @SerializedName("monthly_drops_usage")
    @Expose
    private List<MonthlyDropsUsage> monthlyDropsUsage = null;

    public Integer getTodayDropsUsage() {
        return todayDropsUsage;
    }

    public void setTodayDropsUsage(Integer todayDropsUsage) {
        this.todayDropsUsage = todayDropsUsage;
    }

    public List<WeeklyDropsUsage> getWeeklyDropsUsage() {
        return weeklyDropsUsage;
    }

    public void setWeeklyDropsUsage(List<WeeklyDropsUsage> weeklyDropsUsage) {
        this.weeklyDropsUsage = weeklyDropsUsage;
    }

    public List<MonthlyDropsUsage> getMonthlyDropsUsage() {
        return monthlyDropsUsage;
    }

    public void setMonthlyDropsUsage(List<MonthlyDropsUsage> monthlyDropsUsage) {
        this.monthlyDropsUsage = monthlyDropsUsage;
    }

}
