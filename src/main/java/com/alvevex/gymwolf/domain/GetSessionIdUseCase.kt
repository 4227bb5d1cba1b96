/*
 * Returns the current session id from ApiProvider; the URL-building use cases receive this as a
 * constructor dependency.
 */
package com.alvevex.gymwolf.domain

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.model.SessionId

class GetSessionIdUseCase {

    fun execute(): SessionId = ApiProvider.getSessionId()
}
