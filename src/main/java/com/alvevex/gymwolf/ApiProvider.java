/*
 * Builds one Retrofit implementation of IGymwolfAPI and stores it in a static field, and keeps the
 * session id in shared preferences. initialise must run before getApiInterface, which returns null
 * until then. The session methods read and write through SharedPreferenceProvider, so that
 * provider must be initialised first. A saved id is read back by passing its toString form to the
 * SessionId constructor.
 */
package com.alvevex.gymwolf;

import com.alvevex.gymwolf.api.IGymwolfAPI;
import com.alvevex.gymwolf.model.SessionId;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiProvider {

    private static IGymwolfAPI mApi;

    public static void initialise(final String baseUrl) {
        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Request and response bodies may carry credentials, so they are only logged in debug builds
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // A slash is appended because Retrofit requires the base URL to end in one, so callers
        // pass the URL without it.
        Retrofit client = new Retrofit.Builder()
                .baseUrl(baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        mApi = client.create(IGymwolfAPI.class);

    }

    public static IGymwolfAPI getApiInterface() {
        return mApi;
    }

    public static SessionId getSessionId() {
        String sessionIdString = SharedPreferenceProvider.prefs()
                .getString("session_id", null);

        // A missing key yields an empty SessionId instead of null, so callers need no null check.
        if (sessionIdString == null)
            return SessionId.makeEmpty();
        else
            return new SessionId(sessionIdString);
    }

    public static void saveSessionId(SessionId sessionId) {
        // apply writes asynchronously, but the in-memory preferences are updated at once, so an
        // immediate getSessionId sees the new value.
        SharedPreferenceProvider.prefs().edit().putString("session_id", sessionId.toString()).apply();
    }


}
