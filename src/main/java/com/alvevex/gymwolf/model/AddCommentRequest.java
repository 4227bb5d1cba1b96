/*
 * Immutable request body for adding a comment to a workout. Gson writes its three fields under the
 * keys session_id, workout_id and comment.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class AddCommentRequest {

    @SerializedName("session_id")
    private final SessionId sessionId;

    @SerializedName("workout_id")
    private final String workoutId;

    @SerializedName("comment")
    private final String comment;

    public AddCommentRequest(SessionId sessionId, String workoutId, String comment) {
        this.sessionId = sessionId;
        this.workoutId = workoutId;
        this.comment = comment;
    }
}
