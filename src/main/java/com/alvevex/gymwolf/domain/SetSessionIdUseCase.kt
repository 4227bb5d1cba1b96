/*
 * Stores the given session id through ApiProvider.saveSessionId and returns nothing.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.model.SessionId

class SetSessionIdUseCase {

    fun execute(sessionId: SessionId) {
        ApiProvider.saveSessionId(sessionId)
    }
}
