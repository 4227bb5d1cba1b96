/*
 * Fetches a workout by id through the remote use case. It passes in the local workout, or a new
 * Workout holding only the id when none exists locally. The caller's listener is kept until the
 * remote callback forwards one result, then cleared.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.model.Workout

class GetWorkoutUseCase(private val getLocalWorkoutUseCase: GetLocalWorkoutUseCase,
                        private val getRemoteWorkoutUseCase: GetRemoteWorkoutUseCase)
    : GetRemoteWorkoutUseCase.Listener {

    interface Listener {
        fun onWorkoutSuccess(workout: Workout)
        fun onWorkoutFailure()
    }

    private var listener: Listener? = null

    fun execute(id: String, listener: Listener) {
        // Set before the remote call so that a callback arriving synchronously still finds it.
        this.listener = listener

        getRemoteWorkoutUseCase.execute(getLocalWorkoutUseCase.execute(id) ?: Workout().also { it.id = id }, this)
    }

    override fun onRemoteWorkoutSuccess(workout: Workout) {
        listener?.onWorkoutSuccess(workout)
        listener = null
    }

    override fun onRemoteWorkoutFailure() {
        listener?.onWorkoutFailure()
        listener = null
    }
}
