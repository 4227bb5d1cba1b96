package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One chat message. "is_received" is true when the user received it rather than sent it.
 */
public class ChatMessage {
    private String message;
    private Date created;
    @SerializedName("is_received")
    private boolean isReceived;
    @SerializedName("is_read")
    private boolean isRead;

    public String getMessage() {
        return message;
    }

    public Date getCreated() {
        return created;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public boolean isRead() {
        return isRead;
    }
}
