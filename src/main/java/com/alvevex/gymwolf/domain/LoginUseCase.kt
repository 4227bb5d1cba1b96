/*
 * Logs in with email and password through Api1, passing the password through Utils.getMD5password
 * before it is sent. The result is dispatched to the listener: success hands over the LoginResult,
 * and failure hands over a message string.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.helpers.Utils
import com.alvevex.gymwolf.model.Login
import com.alvevex.gymwolf.model.LoginResult

class LoginUseCase {

    interface Listener {
        fun onLoginResult(result: LoginResult)
        fun onLoginFailure(message: String)
    }

    fun execute(email: String, password: String, listener: Listener) {
        Api1.call(Api1.LoginWithNameAndPassword(), Login(email, Utils.getMD5password(password))) { t ->
            t.dispatch({
                listener.onLoginResult(it)
            }, {
                listener.onLoginFailure(it)
            })
        }
    }
}
