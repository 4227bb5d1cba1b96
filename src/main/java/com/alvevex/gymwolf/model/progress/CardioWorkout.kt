/*
 * Wraps one CardioExercise with a Long id, notes text and a Long workout_date.
 */
package com.alvevex.gymwolf.model.progress

data class CardioWorkout(val exercise: CardioExercise,
                         val id: Long,
                         val notes: String,
                         val workout_date: Long)
