package com.dalderen.drops.Model;

/**
 * One bar of the step graph: the step count, its date label and the bar height in percent.
 */
public class StepsGraph
{
    private int steps;
    private String date;
    private int persnteage;

    public StepsGraph(int steps, String date, int persnteage)
    {
        this.steps = steps;
        this.date = date;
        this.persnteage = persnteage;
    }

    public int getSteps() {
        return steps;
    }

    public String getDate() {
        return date;
    }

    public int getPersnteage() {
        return persnteage;
    }
}
