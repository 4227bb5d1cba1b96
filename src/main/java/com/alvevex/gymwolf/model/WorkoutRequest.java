/*
 * Pairs a session id with a workout id, and Gson writes them under the JSON keys "session_id" and
 * "workout_id".
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class WorkoutRequest {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("workout_id")
    private String workoutId;

    public WorkoutRequest(SessionId sessionId, String workoutId) {
        // Converts with toString so that the field holds, and serializes as, a plain string.
        this.sessionId = sessionId.toString();
        this.workoutId = workoutId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(String workoutId) {
        this.workoutId = workoutId;
    }
}
