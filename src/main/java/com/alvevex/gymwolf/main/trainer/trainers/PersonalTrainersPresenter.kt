/*
 * Turns a button press into opening the focused trainer's page. The trainer's id goes through
 * GetTrainerUrlUseCase, and the resulting string is handed to the view to open.
 */
package com.alvevex.gymwolf.main.trainer.trainers

import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetTrainerUrlUseCase
import com.alvevex.gymwolf.model.PersonalTrainer

class PersonalTrainersPresenter(private val view: PersonalTrainersView, private val getTrainerUrlUseCase: GetTrainerUrlUseCase) : BasePresenter() {
    fun onButtonClicked(currentTrainerInFocus: PersonalTrainer) {
        view.openUrl(getTrainerUrlUseCase.execute(currentTrainerInFocus.id))
    }

}
