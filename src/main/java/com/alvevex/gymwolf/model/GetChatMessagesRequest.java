/*
 * An immutable pair of a SessionId and a long user id, both set once in the constructor and
 * written under the keys session_id and user_id.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class GetChatMessagesRequest {
    @SerializedName("session_id")
    private final SessionId sessionId;
    @SerializedName("user_id")
    private final long userId;

    public GetChatMessagesRequest(SessionId sessionId, long userId) {
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public long getUserId() {
        return userId;
    }
}
