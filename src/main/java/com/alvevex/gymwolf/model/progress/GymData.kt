/*
 * Bundles gym tonnage, rep and workout-count totals with the workouts themselves, all
 * Serializable.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class GymData(
        val tonnage: BasePeriodDouble,
        val reps: BasePeriodLong,
        val workouts_added: BasePeriodLong,
        val workouts: GymWorkoutList
) : Serializable
