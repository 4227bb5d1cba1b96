/*
 * Drives sign-in by email and password or by Facebook. Both paths show loading, run a login use
 * case, and then go through the same result and failure handlers. A successful login stores the
 * session id, starts a data sync and saves the FCM token. Only the sync's success opens the main
 * screen, while a sync failure clears preferences.
 */
package com.alvevex.gymwolf.login

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.ClearPreferencesUseCase
import com.alvevex.gymwolf.domain.DataUpdateSyncUseCase
import com.alvevex.gymwolf.domain.LoginUseCase
import com.alvevex.gymwolf.domain.LoginWithFacebookUseCase
import com.alvevex.gymwolf.domain.SaveFcmTokenUseCase
import com.alvevex.gymwolf.domain.SetSessionIdUseCase
import com.alvevex.gymwolf.model.LoginResult

class LoginFragmentPresenter(
        private val view: LoginFragmentView,
        private val loginUseCase: LoginUseCase,
        private val loginWithFacebookUseCase: LoginWithFacebookUseCase,
        private val setSessionIdUseCase: SetSessionIdUseCase,
        private val dataUpdateSyncUseCase: DataUpdateSyncUseCase,
        private val clearPreferencesUseCase: ClearPreferencesUseCase,
        private val saveFcmTokenUseCase: SaveFcmTokenUseCase
) : BasePresenter(), LoginUseCase.Listener, LoginWithFacebookUseCase.Listener,
        DataUpdateSyncUseCase.Listener {

    companion object {
        /**
         * The failure message is compared as an exact string to tell bad credentials apart from
         * connection problems. Any other text gets the connection toast.
         */
        private var INVALID_LOGIN_MESSAGE = "Invalid login data"
    }

    fun onSignInClicked(email: String, password: String) {
        // An empty email or password never reaches the use case. A toast is shown instead, and
        // loading is never started.
        if (email.isNotEmpty() && password.isNotEmpty()) {
            view.showLoading()
            loginUseCase.execute(email, password, this)
        } else {
            view.showToast(R.string.login_email_or_password_empty)
        }
    }

    override fun onLoginResult(result: LoginResult) {
        if (result.isSuccess()) {
            val sessionId = result.sessionId
            setSessionIdUseCase.execute(sessionId)
            // Loading is left showing here, so the sync callbacks decide the outcome.
            dataUpdateSyncUseCase.execute(this)
            saveFcmTokenUseCase.execute()
        } else {
            view.hideLoading()
            view.showToast(R.string.login_invalid_email_or_password)
        }
    }

    override fun onFrontDataSuccess() {
        view.showMainScreen()
    }

    override fun onLoginFailure(message: String) {
        view.hideLoading()
        if (message == INVALID_LOGIN_MESSAGE) {
            view.showToast(R.string.login_invalid_email_or_password)
        } else {
            view.showToast(R.string.login_please_check_your_connection)
        }
    }

    override fun onFrontDataFailure(message: String) {
        view.hideLoading()
        view.showToast(R.string.login_failed_to_login)
        // A failed sync clears preferences even though onLoginResult already saved the session id.
        clearPreferencesUseCase.execute()
    }

    fun onFacebookLoginSuccess(loginResult: com.facebook.login.LoginResult) {
        val accessToken = loginResult.accessToken
        val token = accessToken.token
        view.showLoading()
        loginWithFacebookUseCase.execute(token, this)
    }

    override fun onLoginWithFacebookResult(result: com.alvevex.gymwolf.model.LoginResult) {
        // Facebook results reuse the email login handling, so both paths share session saving and
        // the sync.
        onLoginResult(result)
    }

    override fun onLoginWithFacebookFailure(message: String) {
        onLoginFailure(message)
    }
}
