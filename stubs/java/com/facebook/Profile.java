/*
 * Stand-in for the Facebook SDK's Profile: set once the stand-in account has signed in, else
 * null.
 */
package com.facebook;

public class Profile {
    private static Profile current;

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
