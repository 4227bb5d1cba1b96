/*
 * Handles the splash screen choices. Existing users go to the login screen. "Start now" creates a
 * new user, stores its session id and opens the main screen, or shows a connection toast on
 * failure.
 */
package com.alvevex.gymwolf.login

import com.alvevex.gymwolf.R
import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.CreateNewUserUseCase
import com.alvevex.gymwolf.domain.SetSessionIdUseCase
import com.alvevex.gymwolf.model.SignUpResult

class LoginSplashPresenter(
        private val view: LoginSplashView,
        private val createNewUserUseCase: CreateNewUserUseCase,
        private val setSessionIdUseCase: SetSessionIdUseCase
) : BasePresenter(), CreateNewUserUseCase.Listener {

    fun onStartNowClicked() {
        view.showLoading()
        createNewUserUseCase.execute(this)
    }

    fun onExistingUserClicked() {
        view.openLoginScreen()
    }

    override fun onCreateNewUserSuccess(result: SignUpResult) {
        val sessionId = result.sessionId
        setSessionIdUseCase.execute(sessionId)

        view.hideLoading()
        view.openMainScreen()
    }

    override fun onCreateNewUserFailure(message: String) {
        view.hideLoading()
        // The failure message is ignored, so every failure shows the same connection toast.
        view.showToast(R.string.login_please_check_your_connection)
    }
}
