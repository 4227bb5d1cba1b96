/*
 * Edits the sets of the exercise at a given position in a workout. The Serializable workout and
 * the position come in through the intent and go to the presenter together with a
 * UserDataProvider. The presenter sends back the name, the weight unit and the sets through the
 * show methods. Taps on the name, the copy and remove buttons, set changes, home and back are all
 * routed to the presenter or the adapter. The answer is stored through setResultOk or
 * setResultCancelled. Neither method closes the screen.
 */
package com.alvevex.gymwolf.sets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.exercise.ExerciseDetailedActivity
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.SetList
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.utils.ViewUtils
import java.util.UUID

/**
 * The sets of one exercise of a workout. Its result gives the edited sets, or asks to remove the
 * exercise, and names the background work that saves the workout.
 */
class SetsActivity : BaseMvpActivity<SetsActivityPresenter>(), SetsActivityView, SetListAdapter.Listener {

    companion object {
        private const val EXTRA_WORKOUT = "workout"
        const val EXTRA_POSITION = "position"
        const val EXTRA_SETS = "sets"
        /**
         * These result keys are public so that the caller can read them from the returned intent.
         */
        const val EXTRA_REMOVE_EXERCISE = "remove_exercise"
        const val EXTRA_SAVE_SETS_WORK_ID = "save_sets_work_id"

        /**
         * Position is the index of the exercise within the workout. createPresenter reads it back,
         * defaulting to 0 when it is missing.
         */
        fun getIntent(context: Context, workout: Workout, position: Int): Intent =
            Intent(context, SetsActivity::class.java)
                .putExtra(EXTRA_WORKOUT, workout)
                .putExtra(EXTRA_POSITION, position)
    }

    /**
     * Set in showSets. A copy-button tap before the first showSets would find it unset and throw.
     */
    private lateinit var adapter: SetListAdapter

    /**
     * Reads the workout with getSerializableExtra, so getIntent must have stored a Serializable
     * workout. A missing extra makes the cast fail.
     */
    override fun createPresenter() = SetsActivityPresenter(this,
        intent.getSerializableExtra(EXTRA_WORKOUT) as Workout, intent.getIntExtra(EXTRA_POSITION, 0), UserDataProvider())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sets_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.exerciseNameTextView).setOnClickListener { presenter.onExerciseNameClicked() }
        findViewById<TextView>(R.id.copySetButton).setOnClickListener { adapter.copySet() }
        findViewById<TextView>(R.id.removeExerciseButton).setOnClickListener { presenter.onRemoveExerciseClicked() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes to the presenter instead of the default navigation, just as
        // back does.
        if (item.itemId == android.R.id.home) {
            presenter.onHomeClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does not call super, so back never closes the screen on its own. What happens next is left
     * to the presenter.
     */
    override fun onBackPressed() = presenter.onBackClicked()

    override fun onSetChanged() = presenter.onSetChanged()

    override fun showSets(sets: SetList) {
        // Each call builds a new adapter and replaces the one that copySet uses.
        adapter = SetListAdapter(sets, this)
        findViewById<ListView>(R.id.setsListView).adapter = adapter
    }

    /**
     * Sets travel as the JSON from SetList.toJson. The position is echoed back so the caller knows
     * which exercise they belong to. The work id is sent as its string form, or as a null extra
     * when there is none.
     */
    override fun setResultOk(setList: SetList, exerciseListNumber: Int, removeExercisePressed: Boolean, saveSetsWorkId: UUID?) {
        setResult(Activity.RESULT_OK, Intent()
            .putExtra(EXTRA_SETS, setList.toJson())
            .putExtra(EXTRA_POSITION, exerciseListNumber)
            .putExtra(EXTRA_REMOVE_EXERCISE, removeExercisePressed)
            .putExtra(EXTRA_SAVE_SETS_WORK_ID, saveSetsWorkId?.toString()))
    }

    /**
     * The cancelled result carries no data intent.
     */
    override fun setResultCancelled() = setResult(Activity.RESULT_CANCELED)

    override fun showExerciseName(exerciseName: String) {
        findViewById<TextView>(R.id.exerciseNameTextView).text = exerciseName
    }

    override fun showWeightUnit(weightUnit: String) {
        findViewById<TextView>(R.id.weightUnitTextView).text = weightUnit
    }

    /**
     * Both yes and no reach the presenter as true or false. Closing the dialog with back or by
     * tapping outside reports nothing.
     */
    override fun showRemoveExerciseDialog() = ViewUtils.showConfirmDialog(this,
        getString(R.string.sets_remove_exercise_question), Fn.Consumer { presenter.onRemoveExerciseDialogResult(it) })

    /**
     * Uses the getIntent overload that takes an exercise id string.
     */
    override fun navigateToExerciseDetailsPage(exerciseId: String) =
        startActivity(ExerciseDetailedActivity.getIntent(this, exerciseId))
}
