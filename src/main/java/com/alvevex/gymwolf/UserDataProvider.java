/*
 * Stores UserData as a JSON string under "userPrefs" and reads it back, falling back to defaults
 * when nothing usable is stored.
 */
package com.alvevex.gymwolf;

import android.content.SharedPreferences;

import com.alvevex.gymwolf.model.UserData;

public class UserDataProvider {

    public UserData getUserData() {
        String userString = prefs().getString("userPrefs", null);

        // The literal "null" is what a null UserData serialises to, so both a missing key and a
        // stored null give the defaults.
        if (userString == null || userString.equals("null")) {
            return UserData.makeDefault();
        } else {
            return GsonProvider.get().fromJson(userString, UserData.class);
        }
    }

    public void setUserData(UserData userData) {
        String userPrefsString = GsonProvider.get().toJson(userData);
        prefs().edit().putString("userPrefs", userPrefsString).apply();
    }

    private SharedPreferences prefs() {
        return SharedPreferenceProvider.prefs();
    }
}
