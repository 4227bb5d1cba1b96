/*
 * Serializable, read-only summary of the workout a trainer comment refers to: id, date text, a
 * cardio flag from is_cardio and muscle group names from muscle_groups.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PersonalTrainerCommentWorkout implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("date")
    private String date;

    @SerializedName("is_cardio")
    private boolean isCardio;

    @SerializedName("muscle_groups")
    private List<String> muscleGroups;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public boolean isCardio() {
        return isCardio;
    }

    /**
     * Returns the stored list itself, null if never filled.
     */
    public List<String> getMuscleGroups() {
        return muscleGroups;
    }
}
