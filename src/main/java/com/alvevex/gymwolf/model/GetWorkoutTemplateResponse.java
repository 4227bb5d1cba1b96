/*
 * Wraps the Workout found under the workout_template key, together with MayBeError's error state.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class GetWorkoutTemplateResponse extends MayBeError {
    @SerializedName("workout_template")
    private Workout workout;

    public Workout getWorkout() {
        return workout;
    }
}
