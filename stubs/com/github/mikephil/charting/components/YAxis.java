// Stand-in for MPAndroidChart (YAxis): only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean drawZeroLine;
    private boolean drawTopYLabelEntry;
    private float zeroLineWidth;

    public void setDrawZeroLine(boolean enabled) { drawZeroLine = enabled; }

    public void setDrawTopYLabelEntry(boolean enabled) { drawTopYLabelEntry = enabled; }

    public void setZeroLineWidth(float width) { zeroLineWidth = width; }
}
