/*
 * Decides which trainer screen to show. It first asks for the user's own trainer and, when none
 * exists or its paid period is not valid, falls back to loading the trainer list. The loading
 * indicator shown on attach stays up across that chained request and is hidden by whichever result
 * ends the chain.
 */
package com.alvevex.gymwolf.main.trainer

import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetMyPersonalTrainerUseCase
import com.alvevex.gymwolf.domain.GetPersonalTrainersUseCase
import com.alvevex.gymwolf.domain.IsTrainerValidUseCase
import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse
import com.alvevex.gymwolf.model.PersonalTrainer

class PersonalTrainerPresenter(
    private val view: PersonalTrainerView,
    private val getPersonalTrainersUseCase: GetPersonalTrainersUseCase,
    private val getMyPersonalTrainerUseCase: GetMyPersonalTrainerUseCase,
    private val isTrainerValidUseCase: IsTrainerValidUseCase
) : BasePresenter(),
    GetPersonalTrainersUseCase.Listener,
    GetMyPersonalTrainerUseCase.Listener {

    override fun onAttach() {
        view.showLoading()
        getMyPersonalTrainerUseCase.execute(this)
    }

    override fun onPersonalTrainersSuccess(personalTrainers: List<PersonalTrainer>) {
        view.hideLoading()

        view.showGetPro(personalTrainers)
    }

    override fun onPersonalTrainersFailure() {
        view.hideLoading()

        view.showError()
    }

    override fun onMyPersonalTrainerSuccess(response: GetMyPersonalTrainerResponse) {
        // The validity check sees only paidForTrainerUntil. Loading is not hidden on the else path
        // because the list request still follows.
        if (isTrainerValidUseCase.execute(response.paidForTrainerUntil)) {
            view.hideLoading()
            view.showTrainer(response)
        } else {
            getPersonalTrainersUseCase.execute(this)
        }
    }

    /**
     * A missing trainer takes the same fallback as an expired one.
     */
    override fun onMyPersonalTrainerNotExisting() {
        getPersonalTrainersUseCase.execute(this)
    }

    override fun onMyPersonalTrainerFailure() {
        view.hideLoading()

        view.showError()
    }
}
