/*
 * Shows a list of cardio workouts in a RecyclerView, with one inflated row per workout. The
 * adapter keeps the list it is given and reads it by position on each bind. The view holder fills
 * each row with the exercise name, the distance in the user's chosen unit system, and the duration
 * in seconds turned into a readable span.
 */
package com.alvevex.gymwolf.main.progress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.model.progress.CardioWorkout
import com.alvevex.gymwolf.utils.TimeUtils
import com.alvevex.gymwolf.utils.UnitUtils

class CardioWorkoutListAdapter(private val workoutList: ArrayList<CardioWorkout>) :
    RecyclerView.Adapter<CardioWorkoutListAdapter.CardioWorkoutListViewHolder>() {

    override fun onBindViewHolder(holder: CardioWorkoutListViewHolder, position: Int) {
        // Position indexes straight into the list held by the adapter, so the list must not shrink
        // without the adapter being notified.
        holder.bindView(workoutList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardioWorkoutListViewHolder {
        return CardioWorkoutListViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_progress_cardio_workout_list,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return workoutList.size
    }

    class CardioWorkoutListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(workout: CardioWorkout) {
            itemView.findViewById<TextView>(R.id.cardio_workout_title).text =
                workout.exercise.name
            // Distance is passed on as stored and formatted by UnitUtils with the metric flag; the
            // !! requires getUserData() to return a value, otherwise binding throws
            // NullPointerException.
            itemView.findViewById<TextView>(R.id.cardio_workout_distance).text =
                UnitUtils.getDistanceByMeter(
                    itemView.context,
                    workout.exercise.distance,
                    UserDataProvider().getUserData()!!.settings.isUnitMetric
                )
            itemView.findViewById<TextView>(R.id.cardio_workout_time).text =
                TimeUtils.getYDHMFromSeconds(workout.exercise.duration)

        }

    }

}
