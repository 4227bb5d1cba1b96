/*
 * Contract for loading one user's conversation and posting to it. getMessages answers through
 * registered MessagesListeners rather than a return value, while each postMessage call reports
 * only to its own listener.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.conversation.recyclerview.Message

interface ConversationRepository {

    interface PostMessageListener {

        fun onPostMessageSuccess()

        fun onPostMessageError()
    }

    interface MessagesListener {

        fun onMessages(messages: List<Message>)
    }

    fun addMessagesListener(listener: MessagesListener)

    fun removeMessagesListener(listener: MessagesListener)

    fun getMessages(userId: Long)

    fun postMessage(message: String, userId: Long, listener: PostMessageListener)
}
