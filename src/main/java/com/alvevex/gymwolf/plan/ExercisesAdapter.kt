/*
 * Builds a vertical stack of exercise cards straight into a LinearLayout rather than through an
 * AdapterView. setExercises replaces the stored list and every child view, then inflates one card
 * per exercise. Each card shows that exercise's sets in a GridView backed by ExerciseSetsAdapter,
 * or an empty message when it has none. A click on the card or on any of its sets reaches
 * Listener.onExerciseClicked with that exercise. After layout, cards with sets are resized so the
 * grid's height covers all of its rows.
 */
package com.alvevex.gymwolf.plan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.Set
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.model.WorkoutExercise
import com.alvevex.gymwolf.views.SectionView

class ExercisesAdapter(
    private val parentView: LinearLayout,
    private val userData: UserData,
    private val listener: Listener) {

    interface Listener {

        fun onExerciseClicked(exercise: WorkoutExercise)
    }

    /**
     * Holds a copy of the last list given to setExercises; createView indexes into it, so it must
     * be filled before any card is built.
     */
    private val exercises = mutableListOf<WorkoutExercise>()
    private val inflater = LayoutInflater.from(parentView.context)

    fun setExercises(exercises: List<WorkoutExercise>) {
        this.exercises.clear()
        this.exercises.addAll(exercises)
        // Old cards are removed first, so repeated calls replace the content instead of appending
        // to it.
        parentView.removeAllViews()

        exercises
            .indices
            .forEach { createView(it) }
    }

    private fun createView(position: Int) {
        val view = inflater.inflate(R.layout.exercise_list_item, parentView, false)
        val viewHolder = ExerciseViewHolder(view, userData)
        val exercise = exercises[position]

        viewHolder.bind(exercise, position == exercises.size - 1,
            object : ExerciseSetsAdapter.Listener {
                override fun onClicked() {
                    listener.onExerciseClicked(exercise)
                }
        })

        view.setOnClickListener {
            listener.onExerciseClicked(exercises[position])
        }

        parentView.addView(view)
    }

    class ExerciseViewHolder(val view: View, val userData: UserData) {
        /**
         * The !! calls throw if the inflated layout lacks any of these ids.
         */
        private val gridView = view.findViewById<GridView>(R.id.exercise_list_grid_view)!!
        private val sectionView = view.findViewById<SectionView>(R.id.exercise_section_view)!!
        private val emptyTextView = view.findViewById<TextView>(R.id.exercise_list_empty_text)!!

        fun bind(exercise: WorkoutExercise, isLast: Boolean, listener: ExerciseSetsAdapter.Listener) {
            val sets = exercise.sets
            setupGridView(sets, listener)

            setupText(exercise)
        }

        private fun setupGridView(sets: List<Set>, listener: ExerciseSetsAdapter.Listener) {
            if (sets.isNotEmpty()) {
                gridView.visibility = View.VISIBLE
                emptyTextView.visibility = View.GONE
                gridView.adapter = ExerciseSetsAdapter(userData, sets, listener)
                // Only cards that have sets are resized; empty ones keep the height the layout
                // gives them.
                setNewHeight()
            } else {
                gridView.visibility = View.GONE
                emptyTextView.visibility = View.VISIBLE
                emptyTextView.text = view.context.getString(R.string.no_sets_added_for_exercise)
            }
        }

        private fun setupText(exercise: WorkoutExercise) {
            sectionView.setTitle(exercise.exercise.name)
        }

        private fun setNewHeight() {
            // Posting runs the resize later on the UI thread, after layout has had a chance to set
            // the heights that calculateNewHeight reads.
            view.post {
                setHeight(view, calculateNewHeight())
            }
        }

        private fun setHeight(target: View, height: Int) {
            val layoutParams = target.layoutParams
            layoutParams.height = height
            // Assigning the params back makes the view request a new layout at the new height.
            target.layoutParams = layoutParams
        }

        private fun calculateNewHeight(): Int {
            val columnCount = gridView.numColumns
            val totalChildren = gridView.count
            val childHeight = gridView.height
            val otherHeight = view.height - childHeight
            // Ceiling division: 5 sets in 2 columns gives (5 - 1) / 2 + 1 = 3 rows, while 4 sets
            // give 2 rows. An empty list never gets here because setupGridView skips the resize.
            val rowCount = (totalChildren - 1) / columnCount + 1
            // Treats the grid's current height as one row. For a 300 px card with a 100 px grid
            // and 3 rows, the result is 200 + 100 * 3 = 500.
            return otherHeight + childHeight * rowCount
        }
    }
}
