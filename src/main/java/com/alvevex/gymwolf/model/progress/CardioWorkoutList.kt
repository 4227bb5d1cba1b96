/*
 * Keeps two mutable CardioWorkout lists, one per period, matching the period1/period2 split.
 */
package com.alvevex.gymwolf.model.progress

import java.util.ArrayList

data class CardioWorkoutList(val period1: ArrayList<CardioWorkout>,
                             val period2: ArrayList<CardioWorkout>)
