/*
 * Holds one private-mode SharedPreferences instance shared by the other providers; initialise must
 * set it before prefs is used.
 */
package com.alvevex.gymwolf;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceProvider {

    private static SharedPreferences mSharedPreferences;

    public static void initialise(Context context, String preferenceName) {
        mSharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences prefs() {
        return mSharedPreferences;
    }

    public static void clearPreferences() {
        // Removes every key, including the stored session id and user data.
        SharedPreferenceProvider.prefs().edit().clear().apply();
    }
}
