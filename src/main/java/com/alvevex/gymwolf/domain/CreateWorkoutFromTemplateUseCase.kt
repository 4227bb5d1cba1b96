/*
 * Asks the server to build a new workout from a template workout, sending the current session id
 * together with the template id. The result goes to the listener: the created workout on success,
 * an error message on failure.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.CreateWorkoutFromPlanRequest
import com.alvevex.gymwolf.model.Workout

class CreateWorkoutFromTemplateUseCase {

    interface Listener {
        fun onWorkoutFromTemplateSuccess(workout: Workout)
        fun onWorkoutFromTemplateFailure(error: String)
    }

    /**
     * Create new workout from template.
     *
     * @param templateWorkoutId the id of the template workout.
     * @param listener for data returned from api call.
     */
    fun execute(templateWorkoutId: Long, listener: Listener) {
        Api1.call(
            Api1.CreateWorkoutFromTemplate(),
            CreateWorkoutFromPlanRequest(ApiProvider.getSessionId(), templateWorkoutId),
            Fn.Consumer {
                it.dispatch(
                    { newWorkout ->
                        listener.onWorkoutFromTemplateSuccess(newWorkout)
                    },
                    { error ->
                        listener.onWorkoutFromTemplateFailure(error)
                    }
                )
            }
        )
    }

}
