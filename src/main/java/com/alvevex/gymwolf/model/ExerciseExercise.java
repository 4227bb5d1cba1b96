/*
 * Presents an Exercise as a workout entry whose id is the exercise id.
 */
package com.alvevex.gymwolf.model;

/**
 * An exercise as it stands inside a workout: the catalogue exercise, whose id reads as getId().
 */
public class ExerciseExercise extends Exercise {

    public ExerciseExercise() {
    }

    /**
     * Passes e's values through the parent constructor. The unsynced exercise id is then set
     * separately, because the constructor call does not pass it.
     */
    public ExerciseExercise(Exercise e) {
        super(e.getExerciseId(), e.getMuscleGroupId(), e.getMuscleGroupName(), e.getThumbnailUri(), e.getVideoUrl(),
                e.getMuscleGroupOriginalName(), e.getIsCardio(), e.getName(), e.getDescription(), e.getTranslation(),
                e.getValue(), e.getSteps(), e.getWarnings(), e.getTips(), e.getImages(), e.getThumbnails(),
                e.getCardioExerciseId(), e.getExerciseName(), e.getDuration(), e.getHeartRate(), e.getCalories(),
                e.getIncline(), e.getDistanceUnits());
        setUnsyncedExerciseId(e.getUnsyncedExerciseId());
    }

    /**
     * getId and setId read and write the same value as getExerciseId and setExerciseId.
     */
    public String getId() {
        return getExerciseId();
    }

    public void setId(String id) {
        setExerciseId(id);
    }
}
