/*
 * Builds the premium page address by appending the page query and the current session id to
 * baseUrl.
 */
package com.alvevex.gymwolf.domain

class GetPaymentUrlUseCase(
    private val baseUrl: String,
    private val getSessionIdUseCase: GetSessionIdUseCase,
) {

    fun execute(): String =
        "$baseUrl/url?page=premium&session_id=${getSessionIdUseCase.execute()}"
}
