/*
 * Shows gym progress as two bar charts and a list of workouts. The first chart compares tonnage
 * and the second compares workouts added, each between period1 and period2. The list shows period1
 * workouts. The GymData arrives serialized in the fragment arguments, and getData reads it back
 * into gymData. initViews fills the workout list and then draws the charts through GraphUtils.
 * When gymData is null, it returns before drawing anything.
 */
package com.alvevex.gymwolf.main.progress

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.BarChart
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.progress.GymData
import com.alvevex.gymwolf.model.progress.GymWorkout
import com.alvevex.gymwolf.utils.GraphUtils

class ProgressGymFragment : ProgressBaseFragment() {

    companion object {

        fun getInstance(args: GymData?) =
            ProgressGymFragment().apply {
                arguments = Bundle().apply {
                    // getData reads with this same simpleName key, so both must change together,
                    // and a null GymData is stored and read back as null.
                    putSerializable(ProgressGymFragment::class.java.simpleName, args)
                }
            }
    }

    override fun getData(arguments: Bundle?) {
        gymData = arguments?.getSerializable(ProgressGymFragment::class.java.simpleName) as GymData?
    }

    private var gymData: GymData? = null

    private val graphUtils = GraphUtils()

    override fun getLayoutRes() = R.layout.fragment_progress_gym

    private var workoutList: ArrayList<GymWorkout> = arrayListOf()

    override fun initViews(view: View) {
        // The list is cleared first so that a repeated initViews call does not add the same
        // workouts twice.
        workoutList.clear()
        gymData?.let {
            workoutList.addAll(it.workouts.period1)
        } ?: return

        // The charts are drawn even when period1 has no workouts, but the adapter below is set
        // only when the list is non-empty.
        initGraphs()

        if (workoutList.size > 0) {
            initWorkoutList()
        }
    }

    private fun initGraphs() {
        initWeightLiftedGraph()
        initWorkoutGraph()
    }

    private fun initWeightLiftedGraph() {
        // period1 is passed as the current bar and period2 as the previous one, and a missing
        // value stays null through toFloat.
        val currentPeriod = gymData?.tonnage?.period1
        val previousPeriod = gymData?.tonnage?.period2
        context?.let {
            requireView().findViewById<BarChart>(R.id.gym_bar_chart_weight_lifted).apply {
                graphUtils.initPeriodBarChart(this)
                graphUtils.setPeriodBarData(
                    it,
                    this,
                    currentPeriod?.toFloat(),
                    previousPeriod?.toFloat(),
                    GraphUtils.UNIT_TYPE_WEIGHT
                )
            }
        }
    }

    private fun initWorkoutGraph() {
        // This is a count of workouts, so it uses UNIT_TYPE_INT where the tonnage chart uses
        // UNIT_TYPE_WEIGHT.
        val currentPeriod = gymData?.workouts_added?.period1
        val previousPeriod = gymData?.workouts_added?.period2
        context?.let {
            requireView().findViewById<BarChart>(R.id.gym_bar_chart_workout).apply {
                graphUtils.initPeriodBarChart(this)
                graphUtils.setPeriodBarData(
                    it,
                    this,
                    currentPeriod?.toFloat(),
                    previousPeriod?.toFloat(),
                    GraphUtils.UNIT_TYPE_INT
                )
            }
        }
    }

    private fun initWorkoutList() {
        requireView().findViewById<RecyclerView>(R.id.gym_recycler_view_workouts).adapter =
            GymWorkoutListAdapter(workoutList)
    }
}
