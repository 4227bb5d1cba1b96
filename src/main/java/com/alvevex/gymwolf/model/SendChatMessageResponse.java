/*
 * Response carrying a success flag plus a user and a chat message; isSuccess reads only the flag,
 * and no getter exposes the other two.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class SendChatMessageResponse extends MayBeError {

    @SerializedName("success")
    private boolean success;

    @SerializedName("user")
    private ChatUser chatUser;

    @SerializedName("chat_message")
    private ChatMessage chatMessage;

    @Override
    public boolean isSuccess() {
        return success;
    }
}
