/*
 * Wraps a session id string, with null standing for no session; makeEmpty builds that state and
 * isEmpty detects it.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class SessionId {

    @SerializedName("session_id")
    private String sessionId;

    public SessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public static SessionId makeEmpty() {
        return new SessionId(null);
    }

    @Override
    public String toString() {
        // Returns null for an empty session.
        return sessionId;
    }

    public boolean isEmpty() {
        return sessionId == null;
    }
}
