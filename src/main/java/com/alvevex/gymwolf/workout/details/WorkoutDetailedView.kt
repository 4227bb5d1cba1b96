/*
 * Callbacks the presenter uses to show loading, a workout, or a failure.
 */
package com.alvevex.gymwolf.workout.details

import com.alvevex.gymwolf.model.Workout

interface WorkoutDetailedView {
    fun showLoading()
    fun hideLoading()

    fun showWorkout(workout: Workout)
    fun showWorkoutError()
}
