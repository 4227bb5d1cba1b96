/*
 * Presenter for the workout plan list. On each attach it loads plans through the use case and
 * shows either the list or the empty state. It forwards plan clicks and add-plan clicks to the
 * view as navigation.
 */
package com.alvevex.gymwolf.main.workoutplan

import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetWorkoutPlansUseCase
import com.alvevex.gymwolf.model.Workout

class WorkoutPlanListPresenter(private val view: WorkoutPlanListView, private val getWorkoutPlansUseCase: GetWorkoutPlansUseCase): BasePresenter() {

    override fun onAttach() {
        super.onAttach()
        val workouts = getWorkoutPlansUseCase.execute()

        if (workouts.isEmpty()) {
            view.showNoWorkoutPlans()
        } else {
            view.showWorkoutPlans(workouts)
        }
    }

    fun onWorkoutClicked(workout: Workout) {
        view.openWorkoutPlanScreen(workout)
    }

    fun onAddPlanClicked() {
        view.openWorkoutListScreen()
    }
}
