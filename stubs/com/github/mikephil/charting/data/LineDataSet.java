// Stand-in for MPAndroidChart (LineDataSet): only the members this app calls, written from its callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR
    }

    private List<Entry> values;
    private final String label;
    private boolean drawIcons;
    private boolean drawValues = true;
    private boolean highlightEnabled;
    private boolean drawCircles;
    private boolean drawCircleHole;
    private boolean drawFilled;
    private int color = Color.BLACK;
    private int circleColor;
    private int fillColor;
    private int valueTextColor;
    private float valueTextSize;
    private float lineWidth = 1f;
    private float circleRadius;
    private float formLineWidth;
    private float formSize;
    private DashPathEffect dashPathEffect;
    private DashPathEffect formLineDashEffect;
    private DashPathEffect highlightDashPathEffect;
    private Mode mode = Mode.LINEAR;
    private ValueFormatter valueFormatter;
    private IFillFormatter fillFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() { return values; }

    public void setValues(List<Entry> values) { this.values = values; }

    // Nothing is cached here; the chart reads the values when it draws.
    public void notifyDataSetChanged() {
    }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public float getLineWidth() { return lineWidth; }

    /**
     * No range check here, unlike the library, which clamps the width to between 0.2 and 10.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public void setDrawIcons(boolean enabled) { drawIcons = enabled; }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }

    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void disableDashedLine() { dashPathEffect = null; }

    public void setCircleColor(int color) { circleColor = color; }

    public void setMode(Mode mode) { this.mode = mode; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }

    public void setFormLineWidth(float width) { formLineWidth = width; }

    public void setFormLineDashEffect(DashPathEffect effect) { formLineDashEffect = effect; }

    public void setFormSize(float size) { formSize = size; }

    public void setFillColor(int color) { fillColor = color; }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setDrawFilled(boolean filled) { drawFilled = filled; }

    public void setFillFormatter(IFillFormatter formatter) { fillFormatter = formatter; }
}
