package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.unsentusecase.DeleteAllUnsentMessagesUseCase
import com.alvevex.gymwolf.chat.unsentusecase.GetUnsentMessageUseCase
import com.alvevex.gymwolf.chat.unsentusecase.SaveUnsentMessageUseCase

/**
 * Thin adapter: each repository method forwards to exactly one use case and adds no logic of its
 * own.
 */
class GymWolfUnsentMessageRepository(
    private val getUnsentMessageUseCase: GetUnsentMessageUseCase,
    private val saveUnsentMessageUseCase: SaveUnsentMessageUseCase,
    private val deleteAllMessagesUseCase: DeleteAllUnsentMessagesUseCase
) : UnsentMessagesRepository {

    override fun getUnsentMessage(
        userId: Long,
        listener: UnsentMessagesRepository.UnsentMessageListener
    ) {
        getUnsentMessageUseCase.execute(userId) { message ->
            listener.onUnsentMessageFound(message)
        }
    }

    override fun saveUnsentMessage(userId: Long, message: String) {
        saveUnsentMessageUseCase.execute(userId, message)
    }

    override fun deleteAllSavedUnsentMessages() {
        deleteAllMessagesUseCase.execute()
    }

    /**
     * Only the lookup can be cancelled; saves and deletes started here have no cancel path.
     */
    override fun cancelGetUnsentMessageCall() {
        getUnsentMessageUseCase.cancel()
    }
}
