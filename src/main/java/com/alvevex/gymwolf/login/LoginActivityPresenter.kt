/*
 * When attached, it reads the stored session id. If the id is not empty, it tells the view to open
 * the main screen; otherwise it does nothing.
 */
package com.alvevex.gymwolf.login

import com.alvevex.gymwolf.common.BasePresenter
import com.alvevex.gymwolf.domain.GetSessionIdUseCase

class LoginActivityPresenter(
        private val view: LoginActivityView,
        private val getSessionIdUseCase: GetSessionIdUseCase
) : BasePresenter() {

    override fun onAttach() {
        val sessionId = getSessionIdUseCase.execute()
        if (!sessionId.isEmpty) {
            view.openMainScreen()
        }
    }
}
