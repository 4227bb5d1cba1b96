/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.highlight.Range;

/**
 * A bar: one value, or a stack of values whose y is their sum and whose ranges are where each
 * part sits. Icons are not drawn (the app switches them off), so they are not kept.
 */
public class BarEntry extends Entry {

    private final float[] mYVals;
    private final Range[] mRanges;

    public BarEntry(float x, float y) {
        this(x, y, null);
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y);
        mYVals = null;
        mRanges = null;
    }

    public BarEntry(float x, float[] vals, Drawable icon) {
        super(x, sum(vals));
        mYVals = vals;
        mRanges = new Range[vals.length];
        float from = 0;
        for (int i = 0; i < vals.length; i++) {
            mRanges[i] = new Range(from, from + vals[i]);
            from += vals[i];
        }
    }

    /** The stacked values, or null for a single value. */
    public float[] getYVals() {
        return mYVals;
    }

    /** The span of each stacked value, or null for a single value. */
    public Range[] getRanges() {
        return mRanges;
    }

    private static float sum(float[] vals) {
        float sum = 0;
        for (float v : vals) sum += v;
        return sum;
    }
}
