/*
 * Shows one workout plan, chosen by the id in the intent, and offers a button that creates a
 * workout from it. The presenter receives that id, the user data, a GetWorkoutPlanUseCase built
 * from the plans and remote-plan use cases, and CreateWorkoutFromTemplateUseCase. It drives the
 * screen through showLoading, hideLoading, showWorkout or showWorkoutError. Row taps and the
 * create button go to the presenter. openExerciseScreen and openWorkoutScreen are the callbacks
 * that start the next screens.
 */
package com.alvevex.gymwolf.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BaseMvpActivity
import com.alvevex.gymwolf.domain.CreateWorkoutFromTemplateUseCase
import com.alvevex.gymwolf.domain.GetRemoteWorkoutPlanUseCase
import com.alvevex.gymwolf.domain.GetWorkoutPlanUseCase
import com.alvevex.gymwolf.domain.GetWorkoutPlansUseCase
import com.alvevex.gymwolf.exercise.ExerciseDetailedActivity
import com.alvevex.gymwolf.helpers.LoadingBar
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.model.WorkoutExercise
import com.alvevex.gymwolf.workout.details.WorkoutDetailedActivity

/**
 * One workout plan: its exercises with their sets, and a new workout made from it.
 */
class WorkoutPlanActivity : BaseMvpActivity<WorkoutPlanPresenter>(), WorkoutPlanView, ExercisesAdapter.Listener {

    companion object {
        private const val EXTRA_WORKOUT_PLAN_ID = "workout_plan_id"

        /**
         * The id is a String. createPresenter reads it back under the same key, and a missing
         * extra arrives as null.
         */
        fun getIntent(context: Context, workoutPlanId: String): Intent =
            Intent(context, WorkoutPlanActivity::class.java).putExtra(EXTRA_WORKOUT_PLAN_ID, workoutPlanId)
    }

    /**
     * One instance is shared by the presenter and each ExercisesAdapter, so both read the same
     * user data.
     */
    private val userData = WorkoutPlanActivityUserDataProvider().userData
    /**
     * lazy delays LoadingBar.create(this) until the first showLoading or hideLoading, which comes
     * after construction.
     */
    private val loadingBar by lazy { LoadingBar.create(this) }

    override fun createPresenter() = WorkoutPlanPresenter(this, intent.getStringExtra(EXTRA_WORKOUT_PLAN_ID), userData,
        GetWorkoutPlanUseCase(GetWorkoutPlansUseCase(), GetRemoteWorkoutPlanUseCase()), CreateWorkoutFromTemplateUseCase())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workout_plan_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The !! holds because the toolbar was set as the action bar on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<View>(R.id.createWorkoutButton).setOnClickListener { presenter.onCreateFromTemplateClicked() }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun showLoading() = loadingBar.show()

    override fun hideLoading() = loadingBar.dismiss()

    override fun showToast(stringRes: Int) = Toast.makeText(this, stringRes, Toast.LENGTH_LONG).show()

    override fun showWorkout(workout: Workout, unit: String) {
        title = workout.name
        supportActionBar!!.subtitle = unit
        // Builds a fresh ExercisesAdapter on each call, bound to exercisesLayout. Because the
        // activity is its listener, row taps come back through onExerciseClicked.
        ExercisesAdapter(findViewById(R.id.exercisesLayout), userData, this).setExercises(workout.exercises)
    }

    override fun showWorkoutError() {
        showToast(R.string.workout_plan_failed_to_load)
        // The toast stays on screen after finish closes the activity, so the user still sees why
        // the plan closed.
        finish()
    }

    override fun onExerciseClicked(exercise: WorkoutExercise) = presenter.onExerciseClicked(exercise)

    override fun openExerciseScreen(exercise: WorkoutExercise) =
        startActivity(ExerciseDetailedActivity.getIntent(this, exercise))

    override fun openWorkoutScreen(workout: Workout) = startActivity(WorkoutDetailedActivity.getIntent(this, workout))
}
