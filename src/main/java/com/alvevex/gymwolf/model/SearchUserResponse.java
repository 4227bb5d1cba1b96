/*
 * Response listing matched chat users under the JSON key users; the list is null if never filled.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUserResponse extends MayBeError {

    @SerializedName("users")
    private List<ChatUser> users;

    public List<ChatUser> getUsers() {
        return users;
    }
}
