/*
 * One workout, holding its exercises, id, notes and a workout_date kept as a Long.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class GymWorkout(
        val exercises: ArrayList<GymExercise>,
        val id: Long,
        val notes: String,
        val workout_date: Long
) : Serializable
