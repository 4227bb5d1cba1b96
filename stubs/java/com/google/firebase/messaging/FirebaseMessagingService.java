/*
 * Stand-in for Firebase's FirebaseMessagingService (the push service cannot run here): the
 * service that receives pushes. A push is delivered by building the service and handing it a
 * RemoteMessage, as the push service would.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
