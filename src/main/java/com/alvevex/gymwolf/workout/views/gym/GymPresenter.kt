/*
 * Drives the gym workout screen by holding one mutable Workout, applying the view's edits to it
 * (notes, date, body weight, exercises, sets, comments) and pushing refreshed values back through
 * GymView. onViewCreated should run first, because it gives the workout a timestamp that
 * setWorkoutMetadata later turns into an unsynced id and a display date. Most edits set
 * hasInfoChanged, and only onWorkoutUploaded clears it; hasWorkoutChanged pairs that flag with a
 * non-empty workout. The exercise list, totals and template spinner are redrawn together by
 * updateViewsDependentOnExercises.
 */
package com.alvevex.gymwolf.workout.views.gym

import android.util.Log
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.model.AddCommentResponse
import com.alvevex.gymwolf.model.BodyWeight
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.ExerciseExercise
import com.alvevex.gymwolf.model.MuscleGroupName
import com.alvevex.gymwolf.model.Parameter
import com.alvevex.gymwolf.model.TextualDate
import com.alvevex.gymwolf.model.Timestamp
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class GymPresenter(private val view: GymView,
                   private var workout: Workout,
                   private val userDataProvider: UserDataProvider,
                   private val dateFormat: DateFormat,
                   private val workoutTemplates: List<Workout>?) : BasePresenter() {
    /**
     * Set by notes, date, body weight, template and exercise add or remove; storing sets and
     * adding comments leave it untouched.
     */
    var hasInfoChanged = false
        private set
    /**
     * Read once at construction, so every weight string this presenter shows or stores uses this
     * unit.
     */
    private val weightUnits: String

    init {
        val settings = userDataProvider.userData.settings
        weightUnits = settings.weightUnit
    }

    fun onViewCreated() {
        // Must come before any setWorkoutMetadata call, which reads workout.timestamp to build the
        // id and display date.
        updateWorkoutTimeStamp()
        view.updateDate(formattedWorkoutDate)
        view.updateNotes(workout.notes)
        view.updateCommentsSection(workout.comments)

        updateBodyWeightSection()
        updateViewsDependentOnExercises()
    }

    private fun updateWorkoutTimeStamp() {
        if (!workout.hasTimestamp()) {
            workout.timestamp = Timestamp()
        }
    }

    private fun updateBodyWeightSection() {
        if (workout.parameters != null && workout.parameters.bodyweight != null) {
            view.updateBodyWeight(workout.parameters.bodyweight.getValue(weightUnits))
        } else {
            view.updateBodyWeight("")
        }
        view.updateBodyWeightUnits(weightUnits)
    }

    private fun updateTotals() {
        view.updateTotals("${workout.totalWeight} $weightUnits", workout.totalReps)
    }

    fun notesValueChanged(notes: String) {
        hasInfoChanged = true
        // An empty string is not written, so clearing the field keeps the previous notes on the
        // workout while the status shows nothing saved.
        val shouldSave = notes.isNotEmpty()
        if (shouldSave) {
            workout.notes = notes
        }
        view.showNotesStatus(shouldSave)
    }

    fun onDateChanged(date: Date) {
        hasInfoChanged = true
        // Truncates to whole seconds, the unit workoutDate is stored in: 90,500 ms becomes 90.
        val saveValue = TimeUnit.SECONDS.convert(date.time, TimeUnit.MILLISECONDS)
        // Picking the same second as the stored date writes nothing and reports no change.
        val shouldSave = workout.workoutDate.toLong() != saveValue

        if (shouldSave) {
            workout.workoutDate = saveValue.toString()
        }

        view.updateDate(formattedWorkoutDate)
        view.showDateStatus(shouldSave)
    }

    val formattedWorkoutDate: String
        get() = dateFormat.format(workoutDate)

    fun onDateSectionClicked() {
        view.showDatePickerDialog(workoutDate)
    }

    val workoutDate: Date
        get() {
            // Turns the stored seconds back into milliseconds, so "90" becomes 90,000 ms.
            val timeInMillis = TimeUnit.MILLISECONDS.convert(workout.workoutDate.toLong(), TimeUnit.SECONDS)
            return Date(timeInMillis)
        }

    fun onBodyWeightTextChanged(bodyWeightText: String) {
        hasInfoChanged = true
        // The status depends only on the text being non-empty, while keeping parameters depends on
        // the value BodyWeight yields.
        val shouldSave = bodyWeightText.isNotEmpty()
        val bodyWeight = BodyWeight(bodyWeightText, weightUnits)
        val storedValue = bodyWeight.getValue(weightUnits)
        if (storedValue.isNullOrEmpty()) {
            workout.parameters = null
        } else {
            // A new Parameter replaces the old one instead of only updating its bodyweight.
            workout.parameters = Parameter()
            workout.parameters.bodyweight = bodyWeight
        }
        view.showBodyWeightStatus(shouldSave)
    }

    fun fillFieldsFromTemplate(templateWorkout: Workout) {
        hasInfoChanged = true
        // New lists keep later adds and removals from changing the template's own lists; the
        // elements stay shared.
        workout.exercises = ArrayList(templateWorkout.exercises)
        workout.muscleGroups = ArrayList(templateWorkout.muscleGroups)
        updateViewsDependentOnExercises()
    }

    fun removeExerciseRequested(position: Int) { hasInfoChanged = true
        workout.exercises.removeAt(position)
        view.exerciseListHasChanged()
        updateViewsDependentOnExercises()
    }

    private fun updateViewsDependentOnExercises() {
        view.updateExercisesListView(workout.exercises)
        updateTotals()
        view.setupWorkoutPlansSpinner(workoutTemplates, workout.exercises.size > 0)
        // Nothing in this presenter re-enables the toggle, so removing every exercise leaves it
        // disabled.
        if (workout.exercises.isNotEmpty()) {
            view.disableFragmentsToggle()
        }
    }

    fun onExerciseInListClicked(position: Int) {
        setWorkoutMetadata()
        view.openSetsPage(workout, position)
    }

    fun addExercise(exercise: Exercise) {
        hasInfoChanged = true
        workout.muscleGroups.add(MuscleGroupName(exercise.muscleGroupOriginalName))
        val workoutExercise = WorkoutExercise()
        workoutExercise.exercise = ExerciseExercise(exercise)
        workout.addExercise(workoutExercise)

        setWorkoutMetadata()
        // The sets page gets the index that indexOf finds after insertion, not an assumed last
        // position.
        val position = workout.exercises.indexOf(workoutExercise)
        view.exerciseListHasChanged()
        view.openSetsPage(workout, position)
    }

    fun onWorkoutUploaded(workout: Workout) {
        hasInfoChanged = false
        this.workout = workout
    }

    fun setSetsForExercise(positionInExerciseList: Int, jsonString: String?) {
        // A null result keeps the existing sets but still refreshes the list and totals.
        if (jsonString != null) {
            val exercise = workout.exercises[positionInExerciseList]
            exercise.setsJson = jsonString
        }
        view.exerciseListHasChanged()
        updateViewsDependentOnExercises()
    }

    private fun setWorkoutMetadata() {
        // A workout with no exercises and blank notes gets no id or display date.
        if (workout.exercises.isEmpty() && workout.notes.isNullOrBlank()) {
            return
        }
        workout.setIsCardio("0")
        // Assigned only once, so later saves and sets-page openings keep the same id.
        if (workout.unsyncedWorkoutId == null) {
            workout.unsyncedWorkoutId = workout.timestamp.toString()
        }
        workout.setDisplayDate2(TextualDate(workout.timestamp, dateFormat).toString())
    }

    fun saveWorkout() {
        setWorkoutMetadata()
        Log.d(TAG, "Save workout clicked. $workout")
        if (workout.isEmpty()) {
            view.showToastMessage(R.string.gym_detail_nothing_to_save)
        } else {
            // The stored copy is removed from the shared workout data before the view saves this
            // one and finishes.
            WorkoutDataProvider.getWorkoutData().removeWorkout(workout)
            view.saveWorkoutAndFinish(workout)
        }
    }

    fun onCommentAdded(response: AddCommentResponse) {
        if (response.isSuccess) {
            workout.comments.add(response.comment)
            view.updateCommentsSection(workout.comments)
        } else {
            view.showToastMessage(R.string.gym_detail_failed_to_add_comment)
        }
    }

    fun onSaveCommentClicked(comment: String) {
        if (comment.isNotBlank()) {
            view.uploadComment(comment)
        } else {
            view.showToastMessage(R.string.workout_comment_is_empty)
        }
    }

    fun hasWorkoutChanged(): Boolean {
        // Edits that leave the workout empty count as no change.
        return hasInfoChanged && !workout.isEmpty()
    }

    fun returnedFromEditSetsWithFailure() {
        updateViewsDependentOnExercises()
    }

    companion object {
        private val TAG = GymPresenter::class.java.simpleName
    }
}
