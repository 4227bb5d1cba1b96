/*
 * Maps a Workout to its name wherever a Fn.Function is expected.
 */
package com.alvevex.gymwolf.workout.views.gym

import com.alvevex.gymwolf.helpers.Fn
import com.alvevex.gymwolf.model.Workout

internal object WorkoutNameMapper : Fn.Function<Workout, String> {
    override fun apply(workout: Workout): String {
        return workout.name
    }
}
