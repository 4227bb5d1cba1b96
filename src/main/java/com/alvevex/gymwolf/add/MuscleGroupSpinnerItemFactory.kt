/*
 * Builds a spinner row for a muscle group: it reuses the given view when there is one and
 * otherwise inflates one, then sets the row's text and header colour from the header flag.
 */
package com.alvevex.gymwolf.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.views.SectionView

object MuscleGroupSpinnerItemFactory : Function4<View?, ViewGroup, String, Boolean, View> {

    override fun invoke(convertView: View?, parent: ViewGroup, text: String, isHeader: Boolean): View {
        // Both the recycled view and the inflated layout must be a SectionView, or the cast
        // throws; inflating with false leaves attaching to the parent.
        val view: SectionView = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.spinner_item_muscle_group, parent, false)) as SectionView

        view.findViewById<TextView>(R.id.name).text = text
        view.headerBackgroundColor = ContextCompat.getColor(view.context, if (isHeader) R.color.blue else R.color.grey4)
        return view
    }

}
