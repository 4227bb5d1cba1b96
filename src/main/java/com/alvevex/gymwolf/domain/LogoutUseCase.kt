/*
 * Logs the user out through Api1, sending the session id held by ApiProvider together with the
 * Firebase instance token in a LogoutRequest. The outcome reaches the listener as a bare success
 * or failure, with no payload.
 */
package com.alvevex.gymwolf.domain

import com.google.firebase.iid.FirebaseInstanceId
import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.LogoutRequest

class LogoutUseCase {

    interface Listener {
        fun onLogoutSuccess()
        fun onLogoutFailure()
    }

    fun execute(listener: Listener) {
        Api1.call(Api1.LogOut(),
            (LogoutRequest(ApiProvider.getSessionId(), FirebaseInstanceId.getInstance().token))) {t ->
            t.dispatch({
                listener.onLogoutSuccess()
            }, {
                listener.onLogoutFailure()
            })
        }
    }
}
