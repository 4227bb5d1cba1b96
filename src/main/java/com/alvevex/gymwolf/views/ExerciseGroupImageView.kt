/*
 * A compound view that reads a drawable resource id and a label from its XML attributes. It
 * inflates its own layout into itself and shows the image and label in that layout's image and
 * text views.
 */
package com.alvevex.gymwolf.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvevex.gymwolf.R

class ExerciseGroupImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ExerciseGroupImageView,
            0, 0
        )

        val imageResId = typedArray.getResourceId(R.styleable.ExerciseGroupImageView_setSrc, 0)
        // getText keeps styled text and is null when the attribute is absent, which leaves the
        // text view empty.
        val exerciseGroup: CharSequence? = typedArray.getText(R.styleable.ExerciseGroupImageView_groupText)
        // Both values are read before recycle, because the typed array must not be used after it.
        typedArray.recycle()

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.exercises_group_image_view, this, true)

        // These lookups find the children only because the inflate above attached the layout to
        // this view.
        val imageView = findViewById<ImageView>(R.id.exercises_group_image_view)
        imageView.setImageDrawable(ContextCompat.getDrawable(context, imageResId))

        val groupTextView = findViewById<TextView>(R.id.exercises_group_text_view)
        groupTextView.text = exerciseGroup
    }
}
