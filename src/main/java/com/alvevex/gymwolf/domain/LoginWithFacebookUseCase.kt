/*
 * Logs in through Api1 with a Facebook access token and routes the outcome through dispatch to the
 * listener. Success gives a LoginResult and failure gives a message string.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.model.LoginResult

class LoginWithFacebookUseCase {

    interface Listener {
        fun onLoginWithFacebookResult(result: LoginResult)
        fun onLoginWithFacebookFailure(message: String)
    }

    fun execute(accessToken: String, listener: Listener) {
        Api1.call(Api1.LoginWithFacebook(), accessToken) {t ->
            t.dispatch({
                listener.onLoginWithFacebookResult(it)
            }, {
                listener.onLoginWithFacebookFailure(it)
            })
        }
    }
}
