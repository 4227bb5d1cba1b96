/*
 * Shows and edits one cardio workout, passing each field change and button tap to a
 * CardioPresenter and drawing what the presenter sends back through the CardioView methods. The
 * workout arrives serialized in the fragment arguments, and createPresenter puts it into the
 * inherited workout field and builds the presenter around it. initViews wires the click handlers,
 * then asks the presenter to fill the fields, and only then attaches the text listeners, so that
 * order must be kept. The duration, date and activity dialogs feed their picks back to the
 * presenter. Saving comes back through saveWorkoutAndFinish, which stores the presenter's workout
 * before the inherited save runs.
 */
package com.alvevex.gymwolf.workout.views.cardio

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.TextChangeListener
import com.alvevex.gymwolf.data.ExerciseData
import com.alvevex.gymwolf.model.AddCommentResponse
import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.workout.views.WorkoutActivityFragment
import java.text.DateFormat
import java.util.Date

/**
 * A cardio workout: activity, date, duration, distance, heart rate, calories, incline, body
 * weight, notes, comments, and the save button.
 */
class CardioFragment : WorkoutActivityFragment<CardioPresenter>(), CardioView {

    companion object {
        /**
         * Bundle key shared by newInstance and createPresenter; if the two differ, getSerializable
         * yields null and the cast to Workout throws.
         */
        private const val ARG_WORKOUT = "workout"

        /**
         * Puts the workout into the arguments Bundle rather than a constructor, so it comes back
         * with the fragment when Android recreates it.
         */
        fun newInstance(workout: Workout) = CardioFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_WORKOUT, workout) }
        }
    }

    /**
     * Cardio takes index 1, and the gym screen takes index 0.
     */
    override val index = 1
    override val title: String
        get() = getString(R.string.tab_cardio)

    override fun getLayoutRes() = R.layout.cardio_fragment

    override fun createPresenter(): CardioPresenter {
        // Sets the inherited field before the presenter exists, so the fragment and the presenter
        // start with the same Workout object; saveWorkoutAndFinish later replaces the fragment's
        // reference.
        workout = requireArguments().getSerializable(ARG_WORKOUT) as Workout
        return CardioPresenter(this, workout, DateFormat.getDateInstance(DateFormat.MEDIUM), UserDataProvider())
    }

    override fun initViews(view: View) {
        view.findViewById<RecyclerView>(R.id.cardioCommentsRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<View>(R.id.dateTextView).setOnClickListener { presenter.onDateSectionClicked() }
        view.findViewById<View>(R.id.durationTextView).setOnClickListener { showDurationPicker() }
        view.findViewById<View>(R.id.activityTextView).setOnClickListener {
            // Offers only exercises whose cardio flag is 1. The pick is written into the label at
            // once and then reported to the presenter.
            ActivityPickerDialog(requireContext(), ExerciseData.getExercisesByIsCardio(1)) {
                setCardioActivity(it)
                presenter.onActivityChanged(it)
            }.show()
        }
        // The field is looked up once and read on each tap, so whatever is typed at that moment is
        // sent. It is cleared only in onAddCommentSuccess, so a failed send keeps the text for
        // another try.
        val comment = view.findViewById<EditText>(R.id.commentEditText)
        view.findViewById<View>(R.id.sendCommentButton).setOnClickListener {
            presenter.onSaveCommentClicked(comment.text.toString())
        }
        view.findViewById<View>(R.id.saveCardioButton).setOnClickListener { presenter.onSaveButtonClicked() }

        presenter.onViewCreated()
        // Listened to only after the presenter filled the fields, so showing a workout is no edit.
        listen(R.id.distanceEditText) { presenter.onDistanceChanged(it) }
        listen(R.id.heartRateEditText) { presenter.onHeartRateChanged(it) }
        listen(R.id.caloriesEditText) { presenter.onCaloriesChanged(it) }
        listen(R.id.inclineEditText) { presenter.onInclineChanged(it) }
        listen(R.id.bodyWeightEditText) { presenter.onBodyWeightChanged(it) }
        listen(R.id.notesEditText) { presenter.onNotesChanged(it) }
    }

    /**
     * Each call adds one more watcher that passes the field's text to the presenter as a plain
     * String. Listening to the same id twice would report every change twice.
     */
    private fun listen(id: Int, changed: (String) -> Unit) =
        requireView().findViewById<EditText>(id).addTextChangedListener(TextChangeListener { changed(it.toString()) })

    private fun showDurationPicker() {
        // One picker per unit, with maxima 23, 59 and 59 and the default minimum of 0, so a
        // duration runs from 00:00:00 to 23:59:59.
        val pickers = listOf(23, 59, 59).map { max -> NumberPicker(context).apply { maxValue = max } }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cardio_duration)
            .setView(LinearLayout(context).apply { pickers.forEach { addView(it) } })
            .setPositiveButton(R.string.ok) { _, _ ->
                val (hours, minutes, seconds) = pickers.map { "%02d".format(it.value) }
                presenter.onDurationPicked(hours, minutes, seconds)
            }
            .show()
    }

    override fun isInfoChanged() = presenter.isInfoChanged()

    override fun updateDate(date: String) = setText(R.id.dateTextView, date)

    /**
     * The picker's callback gives a year, month and day, which getCalendar turns into the value
     * handed to the presenter.
     */
    override fun showDatePickerDialog(workoutDate: Date) = setUpDatePicker(workoutDate) { _, year, month, day ->
        presenter.onDateChanged(getCalendar(year, month, day))
    }

    override fun showToastMessage(message: Int) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    override fun uploadComment(comment: String) = addComment(comment)

    /**
     * Clears the typed comment only after the send succeeded, then hands the server's response to
     * the presenter.
     */
    override fun onAddCommentSuccess(response: AddCommentResponse) {
        requireView().findViewById<EditText>(R.id.commentEditText).text.clear()
        presenter.onCommentAdded(response)
    }

    /**
     * The error text is dropped, and every failure shows the same fixed message.
     */
    override fun onAddCommentFailure(error: String) = showToastMessage(R.string.gym_detail_failed_to_add_comment)

    /**
     * showComments gets the comments list view and a factory that builds a
     * CardioCommentsScrollRunnable from that view and this fragment.
     */
    override fun updateComments(comments: List<Comment>) =
        showComments(requireView().findViewById(R.id.cardioCommentsRecyclerView), comments) { CardioCommentsScrollRunnable(it, this) }

    /**
     * Each show…Status method sets one field's mark from the presenter's filled or changed flag.
     */
    override fun showBodyWeightStatus(isFilled: Boolean) = showMark(R.id.bodyWeightStatus, isFilled)

    override fun showDurationStatus(isChanged: Boolean) = showMark(R.id.durationStatus, isChanged)

    override fun showDateStatus(isChanged: Boolean) = showMark(R.id.dateStatus, isChanged)

    override fun showHeartRateStatus(isFilled: Boolean) = showMark(R.id.heartRateStatus, isFilled)

    override fun showInclineStatus(isFilled: Boolean) = showMark(R.id.inclineStatus, isFilled)

    /**
     * The update and set methods write presenter values into the fields. They accept null and pass
     * it to setText unchanged.
     */
    override fun updateHeartRate(heartRate: String?) = setText(R.id.heartRateEditText, heartRate)

    override fun updateIncline(incline: String?) = setText(R.id.inclineEditText, incline)

    override fun updateCalories(calories: String?) = setText(R.id.caloriesEditText, calories)

    override fun updateDistance(distance: String?) = setText(R.id.distanceEditText, distance)

    override fun updateNotes(notes: String?) = setText(R.id.notesEditText, notes)

    override fun updateDuration(duration: String?) = setText(R.id.durationTextView, duration)

    override fun setCardioActivity(exercise: String?) = setText(R.id.activityTextView, exercise)

    override fun setBodyWeightUnits(weightUnits: String?) = setText(R.id.bodyWeightUnitsTextView, weightUnits)

    override fun setBodyWeight(bodyWeight: String?) = setText(R.id.bodyWeightEditText, bodyWeight)

    override fun showActivityStatus(isFilled: Boolean) = showMark(R.id.activityStatus, isFilled)

    override fun showNotesStatus(isFilled: Boolean) = showMark(R.id.notesStatus, isFilled)

    override fun showDistanceStatus(isFilled: Boolean) = showMark(R.id.distanceStatus, isFilled)

    override fun showCaloriesStatus(isFilled: Boolean) = showMark(R.id.caloriesStatus, isFilled)

    /**
     * Stores the presenter's final workout in the inherited field first, so the inherited save
     * acts on it and not on the workout read from the arguments.
     */
    override fun saveWorkoutAndFinish(workout: Workout) {
        this.workout = workout
        saveWorkoutAndFinish()
    }
}
