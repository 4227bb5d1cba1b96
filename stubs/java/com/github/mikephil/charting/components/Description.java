/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.components;

/** The chart's description text (kept, not drawn). */
public class Description extends ComponentBase {

    private String mText = "Description Label";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
