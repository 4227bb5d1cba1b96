/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.Collections;
import java.util.List;

/**
 * Entries, their colours (used in turn) and whether their values are drawn. The label is not kept:
 * the app's bar legends are off or custom, and pie legends show the entries' labels.
 */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {

    private final List<E> mValues;
    private List<Integer> mColors = Collections.singletonList(Color.rgb(140, 234, 255));
    private boolean mDrawValues = true;

    public DataSet(List<E> values, String label) {
        mValues = values;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public int getColor() {
        return mColors.get(0);
    }

    public void setColor(int color) {
        mColors = Collections.singletonList(color);
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    /** Icons are not drawn here. */
    public void setDrawIcons(boolean enabled) {
    }
}
