/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * The real one combines bar, line and other data; the app gives it bars only, so here it is a bar
 * chart.
 */
public class CombinedChart extends BarChart {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        setData(data.getBarData());
    }
}
