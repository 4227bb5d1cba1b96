/*
 * Singleton entry placed in the workout plan list wherever an ad row is shown.
 */
package com.alvevex.gymwolf.main.workoutplan

object AdItem : WorkoutPlanItem()
