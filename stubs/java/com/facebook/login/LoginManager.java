/*
 * Stand-in for the Facebook SDK's LoginManager. Facebook sign-in cannot run here, so a log-in
 * signs in the one stand-in account at once: it becomes the current profile and its access token
 * goes to the callback. The backend stand-in trusts that token.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

public class LoginManager {
    public static final String STAND_IN_TOKEN = "facebook-stand-in-account";

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        AccessToken token = new AccessToken(STAND_IN_TOKEN);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile());
        callback.onSuccess(new LoginResult(token));
    }
}
