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

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices of the first data set clockwise from the top, a hole with the centre text, the values
 * (and entry labels) on the slices, and a legend of the slices unless a custom one is set.
 */
public class PieChart extends Chart<PieData> {

    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    @Override
    protected List<LegendEntry> legendEntries(PieData data) {
        if (getLegend().isLegendCustom()) return super.legendEntries(data);
        IPieDataSet set = data.getDataSets().get(0);
        List<LegendEntry> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            out.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), Legend.LegendForm.CIRCLE, 8f, 3f, null, set.getColor(i)));
        }
        return out;
    }

    @Override
    protected void drawData(Canvas canvas, PieData data, RectF area) {
        IPieDataSet set = data.getDataSets().get(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        float r = Math.min(area.width(), area.height()) / 2, cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float[] angles = new float[set.getEntryCount() + 1];
        angles[0] = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total > 0 ? 360f * set.getEntryForIndex(i).getY() / total : 0;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angles[i], sweep, true, mPaint);
            angles[i + 1] = angles[i] + sweep;
        }
        float hole = mDrawHole ? r * mHoleRadius / 100 : 0;
        if (mDrawHole) {
            mPaint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * mTransparentCircleRadius / 100, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, mPaint);
        }
        IValueFormatter f = data.getValueFormatter();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians((angles[i] + angles[i + 1]) / 2);
            float x = cx + (float) Math.cos(mid) * (r + hole) / 2, y = cy + (float) Math.sin(mid) * (r + hole) / 2;
            if (set.isDrawValuesEnabled()) {
                drawText(canvas, f == null ? String.valueOf(e.getY()) : f.getFormattedValue(e.getY(), e, 0, null), x, y, data.getValueTextSize(), data.getValueTextColor());
            }
            // Entry labels always use white at a fixed size of 10 here, and this stub offers no
            // way to change them, unlike the library's PieChart, whose setEntryLabelColor and
            // setEntryLabelTextSize set their colour and size.
            if (mDrawEntryLabels) drawText(canvas, e.getLabel(), x, y + mPaint.getFontSpacing(), 10f, Color.WHITE);
        }
        if (mDrawCenterText) drawText(canvas, mCenterText.toString(), cx, cy, mCenterTextSize, mCenterTextColor);
    }
}
