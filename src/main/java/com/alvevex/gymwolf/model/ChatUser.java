/*
 * Holds a chat partner's id, username, display name and picture string, exposed through getters
 * only, with no setters.
 */
package com.alvevex.gymwolf.model;

/**
 * A user one can chat with.
 */
public class ChatUser {
    private long id;
    private String username;
    private String name;
    private String picture;

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
