/*
 * Holds the editing logic for one cardio workout screen: it reads and changes the passed Workout
 * and pushes values and status flags to a CardioView. onViewCreated must run first, because it
 * fills in defaults for a new workout before the view is populated. Each on...Changed handler
 * writes non-blank input into the workout, tells the view whether the field is filled, and sets a
 * shared flag that isInfoChanged reports. onSaveButtonClicked requires a chosen activity, resolves
 * its id and hands the workout to the view to save.
 */
package com.alvevex.gymwolf.workout.views.cardio

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.data.ExerciseData
import com.alvevex.gymwolf.model.AddCommentResponse
import com.alvevex.gymwolf.model.BodyWeight
import com.alvevex.gymwolf.model.CardioWorkoutExercise
import com.alvevex.gymwolf.model.Parameter
import com.alvevex.gymwolf.model.TextualDate
import com.alvevex.gymwolf.model.Timestamp
import com.alvevex.gymwolf.model.UserSettings
import com.alvevex.gymwolf.model.Workout
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class CardioPresenter(
    private val view: CardioView,
    private var workout: Workout,
    private val dateFormat: DateFormat,
    private val userDataProvider: UserDataProvider
) : BasePresenter() {

    /**
     * Becomes true on the first accepted edit and is never reset here, so isInfoChanged stays true
     * even if a value is later set back.
     */
    private var hasCardioInfoChanged = false
    /**
     * Read once at construction, so a later change to the weight unit setting is not seen by this
     * presenter.
     */
    private val weightUnits = userDataProvider.getUserData().settings.weightUnit

    fun onViewCreated() {
        // A workout with neither a server id nor an unsynced id is treated as new and gets an
        // empty cardio exercise in kilometres.
        if (workout.id == null && workout.unsyncedWorkoutId == null) {
            initCardioWorkout()
        }
        setWorkoutTimeStamp()
        updateTimeStampInView()
        updateActivityInView()
        updateBodyWeightSectionInView()
        view.updateComments(workout.comments)
        view.updateDuration(workout.cardioWorkoutExercise.duration)
        view.updateNotes(workout.notes)
        view.updateDistance(workout.cardioWorkoutExercise.distance)
        view.updateHeartRate(workout.cardioWorkoutExercise.heartRate)
        view.updateCalories(workout.cardioWorkoutExercise.calories)
        view.updateIncline(workout.cardioWorkoutExercise.incline)
    }

    private fun initCardioWorkout() {
        workout.cardioWorkoutExercise = CardioWorkoutExercise().apply {
            distanceUnits = UserSettings.UNITS_KM
        }
        workout.setIsCardio("1")
    }

    private fun setWorkoutTimeStamp() {
        if (!workout.hasTimestamp()) {
            workout.timestamp = Timestamp()
        }
    }

    private fun updateTimeStampInView() {
        view.updateDate(getFormattedWorkoutDate())
    }

    private fun getFormattedWorkoutDate(): String {
        return dateFormat.format(getWorkoutDate())
    }

    /**
     * workoutDate is in seconds, and Date needs milliseconds, so 90 becomes 90000.
     */
    private fun getWorkoutDate(): Date {
        return Date(TimeUnit.MILLISECONDS.convert(workout.workoutDate.toLong(), TimeUnit.SECONDS))
    }

    private fun updateActivityInView() {
        // Workouts with an unsynced id show exerciseName, the field that onActivityChanged writes;
        // other workouts show name.
        val exerciseName = if (workout.unsyncedWorkoutId != null) {
            workout.cardioWorkoutExercise.exerciseName
        } else {
            workout.cardioWorkoutExercise.name
        }
        view.setCardioActivity(exerciseName)
    }

    private fun updateBodyWeightSectionInView() {
        view.setBodyWeightUnits(weightUnits)
        // With no parameters, the field is cleared with an empty string rather than left as it
        // was.
        workout.parameters?.let {
            view.setBodyWeight(it.bodyweight.getValue(weightUnits))
        } ?: view.setBodyWeight("")
    }

    fun onDateSectionClicked() {
        view.showDatePickerDialog(getWorkoutDate())
    }

    fun onDateChanged(date: Date) {
        // Converting back to seconds drops the sub-second part (1500 ms becomes 1), so only a
        // different whole second counts as a date change.
        val newDateTime = TimeUnit.SECONDS.convert(date.time, TimeUnit.MILLISECONDS)
        val isDateChanged = workout.timestamp != Timestamp(newDateTime)
        if (isDateChanged) {
            workout.timestamp = Timestamp(newDateTime)
            hasCardioInfoChanged = true
        }
        view.updateDate(getFormattedWorkoutDate())
        view.showDateStatus(isDateChanged)
    }

    fun onSaveCommentClicked(comment: String) {
        if (comment.isNotBlank()) {
            // The added comment reaches the list only later, through onCommentAdded.
            view.uploadComment(comment)
        } else {
            view.showToastMessage(R.string.workout_comment_is_empty)
        }
    }

    fun onCommentAdded(response: AddCommentResponse) {
        if (response.isSuccess) {
            workout.comments.add(response.comment)
            view.updateComments(workout.comments)
        } else {
            view.showToastMessage(R.string.gym_detail_failed_to_add_comment)
        }
    }

    fun onDurationPicked(hours: String, minutes: String, seconds: String) {
        // An all-zero duration returns without touching the workout, the view or the changed flag.
        if (!isValidDuration(hours, minutes, seconds)) {
            return
        }
        // For "00", "05", "30" this gives "00:05:30", which is compared as text with the stored
        // duration.
        val duration = "$hours:$minutes:$seconds"
        val isDurationChanged = workout.cardioWorkoutExercise.duration != duration
        workout.cardioWorkoutExercise.duration = duration
        view.updateDuration(duration)
        view.showDurationStatus(isDurationChanged)
        if (isDurationChanged) {
            hasCardioInfoChanged = true
        }
    }

    private fun isValidDuration(hours: String, minutes: String, seconds: String): Boolean {
        // Valid when at least one part is not the text "00"; the parts are compared as strings and
        // never parsed.
        return (hours != "00") || (minutes != "00") || (seconds != "00")
    }

    fun onBodyWeightChanged(bodyWeightText: String) {
        // The status follows whether any text was typed, while what is stored depends on
        // BodyWeight giving a non-empty value; otherwise the parameters object is removed
        // entirely.
        val isBodyWeightChanged = bodyWeightText.isNotBlank()
        val bodyWeight = BodyWeight(bodyWeightText, weightUnits)

        if (bodyWeight.getValue(weightUnits).isNotEmpty()) {
            workout.parameters = Parameter()
            workout.parameters?.bodyweight = bodyWeight
        } else {
            workout.parameters = null
        }

        view.showBodyWeightStatus(isBodyWeightChanged)
        if (isBodyWeightChanged) {
            hasCardioInfoChanged = true
        }
    }

    fun onNotesChanged(notes: String) {
        // Blank input leaves the stored notes as they were and only marks the field unfilled; the
        // distance, heart rate, calories, incline and activity handlers below follow the same
        // rule.
        val isNotesChanged = notes.isNotBlank()
        if (isNotesChanged) {
            workout.notes = notes
            hasCardioInfoChanged = true
        }
        view.showNotesStatus(isNotesChanged)
    }

    fun onDistanceChanged(distance: String) {
        val isDistanceChanged = distance.isNotBlank()
        if (isDistanceChanged) {
            workout.cardioWorkoutExercise.distance = distance
            hasCardioInfoChanged = true
        }
        view.showDistanceStatus(isDistanceChanged)
    }

    fun onHeartRateChanged(heartRate: String) {
        val isHeartRateChanged = heartRate.isNotBlank()
        if (isHeartRateChanged) {
            workout.cardioWorkoutExercise.heartRate = heartRate
            hasCardioInfoChanged = true
        }
        view.showHeartRateStatus(isHeartRateChanged)
    }

    fun onCaloriesChanged(calories: String) {
        val isCaloriesChanged = calories.isNotBlank()
        if (isCaloriesChanged) {
            workout.cardioWorkoutExercise.calories = calories
            hasCardioInfoChanged = true
        }
        view.showCaloriesStatus(isCaloriesChanged)
    }

    fun onInclineChanged(incline: String) {
        val isInclineChanged = incline.isNotBlank()
        if (isInclineChanged) {
            workout.cardioWorkoutExercise.incline = incline
            hasCardioInfoChanged = true
        }
        view.showInclineStatus(isInclineChanged)
    }

    fun onActivityChanged(activity: String) {
        val isActivityChanged = activity.isNotBlank()
        if (isActivityChanged) {
            // Stored lowercased; save later looks the exercise up by this stored name.
            workout.cardioWorkoutExercise.exerciseName = activity.toLowerCase()
            hasCardioInfoChanged = true
        }
        view.showActivityStatus(isActivityChanged)
    }

    fun onSaveButtonClicked() {
        val exerciseName = workout.cardioWorkoutExercise.exerciseName
        if (exerciseName?.isNotBlank() == true) {
            val exercise = ExerciseData.getCardioExerciseByName(exerciseName)
            // If no cardio exercise matches the name, any previous cardioExerciseId is kept and
            // saving still goes ahead.
            if (exercise != null) {
                workout.cardioWorkoutExercise.cardioExerciseId = exercise.exerciseId
            }
            // displayDate2 is rebuilt from the current timestamp, so a date picked through
            // onDateChanged is reflected.
            val displayDate = TextualDate(workout.timestamp, dateFormat).toString()
            workout.displayDate2 = displayDate
            view.saveWorkoutAndFinish(workout)
        } else {
            view.showToastMessage(R.string.cardio_error_choose_activity)
        }
    }

    fun isInfoChanged(): Boolean {
        return hasCardioInfoChanged
    }
}
