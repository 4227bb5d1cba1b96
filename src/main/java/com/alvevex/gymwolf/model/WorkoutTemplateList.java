/*
 * Receives workouts from the JSON key "workout_templates"; it has no setter, so Gson fills the
 * field.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkoutTemplateList extends MayBeError {

    @SerializedName("workout_templates")
    private List<Workout> workoutTemplates;

    public List<Workout> getWorkoutTemplates() {
        return workoutTemplates;
    }
}
