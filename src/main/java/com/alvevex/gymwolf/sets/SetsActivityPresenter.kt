/*
 * Drives the sets screen for one exercise of a workout. It shows the sets, the exercise name and
 * the user's weight unit. Each set edit is written back into the exercise's setsJson. A confirmed
 * removal deletes the exercise from the workout. When the screen closes, it queues a
 * SaveSetsWorker with the whole workout. It then hands the work request id back in the result so
 * the caller can follow the save.
 */
package com.alvevex.gymwolf.sets

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.model.SetList
import com.alvevex.gymwolf.model.Workout
import java.util.UUID

class SetsActivityPresenter(private val view: SetsActivityView, private val workout: Workout, private val exercisePositionInList: Int, private val userDataProvider: UserDataProvider) : BasePresenter() {

    /**
     * These three are read at construction, so exercisePositionInList must be a valid index into
     * workout.exercises.
     */
    private val exerciseName = workout.exercises[exercisePositionInList].exercise.name
    private val exerciseId = workout.exercises[exercisePositionInList].exercise.id
    private var setList: SetList = SetList(workout.exercises[exercisePositionInList].setsJson)
    private var setListChanged = false
    /**
     * Set by exitScreen so that onDetach knows the exit was already handled and does not queue a
     * second save.
     */
    private var exitScreenByGoingBack = false
    private var removeConfirmed = false
    private var saveSetsWorkId: UUID? = null

    override fun onAttach() {
        super.onAttach()

        view.showSets(setList)
        view.showExerciseName(exerciseName)
        val userData = userDataProvider.userData
        val weightUnit = userData.settings.weightUnit
        view.showWeightUnit(weightUnit)
    }

    fun onBackClicked() {
        exitScreen()
    }

    fun onHomeClicked() {
        exitScreen()
    }

    fun onRemoveExerciseClicked() {
        view.showRemoveExerciseDialog()
    }

    fun onRemoveExerciseDialogResult(confirmed: Boolean) {
        if (confirmed) {
            removeConfirmed = true
            // The queued save leaves the exercise out, as the workout screen does.
            workout.exercises.removeAt(exercisePositionInList)
            exitScreen()
        }
    }

    fun onSetChanged() {
        setListChanged = true
        // Serializing on every change keeps the shared workout current, so whichever exit path
        // queues the save sends the latest sets.
        workout.exercises[exercisePositionInList].setsJson = setList.toJson()
    }

    private fun exitScreen() {
        exitScreenByGoingBack = true

        // Leaving by back or home saves only when sets changed or the exercise was removed;
        // otherwise the result is cancelled and no work is queued.
        if (setListChanged || removeConfirmed) {
            queueSaveSetsRequest()
            // saveSetsWorkId was just assigned by queueSaveSetsRequest, so it is non-null here.
            view.setResultOk(setList, exercisePositionInList, removeConfirmed, saveSetsWorkId)
        } else {
            view.setResultCancelled()
        }

        view.finish()
    }

    fun onExerciseNameClicked() {
        view.navigateToExerciseDetailsPage(exerciseId)
    }

    override fun onDetach() {
        val exitedWithoutPressingBackOrHomeButton = !exitScreenByGoingBack
        // A detach without back or home always queues a save and reports OK, even when nothing
        // changed.
        if (exitedWithoutPressingBackOrHomeButton) {
            queueSaveSetsRequest()
            view.setResultOk(setList, exercisePositionInList, removeConfirmed, saveSetsWorkId)
            view.finish()
        }
        super.onDetach()
    }

    private fun queueSaveSetsRequest() {
        val workoutJson = Gson().toJson(workout)
        val inputData = Data.Builder()
                .putString(SaveSetsWorker.INPUT_WORKOUT, workoutJson)
                .build()
        val workRequest = OneTimeWorkRequest.Builder(SaveSetsWorker::class.java)
                .setInputData(inputData)
                .build()
        // The id is known before enqueueing, which lets it go into the screen result immediately.
        saveSetsWorkId = workRequest.id
        WorkManager.getInstance().enqueue(workRequest)
    }
}
