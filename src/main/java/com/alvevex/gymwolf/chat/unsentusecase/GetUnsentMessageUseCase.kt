/*
 * Loads one user's draft in a background coroutine and passes its text to the listener on a
 * Dispatchers.Default thread, not the caller's thread; if no row is stored, the listener is never
 * called.
 */
package com.alvevex.gymwolf.chat.unsentusecase

import com.alvevex.gymwolf.chat.unsent.UnsentMessageDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GetUnsentMessageUseCase(private val database: UnsentMessageDataBase) {
    /**
     * Only the latest launch is kept, so cancel reaches the job from the most recent execute call.
     */
    private var job: Job? = null

    fun execute(userId: Long, listener: (String) -> Unit) {
        job = GlobalScope.launch (Dispatchers.Default) {
            val message = database.unsentMessageDao().getUnsentMessage(userId)
            if (message != null) {
                listener(message.message)
            }
        }
    }

    fun cancel() {
        job?.cancel()
    }

}
