package com.dalderen.drops.SQLiteDatabase;

/**
 * One day sent in the "sync_data" JSON of sync-step-counter. Gson writes the field names as
 * the keys: {"date":"yyyy-MM-dd","steps":1234}.
 */
public class LocalStapeToServer
{
    String date;
    int steps;

    public LocalStapeToServer(String date, int stepsCount)
    {
        this.date = date;
        this.steps = stepsCount;
    }
}
