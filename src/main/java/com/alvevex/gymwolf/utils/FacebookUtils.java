/*
 * Reports a Facebook login whenever the Facebook SDK holds a current profile.
 */
package com.alvevex.gymwolf.utils;

import com.facebook.Profile;

public class FacebookUtils {

    public static boolean isLoggedInWithFacebook() {
        return Profile.getCurrentProfile() != null;
    }
}
