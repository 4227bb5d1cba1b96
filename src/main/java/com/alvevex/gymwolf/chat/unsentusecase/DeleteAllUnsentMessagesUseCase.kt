/*
 * Clears every stored unsent message in a fire-and-forget coroutine on the default dispatcher, so
 * execute returns before the delete finishes and reports neither completion nor errors.
 */
package com.alvevex.gymwolf.chat.unsentusecase

import com.alvevex.gymwolf.chat.unsent.UnsentMessageDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DeleteAllUnsentMessagesUseCase(private val database: UnsentMessageDataBase) {

    fun execute() {
        GlobalScope.launch(Dispatchers.Default) {
            database.unsentMessageDao().deleteAllUnsentMessages()
        }
    }

}
