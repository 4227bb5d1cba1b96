/*
 * Fetches a single workout from the server through Api1.get. That call also receives the shared
 * workout data from WorkoutDataProvider, and the listener gets the result's value or a failure.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.Workout

class GetRemoteWorkoutUseCase {

    fun execute(workout: Workout, listener: Listener) {
        Api1.get(
            Api1.GetSingleWorkout(),
            WorkoutDataProvider.getWorkoutData(),
            workout,
        ) { it.dispatch({ listener.onRemoteWorkoutSuccess(it.value) }) { listener.onRemoteWorkoutFailure() } }
    }

    interface Listener {
        fun onRemoteWorkoutSuccess(workout: Workout)
        fun onRemoteWorkoutFailure()
    }
}
