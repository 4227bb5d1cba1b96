/*
 * Sets up MPAndroidChart bar and pie charts and fills them with workout data. The init methods fix
 * axes, legends and touch behaviour, and the set methods build data sets, attach a value formatter
 * and call invalidate to redraw. initPeriodBarChart pairs with setPeriodBarData, whose two bars
 * sit at x 1 and 2. initWeeksBarChart pairs with setWeekBarData, whose stacked bars are labelled
 * by getWeekXLabels. Values are shown through UnitValueFormatter, which takes the user's metric
 * setting from UserDataProvider, or through WeekValueFormatter, which keeps a counter between
 * calls.
 */
package com.alvevex.gymwolf.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ViewPortHandler
import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.UserDataProvider
import com.alvevex.gymwolf.model.home.Weeks
import com.alvevex.gymwolf.model.progress.SummaryExercise
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class GraphUtils {
    fun initPeriodBarChart(chart: BarChart) {
        initBarChart(chart)
        val xAxis = chart.xAxis
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.textSize = TEXT_SIZE_PERIOD
        // IndexAxisValueFormatter maps each x index to an array slot: index 1 shows PERIOD_2_TEXT
        // and index 2 shows PERIOD_1_TEXT, matching the bars that setPeriodBarData places at x 1
        // (val2) and x 2 (val1); slot 0 stays blank.
        xAxis.valueFormatter = IndexAxisValueFormatter(arrayOf("", PERIOD_2_TEXT, PERIOD_1_TEXT))
        xAxis.mAxisMaximum = 1f
        // Granularity 1 keeps labels on whole x values, so each bar gets exactly one label and no
        // fractional positions repeat a label.
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
    }

    fun initWeeksBarChart(chart: BarChart) {
        initBarChart(chart)
        val xAxis = chart.xAxis
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.textSize = TEXT_SIZE_PERIOD
        // getWeekXLabels returns eight labels, oldest first, for x 0 to 7; setWeekBarData draws
        // weeksList[0] at the highest x, so with eight weeks the newest label sits under
        // weeksList[0].
        xAxis.valueFormatter = IndexAxisValueFormatter(getWeekXLabels())
        xAxis.mAxisMaximum = 1f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM

        val legend = chart.legend
        legend.isEnabled = true
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        // Both entries use the dark stack colours, which match the bars in set2 of setWeekBarData.
        val legends = arrayOf(
            LegendEntry("Gym", Legend.LegendForm.CIRCLE, 10f, 10f, null, BAR_STACK_COLOR_DARK[0]),
            LegendEntry(
                "Cardio",
                Legend.LegendForm.CIRCLE,
                10f,
                10f,
                null,
                BAR_STACK_COLOR_DARK[1]
            )
        )
        // setCustom replaces the generated legend, so the data sets' empty labels never appear in
        // it.
        legend.setCustom(arrayListOf(*legends))
    }

    /**
     * The hole with a wider transparent circle draws a ring around the centre text; entry labels
     * are turned off and slice names are left to the legend and the marker view.
     */
    fun initPieChart(chart: PieChart) {
        chart.description.isEnabled = false
        chart.setDrawCenterText(true)
        chart.centerText = "Gym"
        chart.setCenterTextColor(Color.BLACK)
        chart.setCenterTextSize(16f)
        chart.isDrawHoleEnabled = true
        chart.holeRadius = 30f
        chart.transparentCircleRadius = 40f
        chart.setExtraBottomOffset(10f)
        chart.setDrawEntryLabels(false)

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.VERTICAL
    }

    /**
     * val2 is the earlier period, drawn lighter at x 1, and val1 the recent one, drawn darker at x
     * 2; a null becomes 0, so its bar still exists with zero height; type picks the
     * UnitValueFormatter branch.
     */
    fun setPeriodBarData(
        context: Context,
        chart: BarChart,
        val1: Float?,
        val2: Float?,
        type: Int
    ) {
        val values = arrayListOf(
            BarEntry(1f, val2 ?: 0f, ContextCompat.getDrawable(context, R.drawable.ic_launcher))
        )
        val valuesThis = arrayListOf(
            BarEntry(2f, val1 ?: 0f, ContextCompat.getDrawable(context, R.drawable.ic_launcher))
        )

        val set1 = BarDataSet(values, "")
        set1.setDrawIcons(false)
        set1.setDrawValues(true)
        set1.color = BAR_COLOR_LIGHT

        val set2 = BarDataSet(valuesThis, "")
        set2.setDrawIcons(false)
        set2.setDrawValues(true)
        set2.color = BAR_COLOR_DARK

        // BarData takes a list of IBarDataSet, so the list of BarDataSet is cast to that type.
        val dataSets = arrayListOf(set1, set2) as ArrayList<IBarDataSet>

        // The unit setting is read on every call, so a changed metric/imperial choice shows on the
        // next redraw.
        val userData = UserDataProvider().userData
        val data = BarData(dataSets)
        data.setValueTextSize(TEXT_SIZE_VALUE)
        data.setValueFormatter(
            UnitValueFormatter(
                context,
                type,
                userData.settings.isUnitMetric
            )
        )
        data.setValueTextColor(Color.BLACK)
        chart.data = data
        chart.invalidate()
    }

    /**
     * weeksList must not be empty, or weeksList[0] throws. Each week becomes a stacked bar of gym
     * then cardio, placed in reverse: with three weeks, index 0 goes to x 2, index 1 to x 1, index
     * 2 to x 0. Only index 0 goes into set1 with the light colours; the rest go into set2.
     */
    fun setWeekBarData(context: Context, chart: BarChart, weeksList: ArrayList<Weeks>) {
        val values =
            arrayListOf(
                BarEntry(
                    (weeksList.size - 1).toFloat(),
                    floatArrayOf(weeksList[0].gym.toFloat(), weeksList[0].cardio.toFloat()),
                    ContextCompat.getDrawable(context, R.drawable.ic_launcher)
                )
            )
        val valuesThis =
            arrayListOf<BarEntry>()

        if (weeksList.size > 1)  {
            for (i in 1 until weeksList.size) {
                valuesThis.add(
                    BarEntry(
                        (weeksList.size - 1 - i).toFloat(),
                        floatArrayOf(weeksList[i].gym.toFloat(), weeksList[i].cardio.toFloat()),
                        ContextCompat.getDrawable(context, R.drawable.ic_launcher)
                    )
                )
            }
        }

        val set1 = BarDataSet(values, "")
        set1.setDrawIcons(false)
        set1.colors = BAR_STACK_COLOR_LIGHT
        // stackLabels name the two segments of each stacked bar in the same order as the float
        // arrays.
        set1.stackLabels = arrayOf("Gym", "Cardio")

        val set2 = BarDataSet(valuesThis, "")
        set2.setDrawIcons(false)
        set2.colors = BAR_STACK_COLOR_DARK
        set2.stackLabels = arrayOf("Gym", "Cardio")

        val dataSets = arrayListOf(set1, set2) as ArrayList<IBarDataSet>

        val data = BarData(dataSets)
        data.setDrawValues(true)
        data.setValueTextSize(TEXT_SIZE_VALUE)
        // WeekValueFormatter keeps state between calls, so a new instance per data set starts its
        // counter at 0.
        data.setValueFormatter(
            WeekValueFormatter()
        )
        data.setValueTextColor(Color.BLACK)
        chart.data = data
        chart.invalidate()
    }

    /**
     * Each exercise becomes one slice sized by its workout count and named by its name; an empty
     * list gives a chart with no slices.
     */
    fun setWorkoutPieData(context: Context, chart: PieChart, popularExerciseList: ArrayList<SummaryExercise>, type: Int) {
        val entries = ArrayList<PieEntry>(popularExerciseList.size)
        for (exercise in popularExerciseList) {
            entries.add(
                PieEntry(
                    exercise.workouts.toFloat(),
                    exercise.name
                )
            )
        }

        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.setDrawValues(true)
        // The library reuses colours by index modulo list size, so an eleventh slice gets the
        // first of the ten palette colours again.
        dataSet.colors = COLOR_PALETTE
        dataSet.sliceSpace = 3f
        // Slice spacing is turned off automatically when slices are too small for the 3-unit gap.
        dataSet.setAutomaticallyDisableSliceSpacing(true)

        val data = PieData(dataSet)
        data.setValueTextSize(16f)
        data.setValueTextColor(Color.WHITE)
        val userData = UserDataProvider().userData
        data.setValueFormatter(
            UnitValueFormatter(
                context,
                type,
                userData.settings.isUnitMetric
            )
        )
        // The marker shows name and count for a highlighted slice; DataMarkerView only accepts
        // PieEntry values.
        chart.marker = DataMarkerView(context, R.layout.layout_marker_view)
        chart.data = data
        chart.invalidate()
    }

    /**
     * Touch, zoom and scaling are off, so bars cannot be highlighted or moved. Both y axes are
     * hidden, but their minimum of 0 keeps every bar growing from zero, and unclipped values can
     * be drawn above the tallest bar.
     */
    private fun initBarChart(chart: BarChart) {
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.setClipValuesToContent(false)
        chart.setPinchZoom(false)
        chart.isScaleEnabled = false
        chart.setTouchEnabled(false)
        chart.setDrawGridBackground(false)
        val description = chart.description
        description.text = ""
        chart.contentDescription = ""

        val legend = chart.legend
        legend.isEnabled = false

        val axisLeft = chart.axisLeft
        axisLeft.isEnabled = false
        axisLeft.setDrawGridLines(false)
        axisLeft.setDrawLabels(false)
        axisLeft.setDrawZeroLine(false)
        axisLeft.axisMinimum = 0f

        val axisRight = chart.axisRight
        axisRight.isEnabled = false
        axisRight.setDrawGridLines(false)
        axisRight.setDrawLabels(false)
        axisRight.setDrawZeroLine(false)
        axisRight.axisMinimum = 0f
    }


    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting it lands on the Saturday before today,
     * even when today is Saturday. Going back eight weeks and then adding seven days eight times
     * yields eight Saturdays, the last being that latest past Saturday.
     */
    private fun getWeekXLabels(): ArrayList<String> {
        val tempList: ArrayList<String> = ArrayList()

        val cal: Calendar = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_MONTH, -cal.get(Calendar.DAY_OF_WEEK))
        cal.add(Calendar.DAY_OF_MONTH, -8 * 7)
        var oldMonth = -1

        for (i in 0..7) {
            cal.add(Calendar.DAY_OF_MONTH, 7)

            var outputDate =
                cal[Calendar.DAY_OF_MONTH].toString()
            // The first label and any label whose month differs from the one before it get the
            // short month name in the default locale; other labels show the day number only.
            if (oldMonth != cal.get(Calendar.MONTH)) {
                val sdf = SimpleDateFormat("MMM", Locale.getDefault())
                outputDate = sdf.format(cal.time) + " " + outputDate
                oldMonth = cal[Calendar.MONTH]
            }

            tempList.add(outputDate)
        }

        return tempList
    }

    companion object {
        var TEXT_SIZE_PERIOD = 10f
        var TEXT_SIZE_VALUE = 16f
        var PERIOD_1_TEXT = "Last 30 days"
        var PERIOD_2_TEXT = "30 days before that"
        /**
         * The UNIT_TYPE values choose the UnitValueFormatter branch; UNIT_TYPE_NORMAL and any
         * unknown value fall through to plain Float text.
         */
        val UNIT_TYPE_NORMAL = 0
        var UNIT_TYPE_INT = 1
        var UNIT_TYPE_TIME = 2
        var UNIT_TYPE_DISTANCE = 3
        var UNIT_TYPE_WEIGHT = 4
        /**
         * Both bar colours are the same green; only the alpha differs, 180 for the earlier period
         * and 255 for the recent one.
         */
        val BAR_COLOR_LIGHT = Color.argb(180, 46, 204, 113)
        val BAR_COLOR_DARK = Color.argb(255, 46, 204, 113)
        val BAR_STACK_COLOR_LIGHT = arrayListOf(
            Color.parseColor("#40000000"),
            Color.parseColor("#20000000")
        )
        val BAR_STACK_COLOR_DARK = arrayListOf(
            Color.parseColor("#007ee8"),
            Color.parseColor("#219fff")
        )
        val COLOR_PALETTE = arrayListOf(
            Color.parseColor("#7db6e8"),
            Color.parseColor("#95eb83"),
            Color.parseColor("#f5a262"),
            Color.parseColor("#8189e6"),
            Color.parseColor("#ed5f80"),
            Color.parseColor("#e3cf5f"),
            Color.parseColor("#434347"),
            Color.parseColor("#328f8d"),
            Color.parseColor("#f05d5d"),
            Color.parseColor("#85d6ce")
        )
    }

    @SuppressLint("ViewConstructor")
    class DataMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {
        private var label: TextView = findViewById(R.id.marker_view_label)

        /**
         * The cast throws for anything but a PieEntry, so this marker only fits pie charts; the y
         * value is truncated to an integer for the label.
         */
        override fun refreshContent(e: Entry, highlight: Highlight?) {
            val l = e as PieEntry
            label.text =
                context.getString(R.string.progress_summary_marker_view_label, l.label, l.y.toInt())
            setOffset(25f, 28f)
            invalidate()
            super.refreshContent(e, highlight)
        }
    }

    /**
     * The library calls the formatter once per stack segment, and this formatter returns the bar's
     * total (entry.y) rather than the segment value. A segment whose range has from equal to to
     * has zero height.
     */
    class WeekValueFormatter : IValueFormatter {
        private var toggle = 0
        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            val barEntry = entry as BarEntry

            // When both stack parts are non-empty, the total is shown only once per entry
            return if (barEntry.ranges[0].to == barEntry.ranges[0].from || barEntry.ranges[1].to == barEntry.ranges[1].from
            ) {
                toggle = 0
                barEntry.y.toInt().toString()
            } else {
                // Counting assumes calls for one bar arrive as a pair. With gym 3 and cardio 2,
                // the first call returns "" and the second returns "5", then the counter resets
                // for the next bar.
                toggle += 1
                if (toggle == 2) {
                    toggle = 0
                    barEntry.y.toInt().toString()
                } else {
                    ""
                }
            }
        }
    }

    /**
     * Turns a chart value into display text by type, using isMetric for distance and weight.
     */
    class UnitValueFormatter(
        private val context: Context,
        private val type: Int,
        private val isMetric: Boolean
    ) : IValueFormatter {
        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            return when {
                type == UNIT_TYPE_DISTANCE -> {
                    // The value is truncated to whole metres before conversion, so 1500.9 is
                    // passed as 1500.
                    UnitUtils.getDistanceByMeter(context, value.toInt(), isMetric)
                }
                type == UNIT_TYPE_WEIGHT -> {
                    UnitUtils.getWeight(context, value, isMetric)
                }
                type == UNIT_TYPE_TIME -> {
                    // The value is read as a count of seconds and truncated to a Long.
                    TimeUtils.getYDHMFromSeconds(value.toLong())
                }
                type == UNIT_TYPE_INT -> {
                    // Truncates rather than rounds, so 12.7 shows as 12, whereas the else branch
                    // would show 12.7.
                    value.toInt().toString()
                }
                else -> {
                    value.toString()
                }
            }
        }
    }
}
