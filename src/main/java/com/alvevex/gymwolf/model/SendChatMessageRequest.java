/*
 * Immutable request body for sending a chat message: session id, target user id and message text,
 * under the JSON keys session_id, user_id and message.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class SendChatMessageRequest {

    @SerializedName("session_id")
    private final SessionId sessionId;

    @SerializedName("user_id")
    private final long userId;

    @SerializedName("message")
    private final String message;

    public SendChatMessageRequest(SessionId sessionId, long userId, String message) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.message = message;
    }
}
