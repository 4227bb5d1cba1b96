/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Slices; the space between them is kept but slices are drawn without gaps. */
public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    private float mSliceSpace;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSliceSpace(float space) {
        mSliceSpace = space;
    }

    public void setAutomaticallyDisableSliceSpacing(boolean enabled) {
    }
}
