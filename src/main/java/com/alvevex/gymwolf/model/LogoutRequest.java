/*
 * Both fields are set once by the constructor and have no accessors, so only serialization reads
 * session_id and fcm_token.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    @SerializedName("session_id")
    private SessionId sessionId;

    @SerializedName("fcm_token")
    private String fcmToken;

    public LogoutRequest(SessionId sessionId, String fcmToken) {
        this.sessionId = sessionId;
        this.fcmToken = fcmToken;
    }
}
