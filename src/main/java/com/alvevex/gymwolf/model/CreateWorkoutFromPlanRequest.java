/*
 * Request body for creating a workout from a plan's template. Gson writes the session under
 * session_id and the numeric template id under template_workout_id.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class CreateWorkoutFromPlanRequest {
    @SerializedName("session_id")
    private SessionId sessionId;
    @SerializedName("template_workout_id")
    private long templateWorkoutId;

    public CreateWorkoutFromPlanRequest(SessionId sessionId, long templateWorkoutId) {
        this.sessionId = sessionId;
        this.templateWorkoutId = templateWorkoutId;
    }
}
