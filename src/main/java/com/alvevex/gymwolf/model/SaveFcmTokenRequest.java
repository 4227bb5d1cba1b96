/*
 * Request body pairing a session id with an FCM token under the JSON keys session_id and
 * fcm_token; the constructor's firebaseToken argument fills fcm_token.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class SaveFcmTokenRequest {

    @SerializedName("session_id")
    private final SessionId sessionId;

    @SerializedName("fcm_token")
    private final String fcmToken;

    public SaveFcmTokenRequest(SessionId sessionId, String firebaseToken) {
        this.sessionId = sessionId;
        this.fcmToken = firebaseToken;
    }
}
