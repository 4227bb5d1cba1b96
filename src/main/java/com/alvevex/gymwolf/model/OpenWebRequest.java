/*
 * Request body pairing a page name with a session id, mapped to the JSON keys page and session_id.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class OpenWebRequest {

    @SerializedName("page")
    private final String page;

    @SerializedName("session_id")
    private final SessionId sessionId;

    public OpenWebRequest(String page, SessionId sessionId) {
        this.page = page;
        this.sessionId = sessionId;
    }


}
