/*
 * Screen contract the plan list presenter uses to show plans or the empty state and to navigate.
 */
package com.alvevex.gymwolf.main.workoutplan

import com.alvevex.gymwolf.model.Workout

interface WorkoutPlanListView {
    fun openWorkoutListScreen()

    fun showWorkoutPlans(workouts: List<Workout>)

    fun showNoWorkoutPlans()

    fun openWorkoutPlanScreen(workout: Workout)
}
