/*
 * Reads the chats key into chatModels; the list stays null when the key is absent.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetChatResponse extends MayBeError {
    @SerializedName("chats")
    private List<ChatModel> chatModels;

    public List<ChatModel> getChatModels() {
        return chatModels;
    }
}
