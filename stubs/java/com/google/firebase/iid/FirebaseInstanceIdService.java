/*
 * Stand-in for Firebase's FirebaseInstanceIdService: the service that is told when the device's
 * push token changes. Nothing refreshes the stand-in token, so onTokenRefresh runs only when
 * something calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
