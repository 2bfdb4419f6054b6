// Stand-in for MPAndroidChart (LineChart): only the members this app calls; draws the first data set's line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws only the first data set as a plain polyline and ignores the stored grid, border, zoom,
 * touch, axis, legend and description settings. With no data it draws nothing, unlike
 * MPAndroidChart, which draws every set, axes, labels and a no-data message.
 */
public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled;
    private boolean drawBorders;
    private boolean touchEnabled;
    private boolean scaleEnabled;
    private float extraBottomOffset;
    private float extraLeftOffset;
    private float extraRightOffset;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public LineData getData() { return data; }

    public void setData(LineData data) { this.data = data; }

    // Nothing is cached here; onDraw reads the data.
    public void notifyDataSetChanged() {
    }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setExtraBottomOffset(float offset) { extraBottomOffset = offset; }

    public void setExtraLeftOffset(float offset) { extraLeftOffset = offset; }

    public void setExtraRightOffset(float offset) { extraRightOffset = offset; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        LineDataSet set = (LineDataSet) data.getDataSetByIndex(0);
        List<Entry> entries = set.getValues();
        if (entries.isEmpty()) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        // Replaced on every draw by the data's lowest y, whereas the library keeps a minimum the
        // app has set.
        axisLeft.setAxisMinimum(minY);
        float density = getResources().getDisplayMetrics().density;
        float stroke = set.getLineWidth() * density;
        float left = extraLeftOffset * density;
        float width = getWidth() - extraRightOffset * density - left;
        float height = getHeight() - extraBottomOffset * density - 2 * stroke;
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + (e.getX() - minX) / Math.max(maxX - minX, 1f) * width;
            float y = stroke + (maxY - e.getY()) / Math.max(maxY - minY, 1f) * height;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(stroke);
        canvas.drawPath(path, paint);
    }
}
