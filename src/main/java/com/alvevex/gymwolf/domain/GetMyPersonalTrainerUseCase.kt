/*
 * Fetches the user's personal trainer from the server and splits failures into two cases: one
 * specific message means the user has no trainer, and anything else is a generic failure.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse

class GetMyPersonalTrainerUseCase {

    fun execute(listener: Listener) {
        Api1.call(
            Api1.GetMyPersonalTrainer(),
            ApiProvider.getSessionId(),
        ) {
            it.dispatch(listener::onMyPersonalTrainerSuccess) {
                // This is an exact string match on the failure value, so any change in the
                // server's wording sends the no-trainer case to onMyPersonalTrainerFailure.
                when (it) {
                    NO_TRAINER -> listener.onMyPersonalTrainerNotExisting()
                    else -> listener.onMyPersonalTrainerFailure()
                }
            }
        }
    }

    interface Listener {
        fun onMyPersonalTrainerSuccess(response: GetMyPersonalTrainerResponse)
        fun onMyPersonalTrainerNotExisting()
        fun onMyPersonalTrainerFailure()
    }

    companion object {
        private const val NO_TRAINER = "This user doesn't have a personal trainer"
    }
}
