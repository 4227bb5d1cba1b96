/*
 * Lists workout exercises in a RecyclerView and reports taps back to the owner through a Listener.
 * The adapter keeps its own copy of the items, which setItems replaces all at once. Each row shows
 * the exercise's list text plus a weight and reps line built with the shared UserData.
 */
package com.alvevex.gymwolf.workout.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.model.WorkoutExercise

class GymExercisesAdapter(private val userData: UserData, private val listener: Listener) :
    RecyclerView.Adapter<GymExercisesAdapter.ExerciseViewHolder>() {

    private val items = mutableListOf<WorkoutExercise>()

    /**
     * Clears and copies the given list rather than keeping the caller's, then redraws every row
     * because no per-item change is tracked.
     */
    fun setItems(items: List<WorkoutExercise>){
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    interface Listener {
        fun onExerciseClicked(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExerciseViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.exercise_add_item, parent, false)

        return ExerciseViewHolder(view)
    }

    override fun getItemCount(): Int {

        return items.size
    }

    override fun onBindViewHolder(holder: ExerciseViewHolder, position: Int) {

        val exercise = items[position]

        holder.nameTextView.text = exercise.listItemText

        holder.infoTextView.text = exercise.getListItemWeightRepsText(userData)

        // The click reports the position captured when this row was bound.
        holder.view.setOnClickListener {
            listener.onExerciseClicked(position)
        }
    }

    class ExerciseViewHolder(val view: View): RecyclerView.ViewHolder(view){

        val nameTextView: TextView = view.findViewById(R.id.listItemName)

        val infoTextView: TextView = view.findViewById(R.id.listItemInfo)
    }
}
