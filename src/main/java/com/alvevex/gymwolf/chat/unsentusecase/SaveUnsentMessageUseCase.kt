/*
 * Stores a user's draft in a fire-and-forget coroutine on the default dispatcher; because the DAO
 * insert replaces on conflict, each save overwrites that user's previous draft.
 */
package com.alvevex.gymwolf.chat.unsentusecase

import com.alvevex.gymwolf.chat.unsent.UnsentMessage
import com.alvevex.gymwolf.chat.unsent.UnsentMessageDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SaveUnsentMessageUseCase(private val dataBase: UnsentMessageDataBase) {

    fun execute(userId: Long, message: String) {
        GlobalScope.launch(Dispatchers.Default) {
            dataBase.unsentMessageDao().insertMessage(UnsentMessage(userId, message))
        }
    }

}
