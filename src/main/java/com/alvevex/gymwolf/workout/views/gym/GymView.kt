/*
 * Callbacks GymPresenter uses to drive the gym screen: filling in date, notes, body weight,
 * totals, comments and the exercise list, showing status flags and toasts, and handing off to the
 * sets page, date picker, comment upload and final save.
 */
package com.alvevex.gymwolf.workout.views.gym

import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise
import java.util.Date

interface GymView {
    fun showBodyWeightStatus(isChanged: Boolean)
    fun updateBodyWeightUnits(weightUnits: String?)
    fun openSetsPage(workout: Workout, exercisePositionInList: Int)
    fun saveWorkoutAndFinish(workout: Workout)
    fun updateCommentsSection(comments: List<Comment>)
    fun uploadComment(comment: String)
    fun showToastMessage(message: Int)
    fun disableFragmentsToggle()
    fun exerciseListHasChanged()
    fun updateBodyWeight(bodyWeight: String?)
    fun showDatePickerDialog(date: Date)
    fun showDateStatus(isChanged: Boolean)
    fun showNotesStatus(isFilled: Boolean)
    fun updateNotes(notes: String?)
    fun updateDate(date: String)
    fun updateTotals(weightLifted: String, reps: String?)
    fun updateExercisesListView(exercises: List<WorkoutExercise>?)
    /**
     * isExercisesAdded is true whenever the workout holds at least one exercise.
     */
    fun setupWorkoutPlansSpinner(workoutTemplates: List<Workout>?, isExercisesAdded: Boolean)
}
