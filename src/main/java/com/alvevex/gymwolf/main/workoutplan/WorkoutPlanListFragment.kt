/*
 * Shows the user's workout plans in a RecyclerView and forwards every tap to the presenter.
 * initViews builds the adapter once, with the user data, and wires the add button. The presenter
 * is made with GetWorkoutPlansUseCase and answers through showWorkoutPlans or showNoWorkoutPlans.
 * A chosen plan opens WorkoutPlanActivity with the workout's id. Adding a plan switches the host
 * MainActivity to its workout list.
 */
package com.alvevex.gymwolf.main.workoutplan

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.common.BaseMvpFragment
import com.alvevex.gymwolf.domain.GetWorkoutPlansUseCase
import com.alvevex.gymwolf.main.MainActivity
import com.alvevex.gymwolf.model.Workout
import com.alvevex.gymwolf.plan.WorkoutPlanActivity

/**
 * The user's workout plans. Plans are made from workouts, so "add plan" leads to the workouts.
 */
class WorkoutPlanListFragment : BaseMvpFragment<WorkoutPlanListPresenter>(), WorkoutPlanListView, WorkoutPlanAdapter.Listener {

    /**
     * Set in initViews. The show callbacks use it, so they must not run before initViews.
     */
    private lateinit var adapter: WorkoutPlanAdapter

    override fun getLayoutRes() = R.layout.workout_plan_list_fragment

    override fun createPresenter() = WorkoutPlanListPresenter(this, GetWorkoutPlansUseCase())

    override fun initViews(view: View) {
        adapter = WorkoutPlanAdapter(this, UserDataProvider().userData)
        view.findViewById<RecyclerView>(R.id.workoutPlansRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified because inside apply, a bare "adapter" would name the RecyclerView's own
            // property.
            adapter = this@WorkoutPlanListFragment.adapter
        }
        view.findViewById<View>(R.id.addPlanButton).setOnClickListener { presenter.onAddPlanClicked() }
    }

    override fun onWorkoutClicked(workout: Workout) = presenter.onWorkoutClicked(workout)

    /**
     * The cast works only while the host is MainActivity. Any other host throws
     * ClassCastException.
     */
    override fun openWorkoutListScreen() = (requireActivity() as MainActivity).showWorkoutList()

    override fun showWorkoutPlans(workouts: List<Workout>) {
        // Hides the empty-list message so that it disappears once plans arrive after an earlier
        // empty result.
        requireView().findViewById<View>(R.id.noWorkoutPlansTextView).visibility = View.GONE
        adapter.setWorkouts(workouts)
    }

    override fun showNoWorkoutPlans() {
        requireView().findViewById<View>(R.id.noWorkoutPlansTextView).visibility = View.VISIBLE
    }

    override fun openWorkoutPlanScreen(workout: Workout) =
        startActivity(WorkoutPlanActivity.getIntent(requireContext(), workout.id))
}
