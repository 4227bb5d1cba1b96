package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a log-in: the new session id, read from the "session_id" key.
 */
public class LoginResult extends MayBeError {
    @SerializedName("session_id")
    private String sessionId;

    public SessionId getSessionId() {
        return new SessionId(sessionId);
    }
}
