/*
 * Stand-in for MPAndroidChart (v3.0.x API; not served by Maven Central): the members the app calls.
 * A chart keeps the data and settings it is given and draws plain bars, slices and labels from them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * Base of the charts: data, x axis, legend, description and marker. Touch, zoom, highlighting
 * and animation are not modelled, so the marker is kept but never shown.
 */
public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private T mData;
    private IMarker mMarker;
    private float mExtraBottomOffset;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /** Room left free below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Without touch handling there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            drawText(canvas, "No chart data available.", getWidth() / 2f, getHeight() / 2f, 12f, Color.GRAY);
            return;
        }
        RectF area = new RectF(0, 0, getWidth(), getHeight() - dp(mExtraBottomOffset));
        if (mLegend.isEnabled()) drawLegend(canvas, area);
        drawData(canvas, mData, area);
    }

    /** Draws the data into the area left by the legend. */
    protected abstract void drawData(Canvas canvas, T data, RectF area);

    /** The legend's rows: its custom entries unless a chart makes its own. */
    protected List<LegendEntry> legendEntries(T data) {
        return mLegend.getEntries();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws text centred on x with its baseline at y; the size is in dp. */
    protected void drawText(Canvas canvas, String text, float x, float y, float size, int color) {
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(dp(size));
        mPaint.setColor(color);
        canvas.drawText(text, x, y, mPaint);
    }

    /** Draws a dot and a label per entry on the legend's side of the area and takes that room from it. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<LegendEntry> entries = legendEntries(mData);
        if (entries.isEmpty()) return;
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        mPaint.setTextAlign(Paint.Align.LEFT);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float line = mPaint.getFontSpacing(), dot = dp(8), width = 0;
        for (LegendEntry e : entries) {
            float w = dot * 2.5f + mPaint.measureText(e.label);
            width = vertical ? Math.max(width, w) : width + w;
        }
        float height = vertical ? line * entries.size() : line;
        boolean top = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float y = top ? area.top : area.bottom - height;
        float x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? area.left : area.right - width;
        if (top) area.top += height;
        else area.bottom -= height;
        for (LegendEntry e : entries) {
            mPaint.setColor(e.formColor);
            canvas.drawCircle(x + dot / 2, y + line / 2, dot / 2, mPaint);
            mPaint.setColor(Color.BLACK);
            canvas.drawText(e.label, x + dot * 1.5f, y + line - mPaint.descent(), mPaint);
            if (vertical) {
                y += line;
            } else {
                x += dot * 2.5f + mPaint.measureText(e.label);
            }
        }
    }
}
