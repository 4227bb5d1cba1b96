/*
 * Lists gym workouts in a RecyclerView, with one row per workout. Each row sums up every exercise
 * in its workout: the names are joined into one title, the tonnage is summed and shown in the
 * user's weight unit, and the rep total fills a formatted string resource.
 */
package com.alvevex.gymwolf.main.progress

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.model.progress.GymWorkout
import com.alvevex.gymwolf.utils.UnitUtils

class GymWorkoutListAdapter(private val workoutList: ArrayList<GymWorkout>) :
    RecyclerView.Adapter<GymWorkoutListAdapter.GymWorkoutListViewHolder>() {

    override fun onBindViewHolder(holder: GymWorkoutListViewHolder, position: Int) {
        holder.bindView(workoutList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GymWorkoutListViewHolder {
        return GymWorkoutListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_progress_gym_workout_list,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return workoutList.size
    }

    class GymWorkoutListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A single pass over the exercises builds all three totals; with no exercises the title
         * stays empty, the weight stays 0.0 and the reps stay 0.
         */
        fun bindView(workout: GymWorkout) {
            var title = ""
            var weight = 0.0
            var reps = 0
            for (item in workout.exercises) {
                // Each name gets a ", " prefix, so Squat and Bench give ", Squat, Bench", which is
                // trimmed below to "Squat, Bench".
                title += ", " + item.name
                weight += item.tonnage
                reps += item.reps
            }
            // Drop the leading ", " separator
            itemView.findViewById<TextView>(R.id.gym_workout_title).text =
                if (!TextUtils.isEmpty(title)) title.substring(2, title.length) else title
            // Tonnage is summed as a Double and narrowed to Float for UnitUtils; the !! throws if
            // no user data is available.
            itemView.findViewById<TextView>(R.id.gym_workout_weight).text =
                UnitUtils.getWeight(
                    itemView.context, weight.toFloat(),
                    UserDataProvider().getUserData()!!.settings.isUnitMetric
                )
            // The summed reps become the format argument of progress_gym_workouts_reps.
            itemView.findViewById<TextView>(R.id.gym_workout_reps).text =
                itemView.context.getString(R.string.progress_gym_workouts_reps, reps)
        }
    }

}
