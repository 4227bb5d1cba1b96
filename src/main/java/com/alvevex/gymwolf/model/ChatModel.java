/*
 * Gson target that pairs a chat message with a user, read from the chat_message and user keys.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class ChatModel {
    @SerializedName("chat_message")
    private ChatMessage chatMessage;

    @SerializedName("user")
    private ChatUser chatUser;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public ChatUser getChatUser() {
        return chatUser;
    }
}
