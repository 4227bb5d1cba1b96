/*
 * Drives the workout plan screen and listens to both use cases. On attach it shows loading and
 * asks for the plan by id, then hides loading and shows either the workout with the user's weight
 * unit or an error. Create-from-template starts a workout from the same id and either opens it or
 * shows a toast.
 */
package com.alvevex.gymwolf.plan

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.CreateWorkoutFromTemplateUseCase
import com.alvevex.gymwolf.domain.GetWorkoutPlanUseCase
import com.alvevex.gymwolf.model.UserData
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise

class WorkoutPlanPresenter(
    private val view: WorkoutPlanView,
    private val workoutPlanId: String?,
    private val userData: UserData,
    private val getWorkoutPlanUseCase: GetWorkoutPlanUseCase,
    private val createWorkoutFromTemplateUseCase: CreateWorkoutFromTemplateUseCase) :
    BasePresenter(), GetWorkoutPlanUseCase.Listener, CreateWorkoutFromTemplateUseCase.Listener {

    override fun onAttach() {
        super.onAttach()

        view.showLoading()
        // With a null id no request is made, so the loading state is never hidden.
        workoutPlanId?.let {
            getWorkoutPlanUseCase.execute(it, this)
        }
    }

    fun onExerciseClicked(exercise: WorkoutExercise) {
        view.openExerciseScreen(exercise)
    }

    fun onCreateFromTemplateClicked() {
        workoutPlanId?.let {
            // The plan lookup takes the id as a string, but here toLong throws
            // NumberFormatException if it is not numeric.
            createWorkoutFromTemplateUseCase.execute(it.toLong(), this)
        }
    }

    override fun onWorkoutPlanSuccess(workout: Workout) {
        view.hideLoading()
        val weightUnit = userData.settings.weightUnit
        view.showWorkout(workout, weightUnit)
    }

    override fun onWorkoutPlanFailure() {
        view.hideLoading()
        view.showWorkoutError()
    }

    override fun onWorkoutFromTemplateSuccess(workout: Workout) {
        view.openWorkoutScreen(workout)
    }

    override fun onWorkoutFromTemplateFailure(error: String) {
        // The error text is dropped; the user sees only this fixed string.
        view.showToast(R.string.workout_plan_create_from_template_error)
    }
}
