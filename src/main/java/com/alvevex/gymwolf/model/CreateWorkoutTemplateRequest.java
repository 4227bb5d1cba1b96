/*
 * Request body for saving a workout as a template, built either from a workout or field by field
 * through the setters. The session id is stored as SessionId.toString(), so it serializes as a
 * plain string under session_id.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class CreateWorkoutTemplateRequest {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("workout_id")
    private String workoutId;

    private String name;

    public CreateWorkoutTemplateRequest() {

    }

    public CreateWorkoutTemplateRequest(SessionId sessionId, Workout workout) {
        this.sessionId = sessionId.toString();
        this.workoutId = workout.getWorkoutId();
        // The template's name comes from the workout's notes.
        this.name = workout.getNotes();
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId.toString();
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
