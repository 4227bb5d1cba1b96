/*
 * Declares what CardioPresenter asks of the cardio screen. This covers update calls that fill
 * fields from the workout and status calls that mark a field as filled or changed. It also covers
 * the date picker, toasts, comment upload and the final save.
 */
package com.alvevex.gymwolf.workout.views.cardio

import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.model.Workout
import java.util.Date

interface CardioView {

    fun updateDate(date: String)

    fun showDatePickerDialog(workoutDate: Date)

    /**
     * Takes a string resource id; the presenter passes R.string constants.
     */
    fun showToastMessage(message: Int)

    fun uploadComment(comment: String)

    fun updateComments(comments: List<Comment>)

    fun showBodyWeightStatus(isFilled: Boolean)

    fun showDurationStatus(isChanged: Boolean)

    fun showDateStatus(isChanged: Boolean)

    fun showHeartRateStatus(isFilled: Boolean)

    fun showInclineStatus(isFilled: Boolean)

    /**
     * The nullable update arguments come straight from the workout's fields.
     */
    fun updateHeartRate(heartRate: String?)

    fun updateIncline(incline: String?)

    fun updateCalories(calories: String?)

    fun updateDistance(distance: String?)

    fun updateNotes(notes: String?)

    fun updateDuration(duration: String?)

    fun setCardioActivity(exercise: String?)

    fun setBodyWeightUnits(weightUnits: String?)

    fun setBodyWeight(bodyWeight: String?)

    fun showActivityStatus(isFilled: Boolean)

    fun showNotesStatus(isFilled: Boolean)

    fun showDistanceStatus(isFilled: Boolean)

    fun showCaloriesStatus(isFilled: Boolean)

    fun saveWorkoutAndFinish(workout: Workout)
}
