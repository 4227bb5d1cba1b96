/*
 * Shows the summary page with a bar chart and a pie chart. The bar chart compares workouts added
 * in period1 against period2. The pie chart shows period1's popular exercises. SummaryData arrives
 * serialized in the arguments under the class's simple name, and getData restores it. initViews
 * copies the exercises and then draws the graphs. It returns before drawing anything when
 * summaryData is null.
 */
package com.alvevex.gymwolf.main.progress

import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.model.progress.SummaryData
import com.alvevex.gymwolf.model.progress.SummaryExercise
import com.alvevex.gymwolf.utils.GraphUtils

class ProgressSummaryFragment : ProgressBaseFragment() {

    companion object {

        fun getInstance(args: SummaryData?) =
            ProgressSummaryFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ProgressSummaryFragment::class.java.simpleName, args)
                }
            }
    }

    override fun getData(arguments: Bundle?) {
        // The key must match the one written in getInstance, otherwise summaryData stays null and
        // nothing is drawn.
        summaryData = arguments?.getSerializable(ProgressSummaryFragment::class.java.simpleName) as SummaryData?
    }

    private var summaryData: SummaryData? = null

    private val graphUtils = GraphUtils()

    override fun getLayoutRes() = R.layout.fragment_progress_summary

    private var popularExerciseList: ArrayList<SummaryExercise> = arrayListOf()

    override fun initViews(view: View) {
        // Clearing first keeps the exercise list from holding duplicates if initViews runs again
        // on a recreated view.
        popularExerciseList.clear()
        summaryData?.let {
            // Only period1 of popular_exercises is copied, so the pie chart reflects the current
            // period alone.
            popularExerciseList.addAll(it.popular_exercises.period1)
        } ?: return

        initGraphs()
    }

    private fun initGraphs() {
        initWorkoutGraph()
        // An empty exercise list leaves the pie chart uninitialised, while the workout bar chart
        // is still drawn.
        if (popularExerciseList.size > 0) {
            initPopularExerciseGraph()
        }
    }

    private fun initWorkoutGraph() {
        // period1 is passed as the current value and period2 as the previous one, and a missing
        // count is passed on as null.
        val currentPeriod = summaryData?.workouts_added?.period1
        val previousPeriod = summaryData?.workouts_added?.period2
        context?.let {
            requireView().findViewById<BarChart>(R.id.summary_bar_chart_workout).apply {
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

    private fun initPopularExerciseGraph() {
        context?.let {
            requireView().findViewById<PieChart>(R.id.summary_bar_chart_popular_exercises).apply {
                graphUtils.initPieChart(this)
                graphUtils.setWorkoutPieData(
                    it,
                    this,
                    popularExerciseList,
                    GraphUtils.UNIT_TYPE_INT
                )
            }
        }
    }
}
