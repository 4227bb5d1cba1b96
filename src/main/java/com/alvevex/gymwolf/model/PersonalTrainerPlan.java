package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A workout plan that the trainer made for the user; "created" is "yyyy-MM-dd HH:mm:ss".
 */
public class PersonalTrainerPlan {
    private long id;
    private String name;
    private String created;
    @SerializedName("muscle_groups")
    private List<String> muscleGroups = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreated() {
        return created;
    }

    public List<String> getMuscleGroups() {
        return muscleGroups;
    }
}
