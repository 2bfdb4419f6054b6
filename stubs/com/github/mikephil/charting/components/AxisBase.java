// Stand-in for MPAndroidChart (AxisBase): only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {

    private boolean drawAxisLine;
    private boolean drawGridLines;
    private boolean drawLabels;
    private boolean centerAxisLabels;
    private boolean drawLimitLinesBehindData;
    private boolean forceLabels;
    private int textColor;
    private float textSize;
    private float spaceMin;
    private float spaceMax;
    private int labelCount;
    private float axisMinimum;
    private ValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }

    public void setDrawLimitLinesBehindData(boolean enabled) { drawLimitLinesBehindData = enabled; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) { textSize = size; }

    public void setSpaceMin(float space) { spaceMin = space; }

    public void setSpaceMax(float space) { spaceMax = space; }

    public void setLabelCount(int count) { labelCount = count; }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    // This stand-in never adds limit lines, so there is nothing to remove.
    public void removeAllLimitLines() {
    }

    // Set by LineChart to the bottom of the plotted range.
    public void setAxisMinimum(float min) { axisMinimum = min; }

    public float getAxisMinimum() { return axisMinimum; }
}
