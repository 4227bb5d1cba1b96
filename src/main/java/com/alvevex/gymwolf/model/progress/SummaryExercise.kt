/*
 * Pairs an exercise name with a workout count held as an Int.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class SummaryExercise(
        val name: String,
        val workouts: Int
) : Serializable
