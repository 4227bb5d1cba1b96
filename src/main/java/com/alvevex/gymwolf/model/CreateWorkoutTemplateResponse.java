/*
 * Reply to creating a template, carrying the new template id as a string on top of MayBeError.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class CreateWorkoutTemplateResponse extends MayBeError {

    @SerializedName("template_workout_id")
    private String templateWorkoutId;

    public String getTemplateWorkoutId() {
        return templateWorkoutId;
    }
}
