/*
 * Holds two lists of ChatUser read from the following and followers keys. There are no setters, so
 * Gson fills them by field access.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowersResponse extends MayBeError {
    @SerializedName("following")
    private List<ChatUser> following;
    @SerializedName("followers")
    private List<ChatUser> followers;

    public List<ChatUser> getFollowing() {
        return following;
    }

    public List<ChatUser> getFollowers() {
        return followers;
    }
}
