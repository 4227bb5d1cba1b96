/*
 * Reacts to Firebase instance ID token refreshes by logging the new token and then running
 * SaveFcmTokenUseCase. The token itself is not passed to that use case.
 */
package com.alvevex.gymwolf.fcm

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.alvevex.gymwolf.domain.SaveFcmTokenUseCase

class FirebaseInstanceIDService : FirebaseInstanceIdService() {

    companion object {
        private val TAG = FirebaseInstanceIDService::class.java.simpleName
    }

    override fun onTokenRefresh() {
        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // The !! makes a null token throw here, before the save runs.
        Log.d(TAG, "Refreshed token: ${refreshedToken!!}")

        sendRegistrationToServer()
    }

    private fun sendRegistrationToServer() {
        SaveFcmTokenUseCase().execute()
    }
}
