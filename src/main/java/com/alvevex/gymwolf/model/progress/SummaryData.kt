/*
 * Pairs summary counts of workouts added with the popular exercises for two periods.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class SummaryData(
        val workouts_added: BasePeriodLong,
        val popular_exercises: SummaryPopularExerciseList
) : Serializable
