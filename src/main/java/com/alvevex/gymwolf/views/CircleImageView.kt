/*
 * Clips every draw to a circle centred in the view whose radius is half the shorter side. A
 * 200x100 view, for example, shows a circle 100 across in its middle.
 */
package com.alvevex.gymwolf.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image cut to the largest circle that fits the view.
 */
class CircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val circle = Path()

    override fun onDraw(canvas: Canvas) {
        circle.reset()
        circle.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        canvas.clipPath(circle)
        super.onDraw(canvas)
    }
}
