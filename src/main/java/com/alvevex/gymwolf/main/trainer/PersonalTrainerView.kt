/*
 * Display operations the trainer presenter calls: show the trainer list or the user's own trainer,
 * toggle loading, and show an error.
 */
package com.alvevex.gymwolf.main.trainer

import com.alvevex.gymwolf.model.GetMyPersonalTrainerResponse
import com.alvevex.gymwolf.model.PersonalTrainer

interface PersonalTrainerView {

    fun showGetPro(personalTrainers: List<PersonalTrainer>)

    fun showTrainer(response: GetMyPersonalTrainerResponse)

    fun showLoading()

    fun hideLoading()

    fun showError()
}
