/*
 * Adapts a list of sets for an AdapterView, one row per set showing its weight, formatted by
 * UnitUtils from the user's metric setting, and its reps text. getView builds a ViewHolder, binds
 * the set at that position and wires the row click to the single Listener. The callback carries no
 * position, so the listener cannot tell which set was tapped.
 */
package com.alvevex.gymwolf.plan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.Set
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.utils.UnitUtils

class ExerciseSetsAdapter(
    private val userData: UserData,
    private val sets: List<Set>,
    private val listener: Listener) : BaseAdapter() {

    /**
     * Single callback fired for a click on any row.
     */
    interface Listener {

        fun onClicked()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // A fresh holder is built on every call and not kept as a tag, so the findViewById lookups
        // run again even when a recycled convertView is passed in.
        val viewHolder = ViewHolder(convertView, parent, userData)
        viewHolder.bind(getItem(position))

        viewHolder.view.setOnClickListener {
            listener.onClicked()
        }
        return viewHolder.view
    }

    override fun getItem(position: Int): Set {
        return sets[position]
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0, so ids cannot be used to tell sets apart.
        return 0 // don't care
    }

    override fun getCount(): Int {
        return sets.size
    }

    private class ViewHolder(convertView: View?, parent: ViewGroup, userData: UserData) {
        val view: View
        private val weightTextView: TextView
        private val repsTextView: TextView
        private val isUnitMetric = userData.settings.isUnitMetric
        /**
         * Nothing in this class changes this, so getWeight always receives 0 here.
         */
        private var decimalPoints = 0

        init {
            // A recycled row is reused when given; otherwise it is inflated with attachToRoot
            // false, leaving the AdapterView to add it.
            val result = convertView ?: LayoutInflater.from(parent.context).inflate(
                R.layout.exercise_set_list_item, parent, false)
            view = result

            weightTextView = result.findViewById(R.id.exercise_set_list_weight_text_view)
            repsTextView = result.findViewById(R.id.exercise_set_list_reps_text_view)
        }

        fun bind(set: Set) {
            val context = view.context
            val weight = UnitUtils.getWeight(context, set.weight.toFloat(), isUnitMetric, decimalPoints)
            weightTextView.text = weight
            repsTextView.text = context.getString(R.string.exercise_detail_reps_x, set.reps)
        }
    }
}
