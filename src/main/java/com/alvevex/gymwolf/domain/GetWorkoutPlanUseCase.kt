/*
 * Resolves a workout plan by id from the local templates and falls back to a remote fetch on a
 * miss. A local hit reports success at once. On a miss the caller's listener is kept, and this
 * object acts as the remote callback, forwarding one result and then clearing the listener.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.model.Workout

class GetWorkoutPlanUseCase(private val getWorkoutPlansUseCase: GetWorkoutPlansUseCase,
                            private val getRemoteWorkoutPlanUseCase: GetRemoteWorkoutPlanUseCase)
    : GetRemoteWorkoutPlanUseCase.Listener {

    interface Listener {
        fun onWorkoutPlanSuccess(workout: Workout)
        fun onWorkoutPlanFailure()
    }

    private var listener: Listener? = null

    fun execute(id: String, listener: Listener) {
        try {
            // first throws NoSuchElementException when no template id matches, which sends control
            // to the remote branch.
            val workout = getWorkoutPlansUseCase.execute().first {
                it.id == id
            }
            listener.onWorkoutPlanSuccess(workout)
        } catch (e: NoSuchElementException) {
            // No local template with this id, so fetch the plan remotely
            this.listener = listener
            getRemoteWorkoutPlanUseCase.execute(id, this)
        }
    }

    override fun onRemoteWorkoutPlanSuccess(workout: Workout) {
        listener?.onWorkoutPlanSuccess(workout)
        listener = null
    }

    override fun onRemoteWorkoutPlanFailure() {
        listener?.onWorkoutPlanFailure()
        listener = null
    }
}
