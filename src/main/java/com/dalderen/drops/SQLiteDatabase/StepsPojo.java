/*
 * Holds one StepsNew row (id, date string, step count), as built by StepsDataBase.getData.
 */
package com.dalderen.drops.SQLiteDatabase;

public class StepsPojo
{
    /**
     * Package-private, so other classes in this package can read or write the fields directly
     * without the getters.
     */
    int stepsId;
    String date;
    int stepsCount;

    public StepsPojo(int stepsId, String date, int stepsCount)
    {
        this.stepsId = stepsId;
        this.date = date;
        this.stepsCount = stepsCount;
    }

    public int getStepsId() {
        return stepsId;
    }

    public void setStepsId(int stepsId) {
        this.stepsId = stepsId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }
}
