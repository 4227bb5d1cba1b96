/*
 * A TabLayout that, after the normal measure, widens its tabs to fill its own measured width in
 * proportion to each tab's natural width. The caller must first give the tab count to setTabCount,
 * which sizes the width buffer. On every measure that count is checked against the real number of
 * tabs. On a mismatch an error is logged and the tabs keep their normal widths.
 */
package com.alvevex.gymwolf.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class FixedScrollableTabLayout : TabLayout {

    // Last slot holds the summed width of all tabs
    private var widths = IntArray(0)
    private var userSetTabCount: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Any exception, such as a failed cast, is printed and swallowed, so measuring still
        // completes.
        try {
            if (tabCount == 0) return

            // The first child is the strip that holds the individual tab views.
            val tabLayout = getChildAt(0) as ViewGroup
            val count = tabLayout.childCount

            if (userSetTabCount != count) {
                Log.e(
                    "TAB LAYOUT",
                    "Correct tab count not set. Set correct tab count to make the tablayout fill the width of the screen."
                )
                return
            }

            widths[count] = 0
            for (i in 0 until count) {
                widths[i] =
                    tabLayout.getChildAt(i).measuredWidth
                widths[count] += widths[i]
            }

            val outerWidth = measuredWidth

            for (i in 0 until count) {
                val child = tabLayout.getChildAt(i)
                // Example: tabs of 100 and 300 in an outer width of 800 get minimum widths of 200
                // and 600; integer division truncates any remainder.
                child.minimumWidth = widths[i] * outerWidth / widths[count]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTabCount(tabCount: Int) {
        userSetTabCount = tabCount
        widths = IntArray(tabCount + 1)
        // Re-measures so the new count and buffer take effect.
        requestLayout()
    }
}
