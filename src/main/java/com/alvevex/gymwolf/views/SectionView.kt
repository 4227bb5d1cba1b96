/*
 * Wraps child views in a card with a title header, built from the view_section layout inflated
 * into this FrameLayout. Construction reads the title, header colour and four content paddings
 * from XML attributes, and each padding falls back to a dimension resource. Every addView overload
 * sends children into the inflated content RelativeLayout once it exists, so children declared
 * inside this view in XML land under the header rather than beside it. The inflation in init must
 * run before the title, colour and padding are applied, since each of those looks up views inside
 * the inflated layout.
 */
package com.alvevex.gymwolf.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.alvevex.gymwolf.R

class SectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Setting a non-null colour recolours the card at once; setting null leaves the current card
     * colour as it is.
     */
    var headerBackgroundColor: Int? = null
        set(headerBackgroundColor) {
            field = headerBackgroundColor
            updateHeaderBackground()
        }

    /**
     * Declared above init so it is already resolved when init uses it as the padding fallback.
     */
    private val DEFAULT_PADDING = resources.getDimension(R.dimen.default_section_view_padding)

    /**
     * These four values mirror what setContentPadding last applied and change only through it.
     */
    var contentPaddingLeft = DEFAULT_PADDING.toInt()
        private set
    var contentPaddingTop = DEFAULT_PADDING.toInt()
        private set
    var contentPaddingBottom = DEFAULT_PADDING.toInt()
        private set
    var contentPaddingRight = DEFAULT_PADDING.toInt()
        private set


    init {
        // Attaching to this calls addView while the content container cannot be found yet, so the
        // overrides fall through to FrameLayout and the section layout itself becomes the direct
        // child.
        LayoutInflater.from(context).inflate(com.alvevex.gymwolf.R.layout.view_section, this, true)
        val styledAttrs =
            context.obtainStyledAttributes(attrs, com.alvevex.gymwolf.R.styleable.SectionView)
        // With no colour attribute, getColor returns 0, which is non-null, so the setter still
        // passes 0 to the card.
        headerBackgroundColor = styledAttrs.getColor(
            com.alvevex.gymwolf.R.styleable.SectionView_section_title_bg_color,
            0
        )
        setTitle(
            styledAttrs.getString(com.alvevex.gymwolf.R.styleable.SectionView_section_title)
        )
        // Arguments go in left, top, right, bottom order to match setContentPadding, and each
        // missing attribute uses the resource default.
        setContentPadding(
            styledAttrs.getDimension(com.alvevex.gymwolf.R.styleable.SectionView_content_padding_left, DEFAULT_PADDING).toInt(),
            styledAttrs.getDimension(com.alvevex.gymwolf.R.styleable.SectionView_content_padding_top, DEFAULT_PADDING).toInt(),
            styledAttrs.getDimension(com.alvevex.gymwolf.R.styleable.SectionView_content_padding_right, DEFAULT_PADDING).toInt(),
            styledAttrs.getDimension(com.alvevex.gymwolf.R.styleable.SectionView_content_padding_bottom, DEFAULT_PADDING).toInt()
        )
        styledAttrs.recycle()
    }


    fun setTitle(title: String?) {
        findViewById<TextView>(com.alvevex.gymwolf.R.id.title).text = title
    }

    private fun updateHeaderBackground() {
        headerBackgroundColor?.let { background ->
            findViewById<MaterialCardView>(com.alvevex.gymwolf.R.id.cardView).setCardBackgroundColor(
                background
            )
        }
    }

    // Children go into the inflated content container once it exists
    override fun addView(child: View?) {
        // The null branch is what lets the inflation in init attach the section layout itself;
        // every later child, such as one written in XML inside a SectionView, goes to the content
        // container, and the other overloads follow the same rule.
        if (findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content) != null) {
            findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content).addView(child)
        } else {
            super.addView(child)
        }
    }

    override fun addView(child: View?, index: Int) {
        if (findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content) != null) {
            findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content).addView(
                child,
                index
            )
        } else {
            super.addView(child, index)
        }
    }

    override fun addView(child: View?, width: Int, height: Int) {
        if (findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content) != null) {
            findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content).addView(
                child,
                width,
                height
            )
        } else {
            super.addView(child, width, height)
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content) != null) {
            findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content).addView(
                child,
                params
            )
        } else {
            super.addView(child, params)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content) != null) {
            findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content).addView(
                child,
                index,
                params
            )
        } else {
            super.addView(child, index, params)
        }
    }

    /**
     * Pads the content container rather than this view, so the layout must already be inflated.
     */
    fun setContentPadding(left:Int, top: Int, right: Int, bottom: Int) {
        contentPaddingLeft = left
        contentPaddingTop = top
        contentPaddingRight = right
        contentPaddingBottom = bottom
        findViewById<RelativeLayout>(com.alvevex.gymwolf.R.id.content)
            .setPadding(left, top, right, bottom)
    }
}
