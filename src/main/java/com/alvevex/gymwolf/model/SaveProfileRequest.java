/*
 * A bean with the name, e-mail, password, its confirmation, settings and session id that form a
 * profile save request.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

/**
 * The profile as "save_profile" takes it.
 */
public class SaveProfileRequest {
    private String name;
    private String email;
    private String password;
    /**
     * Written under the "password_confirmation" key.
     */
    @SerializedName("password_confirmation")
    private String passwordConf;
    /**
     * Created along with the request and has no setter. Callers change settings through the object
     * returned by getSettings rather than by replacing it.
     */
    private UserSettings settings = new UserSettings();
    /**
     * Written under the "session_id" key. It stays null until setSessionId is called.
     */
    @SerializedName("session_id")
    private SessionId sessionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordConf() {
        return passwordConf;
    }

    public void setPasswordConf(String passwordConf) {
        this.passwordConf = passwordConf;
    }

    public UserSettings getSettings() {
        return settings;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    public void setSessionId(SessionId sessionId) {
        this.sessionId = sessionId;
    }
}
