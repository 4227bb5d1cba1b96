/*
 * Keeps popular exercises as two lists, period1 and period2, each an ArrayList of SummaryExercise.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable
import java.util.ArrayList

data class SummaryPopularExerciseList(
        val period1: ArrayList<SummaryExercise>,
        val period2: ArrayList<SummaryExercise>
) : Serializable
