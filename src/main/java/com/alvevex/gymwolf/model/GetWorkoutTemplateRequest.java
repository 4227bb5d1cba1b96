/*
 * An immutable request whose single field is written as workout_template_id; only serialization
 * reads it.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class GetWorkoutTemplateRequest {
    @SerializedName("workout_template_id")
    private final String id;

    public GetWorkoutTemplateRequest(String id) {
        this.id = id;
    }
}
