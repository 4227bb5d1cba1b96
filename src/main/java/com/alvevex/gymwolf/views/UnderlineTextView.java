/*
 * Text view that draws a solid bar along its bottom edge in the text's default color, and adds the
 * bar's height to the bottom padding so the text leaves room for it.
 */
package com.alvevex.gymwolf.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class UnderlineTextView extends TextView {

    private final Paint mPaint = new Paint();
    private int mUnderlineHeight = 0;

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // COMPLEX_UNIT_PX leaves the value unchanged, so the bar is 2 pixels tall whatever the
        // screen density.
        mUnderlineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 2, getResources().getDisplayMetrics());
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every padding change adds the bar height to the bottom, so a bottom padding of 10
        // becomes 12.
        super.setPadding(left, top, right, bottom + mUnderlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(getTextColors().getDefaultColor());
        // The bar is drawn after the text, spans the full width, and covers the bottom
        // mUnderlineHeight pixels of the view.
        canvas.drawRect(0, getHeight() - mUnderlineHeight, getWidth(),
                getHeight(), mPaint);
    }


}
