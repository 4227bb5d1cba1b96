/*
 * Validates the new-exercise form and saves it. A save click checks for a chosen muscle group and
 * a non-empty name, lets the create use case build the Exercise, then runs the add use case with
 * this presenter as its listener. The view shows a loading bar before saving. An error hides the
 * bar and shows a toast, while success reports the saved name and exercise to the view without
 * hiding the bar here.
 */
package com.alvevex.gymwolf.add

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.connectionAdapters.CallCaching
import com.alvevex.gymwolf.domain.AddNewExerciseUseCase
import com.alvevex.gymwolf.domain.CreateNewExerciseUseCase
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.MuscleGroup

class NewExercisePresenter(
    private val view: NewExerciseView,
    private val createNewExerciseUseCase: CreateNewExerciseUseCase,
    private val addNewExerciseUseCase: AddNewExerciseUseCase
) : BasePresenter(),
    AddNewExerciseUseCase.Listener {

    /**
     * The muscle group is checked first, so with no group and an empty name only the muscle-group
     * toast shows.
     */
    fun onSaveExerciseClicked(muscleGroup: MuscleGroup?, name: String, description: String) {
        if (muscleGroup == null) {
            view.showToast(R.string.choose_muscle_group)
        } else if (!isNameValid(name)) {
            view.showToast(R.string.choose_ex_name)
        } else {
            saveExercise(createNewExerciseUseCase.execute(muscleGroup, name, description))
        }
    }

    /**
     * Only emptiness is checked, so a name made of spaces passes.
     */
    private fun isNameValid(name: String): Boolean = name.isNotEmpty()

    fun nameValueChanged(value: String) {
        view.showNameStatus(isNameValid(value))
    }

    fun descriptionValueChanged(value: String) {
        view.showDescriptionStatus(value.isNotEmpty())
    }

    private fun saveExercise(newExercise: Exercise) {
        view.showLoadingBar()
        addNewExerciseUseCase.execute(newExercise, this)
    }

    override fun onSuccess(remoteOrCached: CallCaching.SyncStated<Exercise>) {
        with(remoteOrCached.value) {
            view.showExerciseSaved(name)
            view.notifyExerciseSaved(this)
        }
    }

    override fun onError(error: String) {
        with(view) {
            hideLoadingBar()
            showToast(R.string.exercise_save_failed)
        }
    }

}
