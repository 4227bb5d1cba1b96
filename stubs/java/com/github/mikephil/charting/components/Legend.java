/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** Where the legend goes and, when set, its own entries. */
public class Legend extends ComponentBase {

    public enum LegendForm { CIRCLE }

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private List<LegendEntry> mCustom;

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public void setCustom(List<LegendEntry> entries) {
        mCustom = entries;
    }

    public boolean isLegendCustom() {
        return mCustom != null;
    }

    /** The custom entries, or none. */
    public List<LegendEntry> getEntries() {
        return mCustom != null ? mCustom : new ArrayList<LegendEntry>();
    }
}
