/*
 * Downloads a workout template by id and hands its workout, or a failure signal, to the listener.
 * Unlike the trainer and following requests, this request is built from the template id alone,
 * with no session id.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.GetWorkoutTemplateRequest
import com.alvevex.gymwolf.model.Workout

class GetRemoteWorkoutPlanUseCase {

    fun execute(id: String, listener: Listener) {
        Api1.call(
            Api1.GetWorkoutTemplate(),
            GetWorkoutTemplateRequest(id),
        ) {
            it
                .dispatch(
                    { listener.onRemoteWorkoutPlanSuccess(it.workout) },
                ) { listener.onRemoteWorkoutPlanFailure() }
        }
    }

    interface Listener {
        fun onRemoteWorkoutPlanSuccess(workout: Workout)
        fun onRemoteWorkoutPlanFailure()
    }
}
