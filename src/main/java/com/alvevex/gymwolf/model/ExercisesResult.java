/*
 * Carries an ExerciseGroup array and a modified string. Neither field has @SerializedName, so Gson
 * reads the keys muscle_groups and modified, spelled exactly as the fields are.
 */
package com.alvevex.gymwolf.model;

public class ExercisesResult extends MayBeError {
    private ExerciseGroup[] muscle_groups;
    private String modified;

    public ExerciseGroup[] getMuscle_groups() {
        return muscle_groups;
    }

    public void setMuscle_groups(ExerciseGroup[] muscle_groups) {
        this.muscle_groups = muscle_groups;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }
}
