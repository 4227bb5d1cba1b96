/*
 * Serializable comment on a workout, filled by Gson from snake_case keys. It has only getters and
 * no constructor arguments, so its fields stay null unless deserialization fills them. created and
 * userPicture are kept as raw strings, with no date parsing or URL handling.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Comment implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("created")
    private String created;

    @SerializedName("comment")
    private String comment;
    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    @SerializedName("user_picture")
    private String userPicture;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreated() {
        return created;
    }

    public String getComment() {
        return comment;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getUserPicture() {
        return userPicture;
    }
}
