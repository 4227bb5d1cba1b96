/*
 * An immutable request holding a session, an exercise id and an is_cardio string, all set in the
 * constructor. isCardio has no getter, so it reaches the output only through Gson's field access.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class GetExerciseRequest {
    @SerializedName("session_id")
    private final SessionId sessionId;
    @SerializedName("exercise_id")
    private final String exerciseId;
    @SerializedName("is_cardio")
    private final String isCardio;

    public GetExerciseRequest(SessionId sessionId, String exerciseId, String isCardio) {
        this.sessionId = sessionId;
        this.exerciseId = exerciseId;
        this.isCardio = isCardio;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public String getExerciseId() {
        return exerciseId;
    }
}
