/*
 * Reads the personal_trainers key into a list, which stays null when the key is absent.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPersonalTrainersResponse extends MayBeError {
    @SerializedName("personal_trainers")
    private List<PersonalTrainer> personalTrainers;

    public List<PersonalTrainer> getPersonalTrainers() {
        return personalTrainers;
    }
}
