package com.alvevex.gymwolf.chat

/**
 * Stores per user id the text that was typed but not yet sent.
 */
interface UnsentMessagesRepository {

    fun getUnsentMessage(userId: Long, listener: UnsentMessageListener)

    fun cancelGetUnsentMessageCall()

    fun saveUnsentMessage(userId: Long, message: String)

    fun deleteAllSavedUnsentMessages()

    interface UnsentMessageListener {
        fun onUnsentMessageFound(message: String)
    }
}
