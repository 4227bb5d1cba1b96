/*
 * Shows cardio progress from a CardioData object passed in the fragment arguments. getInstance
 * stores the data under the class's simple name, getData reads it back into cardioData, and
 * initViews then builds the screen. The screen has three bar charts comparing period1 with period2
 * for distance, duration and added workouts, plus a list of the period1 workouts. When no data
 * arrives, nothing is drawn.
 */
package com.alvevex.gymwolf.main.progress

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.progress.CardioData
import com.alvevex.gymwolf.model.progress.CardioWorkout
import com.alvevex.gymwolf.utils.GraphUtils

class ProgressCardioFragment : ProgressBaseFragment() {

    /**
     * Set only by getData; it is null when there are no arguments or no value under the key, and
     * initViews then skips all drawing.
     */
    private var cardioData: CardioData? = null

    private val graphUtils = GraphUtils()

    /**
     * Handed to the adapter as the same list object, so initViews clears it before refilling to
     * avoid duplicate rows when views are built again.
     */
    private var workoutList = ArrayList<CardioWorkout>()

    override fun getLayoutRes(): Int {
        return R.layout.fragment_progress_cardio
    }

    override fun getData(arguments: Bundle?) {
        // The key must match the one used in getInstance.
        cardioData =
            arguments?.getSerializable(ProgressCardioFragment::class.java.simpleName) as CardioData?
    }

    override fun initViews(view: View) {
        workoutList.clear()
        if (cardioData == null) return
        // Only period1 workouts are listed; period2 is used only by the charts.
        cardioData?.let { workoutList.addAll(it.workouts.period1) }
        initGraphs()
        // The adapter is attached only when workouts exist, otherwise the RecyclerView is left
        // without one.
        if (workoutList.size > 0) initWorkoutList()
    }

    private fun initGraphs() {
        initDistanceGraph()
        initTimeGraph()
        initWorkoutGraph()
    }

    private fun initDistanceGraph() {
        val distance1 = cardioData?.distance?.period1
        val distance2 = cardioData?.distance?.period2
        // Runs only while a context exists; initPeriodBarChart sets up the chart before
        // setPeriodBarData fills it, and missing period values are passed on as null.
        context?.let {
            graphUtils.initPeriodBarChart(requireView().findViewById(R.id.cardio_bar_chart_distance))
            graphUtils.setPeriodBarData(
                it,
                requireView().findViewById(R.id.cardio_bar_chart_distance),
                distance1?.toFloat(),
                distance2?.toFloat(),
                GraphUtils.UNIT_TYPE_DISTANCE
            )
        }
    }

    private fun initTimeGraph() {
        val time1 = cardioData?.duration?.period1
        val time2 = cardioData?.duration?.period2
        context?.let {
            graphUtils.initPeriodBarChart(requireView().findViewById(R.id.cardio_bar_chart_time))
            graphUtils.setPeriodBarData(
                it,
                requireView().findViewById(R.id.cardio_bar_chart_time),
                time1?.toFloat(),
                time2?.toFloat(),
                GraphUtils.UNIT_TYPE_TIME
            )
        }
    }

    private fun initWorkoutGraph() {
        val workout1 = cardioData?.workouts_added?.period1
        val workout2 = cardioData?.workouts_added?.period2
        context?.let {
            graphUtils.initPeriodBarChart(requireView().findViewById(R.id.cardio_bar_chart_workout))
            // Workout counts use the integer unit type, unlike the distance and time charts.
            graphUtils.setPeriodBarData(
                it,
                requireView().findViewById(R.id.cardio_bar_chart_workout),
                workout1?.toFloat(),
                workout2?.toFloat(),
                GraphUtils.UNIT_TYPE_INT
            )
        }
    }

    private fun initWorkoutList() {
        requireView().findViewById<RecyclerView>(R.id.cardio_recycler_view_workouts).adapter =
            CardioWorkoutListAdapter(workoutList)
    }

    companion object {
        fun getInstance(cardioData: CardioData?): ProgressCardioFragment {
            return ProgressCardioFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        ProgressCardioFragment::class.java.simpleName,
                        cardioData
                    )
                }
            }
        }
    }
}
