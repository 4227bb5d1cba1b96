/*
 * Shows an alert dialog listing the given exercises' names in a sticky-header list below a search
 * field. Typing in the search field filters the list, and tapping an entry passes its name to the
 * callback and closes the dialog. The layout is inflated and wired once, from the init block.
 */
package com.alvevex.gymwolf.workout.views.cardio

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.TextChangeListener
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.workout.views.CardioActivitiesAdapter
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class ActivityPickerDialog(
    context: Context,
    private val exercisesByIsCardio: ArrayList<Exercise>,
    private val onActivityPicked: (String) -> Unit
) : AlertDialog(context) {

    init {
        buildView()
    }

    private fun buildView() {
        val view = layoutInflater.inflate(R.layout.list_activity_layout, null)
        setView(view)
        val listView = view.findViewById<StickyListHeadersListView>(R.id.list)
        val cardioSearchEditText = view.findViewById<TextInputEditText>(R.id.searchTextInputEditText)
        setUpActivitiesList(listView, cardioSearchEditText)
    }

    private fun setUpActivitiesList(listView: StickyListHeadersListView, cardioSearchEditText: EditText) {
        // Names are capitalized for display; CardioPresenter lowercases the picked name again
        // before storing it.
        val list = exercisesByIsCardio.map { it.name.capitalize() }.toList()
        val adapter = CardioActivitiesAdapter(context, list)
        listView.setAdapter(adapter)
        cardioSearchEditText.addTextChangedListener(TextChangeListener { adapter.filter.filter(it) })
        // The name is taken from the adapter that the search field filters, not from the source
        // list.
        listView.setOnItemClickListener { parent, view, position, id ->
            onActivityPicked.invoke(adapter.getItem(position))
            dismiss()
        }
    }
}
