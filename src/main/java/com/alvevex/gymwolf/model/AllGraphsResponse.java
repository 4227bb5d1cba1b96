/*
 * Gson target for the statistics graphs. Its unannotated fields are matched to JSON keys by their
 * exact names, which is why some of them use snake_case.
 */
package com.alvevex.gymwolf.model;

import java.util.ArrayList;
import java.util.List;

public class AllGraphsResponse extends MayBeError {

    private Tonnage tonnage;
    private Interval interval;
    private ArrayList<PopularExercise> popular_exercises;
    private ArrayList<PopularCardioExercise> popular_cardio_exercises;
    private BodyWeightGraph bodyweight;
    private WorkoutDuration workout_duration;
    private boolean success;

    @Override
    public boolean isError() {
        // Counts as an error if the inherited error flag is set or success is false; a missing
        // success key leaves it false, so the response is then treated as an error.
        return this.error || !this.success;
    }

    public List<PopularExercise> getPopularExercises() {
        // A missing array is replaced by an empty list kept in the field, so callers never get
        // null and later calls return the same list.
        if (popular_exercises == null) {
            popular_exercises = new ArrayList<>();
        }
        return popular_exercises;
    }

    public List<PopularCardioExercise> getPopularCardioExercises() {
        if (popular_cardio_exercises == null) {
            popular_cardio_exercises = new ArrayList<>();
        }
        return popular_cardio_exercises;
    }
}
