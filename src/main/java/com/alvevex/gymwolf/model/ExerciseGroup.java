/*
 * A plain bean for a catalogue muscle group: its numeric id, three name strings and its exercises,
 * each field with a getter and a setter.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A muscle group of the exercise catalogue with its exercises, as "exercises_detailed" sends it.
 */
public class ExerciseGroup {
    /**
     * Read from and written to the "group_id" key.
     */
    @SerializedName("group_id")
    private int groupId;
    private String name;
    private String translation;
    private String value;
    /**
     * Starts empty rather than null, so a group made by the no-argument constructor returns a list
     * that can be iterated. setExercises can still replace it with null.
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the live list, not a copy. Changes made to it change the group.
     */
    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }
}
