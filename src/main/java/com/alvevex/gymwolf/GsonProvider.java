package com.alvevex.gymwolf;

import com.google.gson.Gson;

/**
 * The Gson that the app's local storage and screens share.
 */
public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson get() {
        return GSON;
    }

    public Gson getGson() {
        return GSON;
    }
}
