/*
 * Describes one exercise's measurements, mixing Int, Long and Float fields with a name; each
 * CardioWorkout holds exactly one.
 */
package com.alvevex.gymwolf.model.progress

data class CardioExercise(val calories: Int,
                          val distance: Int,
                          val duration: Long,
                          val heart_rate: Int,
                          val incline: Float,
                          val name: String)
