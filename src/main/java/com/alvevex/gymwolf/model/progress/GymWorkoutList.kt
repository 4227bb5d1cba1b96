/*
 * Holds two workout lists, period1 and period2, each a Serializable ArrayList of GymWorkout.
 */
package com.alvevex.gymwolf.model.progress

import java.io.Serializable
import java.util.ArrayList

data class GymWorkoutList(
        val period1: ArrayList<GymWorkout>,
        val period2: ArrayList<GymWorkout>
) : Serializable
