/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/** One legend row: a label and its form in a colour (drawn as a dot). */
public class LegendEntry {

    public String label;
    public Legend.LegendForm form;
    public float formSize;
    public float formLineWidth;
    public DashPathEffect formLineDashEffect;
    public int formColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        this.formLineDashEffect = formLineDashEffect;
        this.formColor = formColor;
    }
}
