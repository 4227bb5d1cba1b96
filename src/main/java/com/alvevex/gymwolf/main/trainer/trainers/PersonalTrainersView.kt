/*
 * View contract the trainer presenter calls to open a given URL string.
 */
package com.alvevex.gymwolf.main.trainer.trainers

interface PersonalTrainersView {

    fun openUrl(url: String)

}
