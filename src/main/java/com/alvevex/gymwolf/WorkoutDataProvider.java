/*
 * Creates one WorkoutData on first access and returns that same instance afterwards, without
 * locking.
 */
package com.alvevex.gymwolf;

import com.alvevex.gymwolf.data.WorkoutData;

public class WorkoutDataProvider {

    private static WorkoutData workoutData;

    public static WorkoutData getWorkoutData() {
        if (workoutData == null) {
            workoutData = new WorkoutData();
        }

        return workoutData;
    }
}
