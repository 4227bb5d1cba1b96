/*
 * Lists the calls the presenter makes on the screen: loading state, plan or error display, toasts,
 * and navigation to an exercise or workout.
 */
package com.alvevex.gymwolf.plan

import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise

interface WorkoutPlanView {

    fun showLoading()

    fun hideLoading()

    fun showToast(stringRes: Int)

    fun showWorkout(workout: Workout, unit: String)

    fun showWorkoutError()

    fun openExerciseScreen(exercise: WorkoutExercise)

    fun openWorkoutScreen(workout: Workout)
}
