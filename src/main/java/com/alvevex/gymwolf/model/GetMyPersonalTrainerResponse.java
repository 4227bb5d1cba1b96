/*
 * Holds the personal_trainer object, the recent_comments and workout_plans lists, and
 * paid_for_trainer_until kept as raw text rather than a parsed date. There are no setters, so Gson
 * fills the fields directly, and an absent key leaves its field null.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMyPersonalTrainerResponse extends MayBeError {
    @SerializedName("personal_trainer")
    private PersonalTrainer personalTrainer;
    @SerializedName("recent_comments")
    private List<PersonalTrainerComment> recentComments;
    @SerializedName("workout_plans")
    private List<PersonalTrainerPlan> workoutPlans;
    @SerializedName("paid_for_trainer_until")
    private String paidForTrainerUntil;

    public PersonalTrainer getPersonalTrainer() {
        return personalTrainer;
    }

    public List<PersonalTrainerComment> getRecentComments() {
        return recentComments;
    }

    public List<PersonalTrainerPlan> getWorkoutPlans() {
        return workoutPlans;
    }

    public String getPaidForTrainerUntil() {
        return paidForTrainerUntil;
    }
}
