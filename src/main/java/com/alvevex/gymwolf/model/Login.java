package com.alvevex.gymwolf.model;

/**
 * Log-in request body: the e-mail and the MD5 hex of the password.
 */
public class Login {
    private String email;
    private String password;

    public Login(String email, String md5Password) {
        this.email = email;
        this.password = md5Password;
    }
}
