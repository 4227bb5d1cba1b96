/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.data;

/** Data of several kinds for a combined chart; the app gives it bars only. */
public class CombinedData {

    private BarData mBarData;

    public void setData(BarData data) {
        mBarData = data;
    }

    public BarData getBarData() {
        return mBarData;
    }
}
