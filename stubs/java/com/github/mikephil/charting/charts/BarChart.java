/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Bars, stacked or single, one slot per x value from the lowest to the highest, rising from the
 * left axis' minimum; x labels below and values above the bars. No grid, axis lines or shadows.
 */
public class BarChart extends Chart<BarData> {

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawValueAboveBar(boolean above) {
        mDrawValueAboveBar = above;
    }

    /** Zoom, clipping, shadows and the grid background are not drawn here: nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setClipValuesToContent(boolean clip) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas, BarData data, RectF area) {
        float base = mAxisLeft.getAxisMinimum(), top = base;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                top = Math.max(top, e.getY());
            }
        }
        if (minX > maxX) return;
        float slot = area.width() / (maxX - minX + 1);
        XAxis xAxis = getXAxis();
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            mPaint.setTextSize(dp(xAxis.getTextSize()));
            area.bottom -= mPaint.getFontSpacing();
            // Unlike MPAndroidChart, which places axis labels by its label count and granularity,
            // this stub writes one label for every whole x from the lowest entry to the highest.
            // For example, x 0 to 7 gives 8 labels in 8 equal slots.
            for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
                String label = xAxis.getValueFormatter() == null ? String.valueOf(x) : xAxis.getValueFormatter().getFormattedValue(x, xAxis);
                drawText(canvas, label, area.left + (x - minX + 0.5f) * slot, area.bottom + mPaint.getFontSpacing(), xAxis.getTextSize(), Color.BLACK);
            }
        }
        mPaint.setTextSize(dp(data.getValueTextSize()));
        area.top += mPaint.getFontSpacing();
        float scale = top > base ? area.height() / (top - base) : 0;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = area.left + (e.getX() - minX + 0.5f) * slot;
                Range[] parts = e.getRanges() != null ? e.getRanges() : new Range[]{new Range(base, e.getY())};
                for (int k = 0; k < parts.length; k++) {
                    float from = area.bottom - (parts[k].from - base) * scale, to = area.bottom - (parts[k].to - base) * scale;
                    mPaint.setColor(set.getColor(k));
                    // Each bar fills a fixed 85% of its slot and no bar width set on the data is
                    // read, unlike MPAndroidChart, which takes the bar width from BarData.
                    canvas.drawRect(x - slot * 0.425f, to, x + slot * 0.425f, from, mPaint);
                    if (!set.isDrawValuesEnabled()) continue;
                    float value = e.getYVals() != null ? e.getYVals()[k] : e.getY();
                    IValueFormatter f = data.getValueFormatter();
                    drawText(canvas, f == null ? String.valueOf(value) : f.getFormattedValue(value, e, s, null), x,
                            mDrawValueAboveBar ? to - dp(2) : to + mPaint.getFontSpacing(), data.getValueTextSize(), data.getValueTextColor());
                }
            }
        }
    }
}
