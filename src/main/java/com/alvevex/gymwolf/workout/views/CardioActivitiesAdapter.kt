/*
 * Feeds a sticky-header list with activity names. Counts, rows and headers all read shown, which
 * starts as the full list and is replaced by each filter result. A row's header is its name's
 * first letter in upper case, and its header id is that letter's hash. Rows that share a header id
 * sit under one header only where they are next to each other, so the order of the names decides
 * the grouping.
 */
package com.alvevex.gymwolf.workout.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.alvevex.gymwolf.R
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter

/**
 * Cardio activity names under sticky first-letter headers; the filter keeps the names that
 * contain the typed text, in any case.
 */
class CardioActivitiesAdapter(context: Context, private val activities: List<String>) :
    BaseAdapter(), StickyListHeadersAdapter, Filterable {

    private val inflater = LayoutInflater.from(context)
    /**
     * activities is never changed, so every filter starts again from all the names.
     */
    private var shown = activities

    override fun getCount() = shown.size

    override fun getItem(position: Int) = shown[position]

    /**
     * Ids are positions, so they refer to different names after each filter.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, android.R.layout.simple_list_item_1, shown[position])

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup): View =
        text(convertView, parent, R.layout.activity_list_header, header(position))

    /**
     * The id is the hash of the letter: "rowing" and "Running" both give "R" and so share an id.
     * An empty name gives "" and hash 0.
     */
    override fun getHeaderId(position: Int) = header(position).hashCode().toLong()

    /**
     * take(1) makes an empty name give an empty header instead of throwing. Upper-casing uses the
     * default locale.
     */
    private fun header(position: Int) = shown[position].take(1).toUpperCase()

    /**
     * Reuses convertView when one is given. The layout's root must be a TextView, or the cast
     * fails.
     */
    private fun text(convertView: View?, parent: ViewGroup, layout: Int, text: String) =
        ((convertView ?: inflater.inflate(layout, parent, false)) as TextView).apply { this.text = text }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            // A null constraint counts as empty and keeps every name. "run", for example, keeps
            // both "Running" and "Treadmill run".
            values = activities.filter { it.contains(constraint ?: "", ignoreCase = true) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Replaces the shown list first, then notifies, so the list redraws from the new
            // matches.
            shown = results.values as List<String>
            notifyDataSetChanged()
        }
    }
}
