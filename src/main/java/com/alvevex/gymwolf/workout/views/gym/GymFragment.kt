/*
 * Shows and edits one gym workout. Taps, text edits and the results of the exercise chooser and
 * the sets screen become calls on a GymPresenter, which answers through the GymView methods. The
 * workout comes from the fragment arguments and is stored in the inherited workout field before
 * the presenter is built with the saved workout templates. Exercises are listed by a
 * GymExercisesAdapter, which reports taps back through its Listener interface. A result from the
 * sets screen may carry the id of a background save, which is observed so the presenter can
 * continue with the workout the server stored.
 */
package com.alvevex.gymwolf.workout.views.gym

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.common.TextChangeListener
import com.alvevex.gymwolf.exercise.ExerciseChooserActivity
import com.alvevex.gymwolf.helpers.ModelView
import com.alvevex.gymwolf.model.AddCommentResponse
import com.alvevex.gymwolf.model.Comment
import com.alvevex.gymwolf.model.Exercise
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise
import com.alvevex.gymwolf.sets.SaveSetsWorker
import com.alvevex.gymwolf.sets.SetsActivity
import com.alvevex.gymwolf.views.ModelSpinner
import com.alvevex.gymwolf.views.SpinnerViewModel
import com.alvevex.gymwolf.workout.views.GymExercisesAdapter
import com.alvevex.gymwolf.workout.views.WorkoutActivityFragment
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/**
 * A gym workout: date, notes, body weight, its exercises and their sets, totals, the plan to start
 * from, comments, and the save button.
 */
class GymFragment : WorkoutActivityFragment<GymPresenter>(), GymView, GymExercisesAdapter.Listener {

    companion object {
        private const val ARG_WORKOUT = "workout"
        /**
         * Request codes that let onActivityResult tell the chooser's result from the sets
         * screen's.
         */
        private const val REQ_CHOOSE_EXERCISE = 1
        private const val REQ_EDIT_SETS = 2

        fun newInstance(workout: Workout) = GymFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_WORKOUT, workout) }
        }
    }

    override val index = 0
    override val title: String
        get() = getString(R.string.tab_gym)

    /**
     * Created on first access rather than with the fragment, and shared by initViews and both
     * list-update methods so they all fill the same adapter.
     */
    private val exercisesAdapter by lazy { GymExercisesAdapter(UserDataProvider().userData, this) }

    override fun getLayoutRes() = R.layout.gym_fragment

    override fun createPresenter(): GymPresenter {
        // As on the cardio screen, the fragment and the presenter start with the same Workout. The
        // presenter also gets the templates list, read once at this point.
        workout = requireArguments().getSerializable(ARG_WORKOUT) as Workout
        return GymPresenter(this, workout, UserDataProvider(), DateFormat.getDateInstance(DateFormat.MEDIUM),
            WorkoutDataProvider.getWorkoutData().allWorkoutTemplates)
    }

    override fun initViews(view: View) {
        view.findViewById<RecyclerView>(R.id.exercisesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = exercisesAdapter
        }
        view.findViewById<RecyclerView>(R.id.gymCommentsRecyclerView).layoutManager = LinearLayoutManager(context)
        view.findViewById<View>(R.id.dateTextView).setOnClickListener { presenter.onDateSectionClicked() }
        view.findViewById<View>(R.id.addExerciseButton).setOnClickListener {
            // The chosen exercise comes back in onActivityResult under REQ_CHOOSE_EXERCISE.
            startActivityForResult(Intent(context, ExerciseChooserActivity::class.java), REQ_CHOOSE_EXERCISE)
        }
        val comment = view.findViewById<EditText>(R.id.commentEditText)
        view.findViewById<View>(R.id.sendCommentButton).setOnClickListener {
            presenter.onSaveCommentClicked(comment.text.toString())
        }
        // The gym save goes through presenter.saveWorkout; the saveWorkoutAndFinish callback below
        // is how that save completes on this screen.
        view.findViewById<View>(R.id.saveGymButton).setOnClickListener { presenter.saveWorkout() }

        presenter.onViewCreated()
        // Listened to only after the presenter filled the fields, so showing a workout is no edit.
        view.findViewById<EditText>(R.id.notesEditText)
            .addTextChangedListener(TextChangeListener { presenter.notesValueChanged(it.toString()) })
        view.findViewById<EditText>(R.id.bodyWeightEditText)
            .addTextChangedListener(TextChangeListener { presenter.onBodyWeightTextChanged(it.toString()) })
    }

    override fun isInfoChanged() = presenter.hasWorkoutChanged()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A choice counts only when the result is OK, so a cancelled choice changes nothing. On OK
        // the chooser must return data with an exercise extra, or the !! or the cast throws.
        if (requestCode == REQ_CHOOSE_EXERCISE && resultCode == Activity.RESULT_OK) {
            presenter.addExercise(data!!.getSerializableExtra(ExerciseChooserActivity.EXTRA_EXERCISE) as Exercise)
        } else if (requestCode == REQ_EDIT_SETS) {
            // Any result from the sets screen other than OK, including leaving it without one, is
            // reported as a failure before any extra is read.
            if (resultCode != Activity.RESULT_OK) {
                presenter.returnedFromEditSetsWithFailure()
                return
            }
            // The position falls back to 0 when the extra is missing, so the first exercise would
            // be the one changed.
            val position = data!!.getIntExtra(SetsActivity.EXTRA_POSITION, 0)
            // The exercise at that position is either removed or has its sets replaced by the
            // returned string, never both.
            if (data.getBooleanExtra(SetsActivity.EXTRA_REMOVE_EXERCISE, false)) {
                presenter.removeExerciseRequested(position)
            } else {
                presenter.setSetsForExercise(position, data.getStringExtra(SetsActivity.EXTRA_SETS))
            }
            // Runs after either branch. When the sets screen started a background save, its work
            // id is followed.
            data.getStringExtra(SetsActivity.EXTRA_SAVE_SETS_WORK_ID)?.let { followUpload(UUID.fromString(it)) }
        }
    }

    /**
     * Once the background save is done, the workout continues as the server stored it.
     */
    private fun followUpload(workId: UUID) {
        // With the fragment as lifecycle owner, the observer is dropped once the fragment is
        // destroyed. Only SUCCEEDED is acted on, so other states, a missing workout id or a failed
        // lookup leave the presenter untouched.
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workId).observe(this) { info ->
            if (info?.state == WorkInfo.State.SUCCEEDED) {
                info.outputData.getString(SaveSetsWorker.OUTPUT_WORKOUT_ID)
                    ?.let { WorkoutDataProvider.getWorkoutData().getWorkoutById(it) }
                    ?.let { presenter.onWorkoutUploaded(it) }
            }
        }
    }

    override fun onExerciseClicked(position: Int) = presenter.onExerciseInListClicked(position)

    override fun showBodyWeightStatus(isChanged: Boolean) = showMark(R.id.bodyWeightStatus, isChanged)

    override fun updateBodyWeightUnits(weightUnits: String?) = setText(R.id.bodyWeightUnitsTextView, weightUnits)

    override fun openSetsPage(workout: Workout, exercisePositionInList: Int) =
        startActivityForResult(SetsActivity.getIntent(requireContext(), workout, exercisePositionInList), REQ_EDIT_SETS)

    /** The save button stays disabled while the save is sent; its end enables it again. */
    override fun saveWorkoutAndFinish(workout: Workout) {
        requireView().findViewById<View>(R.id.saveGymButton).isEnabled = false
        // Stores the presenter's workout before the inherited save runs, so that save acts on it.
        this.workout = workout
        saveWorkoutAndFinish()
    }

    override fun updateCommentsSection(comments: List<Comment>) =
        showComments(requireView().findViewById(R.id.gymCommentsRecyclerView), comments) { ScrollToLastCommentRunnable(it, this) }

    override fun uploadComment(comment: String) = addComment(comment)

    override fun onAddCommentSuccess(response: AddCommentResponse) {
        requireView().findViewById<EditText>(R.id.commentEditText).text.clear()
        presenter.onCommentAdded(response)
    }

    override fun onAddCommentFailure(error: String) = showToastMessage(R.string.gym_detail_failed_to_add_comment)

    override fun showToastMessage(message: Int) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    override fun disableFragmentsToggle() = disableActivityFragmentsToggle()

    /**
     * Takes the list from the fragment's own workout field, not from the presenter, so it shows
     * whatever object that field holds.
     */
    override fun exerciseListHasChanged() = exercisesAdapter.setItems(workout.exercises)

    override fun updateBodyWeight(bodyWeight: String?) = setText(R.id.bodyWeightEditText, bodyWeight)

    override fun showDatePickerDialog(date: Date) = setUpDatePicker(date) { _, year, month, day ->
        presenter.onDateChanged(getCalendar(year, month, day))
    }

    override fun showDateStatus(isChanged: Boolean) = showMark(R.id.dateStatus, isChanged)

    override fun showNotesStatus(isFilled: Boolean) = showMark(R.id.notesStatus, isFilled)

    override fun updateNotes(notes: String?) = setText(R.id.notesEditText, notes)

    override fun updateDate(date: String) = setText(R.id.dateTextView, date)

    /**
     * The totals string resource takes the weight lifted and the reps as its two format arguments.
     */
    override fun updateTotals(weightLifted: String, reps: String?) =
        setText(R.id.totalsTextView, getString(R.string.gym_totals, weightLifted, reps))

    /**
     * A null list is shown as empty.
     */
    override fun updateExercisesListView(exercises: List<WorkoutExercise>?) = exercisesAdapter.setItems(exercises.orEmpty())

    override fun setupWorkoutPlansSpinner(workoutTemplates: List<Workout>?, isExercisesAdded: Boolean) {
        val spinner = requireView().findViewById<ModelSpinner>(R.id.workoutPlansSpinner)
        // The plans are offered only while templates exist and no exercises have been added. For
        // example, an empty template list or one added exercise hides the spinner, and it is then
        // not set up.
        spinner.visibility = if (workoutTemplates.isNullOrEmpty() || isExercisesAdded) View.GONE else View.VISIBLE
        if (spinner.visibility == View.VISIBLE) {
            // The first lambda always returns null. The second forwards a non-null pick to
            // fillFieldsFromTemplate and ignores a null one.
            val plan = ModelView.Adapter.custom<Workout>({ null }, { it?.let { presenter.fillFieldsFromTemplate(it) } })
            // The !! cannot fail here, because a visible spinner means the templates list was
            // neither null nor empty.
            spinner.setViewModel(SpinnerViewModel(plan, workoutTemplates!!)
                .setItemTextGetter(WorkoutNameMapper)
                .setNothingSelectedString(getString(R.string.gym_choose_plan)))
        }
    }
}
