package com.alvevex.gymwolf.domain

import com.google.firebase.iid.FirebaseInstanceId
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.SaveFcmTokenRequest

/**
 * Sends this device's push token to the server for the current session.
 */
class SaveFcmTokenUseCase {

    fun execute() {
        Api1.call(Api1.SaveFcmToken(),
            SaveFcmTokenRequest(ApiProvider.getSessionId(), FirebaseInstanceId.getInstance().token)) {}
    }
}
