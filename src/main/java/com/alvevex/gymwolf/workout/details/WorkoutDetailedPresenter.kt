package com.alvevex.gymwolf.workout.details

import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetWorkoutUseCase
import com.alvevex.gymwolf.model.Workout

/**
 * Shows the workout passed in, or fetches it by workoutId. It refetches whenever a new comment is
 * reported.
 */
class WorkoutDetailedPresenter(
    private val view: WorkoutDetailedView,
    private val workoutId: String?,
    private val workout: Workout? = null,
    private val getWorkoutUseCase: GetWorkoutUseCase,
    private val newWorkoutCommentObserver: NewWorkoutCommentObserver
) : BasePresenter(), GetWorkoutUseCase.Listener, NewWorkoutCommentObserver.Listener {

    private var attachCalled = false

    override fun onAttach() {
        // Every attach registers the comment listener, as every detach removes it. Only the first
        // shows or loads the workout; later calls return early.
        newWorkoutCommentObserver.addListener(this)
        if (attachCalled)
            return
        attachCalled = true

        // A workout passed in is shown straight away, with no loading indicator and no fetch.
        workout?.let {
            view.showWorkout(it)
        } ?: run {
            view.showLoading()
            getWorkoutUseCase.execute(workoutId!!, this)
        }
    }

    override fun onDetach() {
        newWorkoutCommentObserver.removeListener(this)
    }


    // region override GetWorkoutUseCase.Listener
    override fun onWorkoutSuccess(workout: Workout) {
        view.hideLoading()
        view.showWorkout(workout)
    }

    override fun onWorkoutFailure() {
        view.hideLoading()
        view.showWorkoutError()
    }
    // endregion

    // region override NewWorkoutCommentObserver.Listener
    override fun onNewComment() {
        // Refetch so the new comment appears. showWorkout then replaces the fragment, and
        // hideLoading is harmless when no bar is shown.
        workoutId?.let { getWorkoutUseCase.execute(it, this) }
    }
    // endregion

}
