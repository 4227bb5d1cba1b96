/*
 * Holds two strings, exercises and workouts, exactly as given; FrontDataResult exposes one through
 * getModified.
 */
package com.alvevex.gymwolf.model;

public class Modified {

    private String exercises;
    private String workouts;

    public String getExercises() {
        return exercises;
    }

    public void setExercises(String exercises) {
        this.exercises = exercises;
    }

    public String getWorkouts() {
        return workouts;
    }

    public void setWorkouts(String workouts) {
        this.workouts = workouts;
    }
}
