/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.components;

/** A y axis; its minimum is where the bars start. No axis line or labels are drawn. */
public class YAxis extends AxisBase {

    public void setDrawZeroLine(boolean enabled) {
    }
}
