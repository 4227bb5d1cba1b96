/*
 * Asks the server for the available personal trainers using the current session id. It passes the
 * response's personalTrainers list to the listener on success, or a failure signal with no detail.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.PersonalTrainer

class GetPersonalTrainersUseCase {

    fun execute(listener: Listener) {
        Api1.call(
            Api1.GetPersonalTrainers(),
            ApiProvider.getSessionId(),
        ) {
            it
                .dispatch(
                    { listener.onPersonalTrainersSuccess(it.personalTrainers) },
                ) { listener.onPersonalTrainersFailure() }
        }
    }

    interface Listener {
        fun onPersonalTrainersSuccess(personalTrainers: List<PersonalTrainer>)
        fun onPersonalTrainersFailure()
    }
}
