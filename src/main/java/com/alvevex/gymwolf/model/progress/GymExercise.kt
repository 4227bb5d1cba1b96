/*
 * One exercise's tonnage, rep count and name, Serializable so that workouts holding it can be
 * serialized.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable

data class GymExercise(
        val tonnage: Double,
        val reps: Int,
        val name: String
) : Serializable
