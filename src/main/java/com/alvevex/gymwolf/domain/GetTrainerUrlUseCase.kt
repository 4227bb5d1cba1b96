/*
 * Builds a trainer page address. baseUrl is joined without a slash, and id 42 gives
 * page=trainer/42.
 */
package com.alvevex.gymwolf.domain

class GetTrainerUrlUseCase(
    private val baseUrl: String,
    private val getSessionIdUseCase: GetSessionIdUseCase,
) {

    fun execute(personalTrainerId: Long): String {
        return "${baseUrl}url?page=trainer/$personalTrainerId&session_id=${getSessionIdUseCase.execute()}"
    }
}
