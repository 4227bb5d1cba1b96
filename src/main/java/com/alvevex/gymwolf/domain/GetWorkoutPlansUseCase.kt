/*
 * Returns the full, unfiltered list of workout templates from the data that WorkoutDataProvider
 * supplies.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.WorkoutDataProvider
import com.alvevex.gymwolf.model.Workout

class GetWorkoutPlansUseCase {

    fun execute(): List<Workout> {
        val workoutData = WorkoutDataProvider.getWorkoutData()

        return workoutData.allWorkoutTemplates
    }
}
