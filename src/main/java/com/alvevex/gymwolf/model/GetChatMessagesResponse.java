package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The messages of one conversation, read from the "chat_messages" key.
 */
public class GetChatMessagesResponse extends MayBeError {
    @SerializedName("chat_messages")
    private List<ChatMessage> chatMessages;

    public List<ChatMessage> getChatMessages() {
        return chatMessages;
    }
}
