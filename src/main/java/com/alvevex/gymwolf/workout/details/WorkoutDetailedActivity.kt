/*
 * Shows one workout's details in a cardio or gym fragment and lets the user delete it or save it
 * as a template. The presenter is built from the intent's id and optional serialized workout. It
 * calls showLoading, showWorkout and hideLoading, or showWorkoutError, which closes the screen.
 * mFragment is the shared state. showWorkout or attachFragment sets it, and it backs the workout
 * property that the delete and template requests read. Those requests go straight to Api1, and a
 * successful delete returns RESULT_OK with EXTRA_WORKOUT_REMOVED to the caller.
 */
package com.alvevex.gymwolf.workout.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.GetLocalWorkoutUseCase
import com.alvevex.gymwolf.domain.GetRemoteWorkoutUseCase
import com.alvevex.gymwolf.domain.GetWorkoutUseCase
import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.model.CreateWorkoutTemplateRequest
import com.alvevex.gymwolf.model.CreateWorkoutTemplateResponse
import com.alvevex.gymwolf.model.DeleteWorkoutResult
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutRequest
import com.alvevex.gymwolf.utils.ViewUtils
import com.alvevex.gymwolf.workout.views.WorkoutActivityFragment
import com.alvevex.gymwolf.workout.views.cardio.CardioFragment
import com.alvevex.gymwolf.workout.views.gym.GymFragment

class WorkoutDetailedActivity : BaseMvpActivity<WorkoutDetailedPresenter>(), WorkoutActivityFragment.HostingActivity, WorkoutDetailedView {


    companion object {
        /**
         * The setter is private, and no code in this class assigns it, so it keeps its starting
         * value.
         */
        var REQ_WORKOUT_DETAILS = 1011
            private set
        const val EXTRA_WORKOUT = "workout"
        const val EXTRA_WORKOUT_ID = "workout_id"
        const val EXTRA_WORKOUT_REMOVED = "workout_removed"

        fun getIntent(context: Context, workoutId: String): Intent =
            createIntent(context, workoutId)

        fun getIntent(context: Context, workout: Workout): Intent =
            createIntent(context, workout.id, workout)

        /**
         * The id extra is always set. The workout extra is null when the screen is opened by id,
         * so the presenter fetches the workout. When a Workout is passed, the presenter reads it
         * back with getSerializableExtra and shows it without a fetch.
         */
        private fun createIntent(context: Context, workoutId: String?, workout: Workout? = null): Intent {
            val intent = Intent(context, WorkoutDetailedActivity::class.java)
            intent.putExtra(EXTRA_WORKOUT_ID, workoutId)
            intent.putExtra(EXTRA_WORKOUT, workout)
            return intent
        }
    }

    /**
     * Stays null until a workout is shown or a fragment reports itself. Each showWorkout replaces
     * it.
     */
    private var mFragment: WorkoutActivityFragment<*>? = null
    /**
     * Tracks only the presenter's loading bar. The delete and template requests create their own
     * bars, which are not stored here.
     */
    private var loadingBar: LoadingBar? = null
    /**
     * Throws until showWorkout or attachFragment has set mFragment, so the delete and template
     * actions do nothing until a fragment is in place.
     */
    private val workout: Workout
        get() = mFragment!!.workout
    /**
     * Stays null until onCreateOptionsMenu runs. It is kept so showWorkout can hide the template
     * action when the workout arrives after the menu was built.
     */
    private var menu: Menu? = null

    // region override BaseMvpActivity
    override fun createPresenter() = WorkoutDetailedPresenter(
        view = this,
        workoutId = intent.getStringExtra(EXTRA_WORKOUT_ID),
        workout = intent.getSerializableExtra(EXTRA_WORKOUT) as Workout?,
        getWorkoutUseCase = GetWorkoutUseCase(GetLocalWorkoutUseCase(), GetRemoteWorkoutUseCase()),
        newWorkoutCommentObserver = NewWorkoutCommentObserver(LocalBroadcastManager.getInstance(this))
    )

    // endregion

    // region override AppCompatActivity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.workout_detailed_activity_layout)

        initToolbar()
        setTitle(getString(R.string.workout))
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The action bar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 10f
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.workout_detailed, menu)
        // A cardio workout shown before the menu existed loses the template action here.
        if (mFragment is CardioFragment) menu.findItem(R.id.saveWorkoutTemplateAction).apply { isVisible = false; isEnabled = false }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.removeWorkoutAction -> {
                // The dialog passes its answer on, and deleteWorkout does nothing when it is
                // false. Until the workout is shown there is nothing to remove.
                if (mFragment != null) ViewUtils.showConfirmDialog(this, "Are you sure you want to remove this workout?", Fn.Consumer<Boolean> { this.deleteWorkout(it) })
                true
            }
            R.id.saveWorkoutTemplateAction -> {
                if (mFragment != null) showSaveWorkoutTemplateDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onBackPressed() {
        // When the fragment reports changes, it handles the press itself and the screen stays
        // open. The toolbar home button also goes through this path, because it calls
        // onBackPressed.
        if (mFragment != null && mFragment!!.isInfoChanged()) {
            mFragment!!.handleBackPressed()
            return
        }

        super.onBackPressed()
    }
    // endregion

    // region implement WorkoutDetailedView

    override fun showLoading() {
        // Repeated calls reuse the bar that is already showing, so bars don't stack. hideLoading
        // clears it, which lets the next showLoading create a new one.
        if (loadingBar == null) {
            loadingBar = LoadingBar.create(this)
            loadingBar?.show()
        }
    }

    override fun hideLoading() {
        loadingBar?.dismiss()
        loadingBar = null
    }

    override fun showWorkout(workout: Workout) {
        // A workout for which isCardio is true gets a CardioFragment, and any other workout gets a
        // GymFragment.
        val fragment = if (workout.isCardio()) CardioFragment.newInstance(workout) else GymFragment.newInstance(workout)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, fragment.tag).commit()
        // commit only schedules the transaction, but mFragment is set at once, so the menu actions
        // and back handling see the new fragment before it is attached.
        mFragment = fragment
        // Covers the case where the menu already exists. A later non-cardio workout does not make
        // the hidden action visible again.
        if (workout.isCardio()) {
            menu?.run {
                findItem(R.id.saveWorkoutTemplateAction)?.apply {
                    isVisible = false
                    isEnabled = false
                }
            }
        }
    }

    override fun showWorkoutError() {
        ViewUtils.displayToast(this, getString(R.string.workout_failed_to_load))
        // A failed load closes the screen right after the toast, so the user is never left on an
        // empty screen.
        finish()
    }
    // endregion

    // region implement WorkoutActivityFragment.HostingActivity
    override fun attachFragment(index: Int, f: WorkoutActivityFragment<*>) {
        // The index is ignored, and the last fragment reported replaces any earlier one.
        mFragment = f
    }

    override fun disableFragmentsToggle() {
    }

    // endregion

    private fun saveWorkoutTemplate(planName: String) {
        // An empty name sends no request and is reported through the same toast path as a server
        // failure.
        if (planName.isEmpty()) {
            onSaveWorkoutTemplateFailure("Must provide name")
            return
        }

        // workout reads mFragment, which is non-null here because the menu action checks it before
        // opening the dialog.
        val request = CreateWorkoutTemplateRequest(ApiProvider.getSessionId(), workout)
        request.setName(planName)

        // The result is wrapped in LoadingBar.create(this).displayUntil. dispatch sends a success
        // to onSaveWorkoutTemplateSuccess and a failure message to onSaveWorkoutTemplateFailure.
        Api1.call(Api1.CreateWorkoutTemplate(), request, LoadingBar.create(this).displayUntil(Fn.Consumer<Fn.Try<CreateWorkoutTemplateResponse>> { t ->
            t.dispatch(
                Fn.Consumer<CreateWorkoutTemplateResponse> { response -> this.onSaveWorkoutTemplateSuccess(response) },
                Fn.Consumer<String> { message -> this.onSaveWorkoutTemplateFailure(message) })
        }))
    }

    private fun onSaveWorkoutTemplateSuccess(response: CreateWorkoutTemplateResponse) {
        // A response can arrive and still report failure. Its message is then shown the same way
        // as a transport error.
        if (!response.isSuccess) {
            onSaveWorkoutTemplateFailure(response.message)
            return
        }

        // This runs only after the server has confirmed the save.
        DataUpdateSyncUseCase().execute()

        ViewUtils.displayToast(this@WorkoutDetailedActivity, "Successfully saved")
    }

    private fun onSaveWorkoutTemplateFailure(errorMessage: String) {
        ViewUtils.displayToast(this@WorkoutDetailedActivity, errorMessage)
    }

    private fun showSaveWorkoutTemplateDialog() {
        SaveAsWorkoutPlanDialog(this) { saveWorkoutTemplate(it) }.show()
    }

    private fun deleteWorkout(confirmed: Boolean) {
        // When the user cancels the dialog, it passes false and no request is sent.
        if (!confirmed) {
            return
        }

        Api1.call(
            Api1.DeleteWorkout(),
            WorkoutRequest(ApiProvider.getSessionId(), workout.workoutId),
            LoadingBar.create(this).displayUntil(Fn.Consumer<Fn.Try<DeleteWorkoutResult>> { t ->
                t.dispatch(
                    Fn.Consumer<DeleteWorkoutResult> { result -> this.onDeleteWorkoutSuccess(result) },
                    Fn.Consumer<String> { message -> this.onDeleteWorkoutFailure(message) })
            })
        )
    }

    private fun onDeleteWorkoutSuccess(ignore: DeleteWorkoutResult) {
        // After the server confirms, the workout is also removed from the shared
        // WorkoutDataProvider data.
        WorkoutDataProvider.getWorkoutData().removeWorkout(workout)

        // The caller can tell a removal apart from a plain back press by RESULT_OK together with
        // this extra set to true.
        val result = Intent()
        result.putExtra(EXTRA_WORKOUT_REMOVED, true)
        setResult(Activity.RESULT_OK, result)

        finish()
    }

    private fun onDeleteWorkoutFailure(errorMessage: String) {
        // The server's message is ignored, and a fixed text is shown instead.
        ViewUtils.displayToast(this@WorkoutDetailedActivity, "Error removing workout")
    }
}
