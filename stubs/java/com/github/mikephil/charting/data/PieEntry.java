/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.data;

/** A slice: its value and label. */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
