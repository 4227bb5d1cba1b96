/*
 * Stand-in for the Facebook SDK's AccessToken (Facebook sign-in is an outside service that cannot
 * run here). It holds the token that the stand-in LoginManager hands out.
 */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
