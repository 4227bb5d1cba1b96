/*
 * Singleton entry placed in the workout list wherever an ad row is shown.
 */
package com.alvevex.gymwolf.main.workoutlist

object AdItem: WorkoutListItem()
