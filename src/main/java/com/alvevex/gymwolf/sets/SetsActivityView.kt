/*
 * Screen operations the presenter calls to show sets and exercise details, return the outcome with
 * the save work id, ask for removal confirmation, navigate or close.
 */
package com.alvevex.gymwolf.sets

import com.alvevex.gymwolf.model.SetList
import java.util.UUID

interface SetsActivityView {
    fun showSets(sets: SetList)
    fun setResultOk(setList: SetList, exerciseListNumber: Int, removeExercisePressed: Boolean, saveSetsWorkId: UUID?)
    fun setResultCancelled()
    fun finish()
    fun showExerciseName(exerciseName: String)
    fun showWeightUnit(weightUnit: String)
    fun showRemoveExerciseDialog()
    fun navigateToExerciseDetailsPage(exerciseId: String)
}
