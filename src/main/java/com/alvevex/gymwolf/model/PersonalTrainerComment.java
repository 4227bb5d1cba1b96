/*
 * Serializable, read-only record of a trainer comment with its id, creation text, comment text and
 * linked workout, keyed in JSON as id, created, comment and workout.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalTrainerComment implements Serializable {

    @SerializedName("id")
    private long id;

    @SerializedName("created")
    private String created;

    @SerializedName("comment")
    private String comment;

    @SerializedName("workout")
    private PersonalTrainerCommentWorkout workout;

    /**
     * With no constructor or setter, id stays 0 unless set reflectively.
     */
    public long getId() {
        return id;
    }

    public String getCreated() {
        return created;
    }

    public String getComment() {
        return comment;
    }

    public PersonalTrainerCommentWorkout getWorkout() {
        return workout;
    }
}
