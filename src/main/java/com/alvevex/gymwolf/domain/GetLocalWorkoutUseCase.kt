/*
 * Finds a workout by id in WorkoutDataProvider's workout list, returning the first match or null.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.model.Workout

class GetLocalWorkoutUseCase {

    fun execute(id: String): Workout? = WorkoutDataProvider
        .getWorkoutData()
        .allWorkouts
        .firstOrNull { it.id == id }
}
