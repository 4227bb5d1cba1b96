/*
 * Reports whether the device has an active network, using the Context that initialise stores
 * statically, so initialise must be called first.
 */
package com.alvevex.gymwolf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusProvider {

    private static Context context;

    public static void initialise(Context context) {
        NetworkStatusProvider.context = context;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, without checking whether it is actually connected.
        return activeNetworkInfo != null;
    }
}
