/*
 * Holds the messages of the conversation last requested and pushes them to listeners after each
 * server answer. getMessages records the user id before calling the API, so answers for other
 * users are ignored and switching users empties the list at once. Repeated calls for the same user
 * keep the old messages until a new answer replaces them. Posting only reports its outcome to its
 * own listener; new messages arrive through the observer, which triggers a reload of the current
 * conversation.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.ApiProvider
import com.alvevex.gymwolf.api.Api1
import com.alvevex.gymwolf.chat.conversation.recyclerview.Message
import com.alvevex.gymwolf.domain.ChatMessageMappingUseCase
import com.alvevex.gymwolf.model.GetChatMessagesRequest
import com.alvevex.gymwolf.model.GetChatMessagesResponse
import com.alvevex.gymwolf.model.SendChatMessageRequest

internal class GymWolfConversationRepository(
        private val chatMessageMappingUseCase: ChatMessageMappingUseCase,
        private val newMessageObserver: NewMessageObserver
) : ConversationRepository, NewMessageObserver.Listener {

    /**
     * Null until the first getMessages call; onNewMessage does nothing before then.
     */
    private var lastUserId: Long? = null
    private val messages = mutableListOf<Message>()
    private val listeners = mutableListOf<ConversationRepository.MessagesListener>()

    init {
        newMessageObserver.addListener(this)
    }

    override fun addMessagesListener(listener: ConversationRepository.MessagesListener) {
        listeners.add(listener)
    }

    override fun removeMessagesListener(listener: ConversationRepository.MessagesListener) {
        listeners.remove(listener)
    }

    override fun getMessages(userId: Long) {
        if (userId != lastUserId) messages.clear()
        lastUserId = userId
        val request = GetChatMessagesRequest(ApiProvider.getSessionId(), userId)
        Api1.call(Api1.GetChatMessages(), request) { t ->
            // An answer for a conversation left since then is dropped.
            if (userId == lastUserId) t.dispatch(
                    { response ->
                        saveResponse(response)
                        notifyListeners()
                    },
                    {
                        // On failure listeners get this user's previously stored messages
                        // unchanged.
                        notifyListeners()
                    }
            )
        }
    }

    override fun postMessage(message: String, userId: Long, listener: ConversationRepository.PostMessageListener) {
        val request = SendChatMessageRequest(ApiProvider.getSessionId(), userId, message)
        Api1.call(Api1.SendChatMessage(), request) { t ->
            t.dispatch(
                    { response ->
                        if (response.isSuccess) listener.onPostMessageSuccess() else listener.onPostMessageError()
                    },
                    {
                        listener.onPostMessageError()
                    }
            )
        }
    }

    override fun onNewMessage() {
        lastUserId?.let { getMessages(it) }
    }

    private fun notifyListeners() {
        listeners.forEach { listener -> listener.onMessages(messages) }
    }

    private fun saveResponse(response: GetChatMessagesResponse) {
        // Replaces rather than merges, so the stored list mirrors the latest accepted server
        // answer.
        messages.clear()
        messages.addAll(chatMessageMappingUseCase.execute(response.chatMessages))
    }
}
