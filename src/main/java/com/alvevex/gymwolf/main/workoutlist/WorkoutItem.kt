/*
 * Workout list entry that wraps one Workout and is drawn as a normal workout row.
 */
package com.alvevex.gymwolf.main.workoutlist

import com.alvevex.gymwolf.model.Workout

data class WorkoutItem(val workout: Workout): WorkoutListItem()
