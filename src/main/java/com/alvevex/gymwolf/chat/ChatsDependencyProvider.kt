/*
 * Holds the chat feature's repositories and its message click listener in static properties that
 * only this class can set, and @JvmStatic makes them reachable from Java. Each property starts as
 * a private no-op implementation, so code that reads it before setup still runs but gets no data
 * and gets no listener callbacks. Calling initialise replaces all four properties at once, and any
 * later call overwrites them again. The private constructor keeps the class from being
 * instantiated.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.conversation.recyclerview.Message
import kotlin.jvm.JvmStatic

class ChatsDependencyProvider private constructor() {

    companion object {

        @JvmStatic
        var chatsRepository: ChatsRepository = MockChatsRepository()
            private set

        @JvmStatic
        var conversationRepository: ConversationRepository = MockConversationRepository()
            private set

        @JvmStatic
        var messageClickListener: MessageClickListener = MockMessageClickListener()
            private set

        @JvmStatic
        var unsentMessagesRepository: UnsentMessagesRepository = MockUnsentMessageRepository()
            private set

        /**
         * This must run before chat screens read these properties, or those screens keep the no-op
         * defaults.
         */
        @JvmStatic
        fun initialise(
            chatsRepository: ChatsRepository,
            conversationRepository: ConversationRepository,
            unsentMessagesRepository: UnsentMessagesRepository,
            messageClickListener: MessageClickListener
        ) {
            this.chatsRepository = chatsRepository
            this.conversationRepository = conversationRepository
            this.messageClickListener = messageClickListener
            this.unsentMessagesRepository = unsentMessagesRepository
        }
    }

    /**
     * Listeners added here are not kept, so onChatsChanged and onChatsError are never delivered.
     */
    private class MockChatsRepository : ChatsRepository {
        override fun addListener(listener: ChatsRepository.Listener) {
        }

        override fun fetchChats() {
        }

        override fun removeListener(listener: ChatsRepository.Listener) {
        }

        override fun search(searchTerm: String) {
        }
    }

    private class MockConversationRepository : ConversationRepository {
        override fun getMessages(userId: Long) {
        }

        /**
         * postMessage never calls its listener, so a caller waiting for the result gets no reply.
         */
        override fun postMessage(message: String, userId: Long, listener: ConversationRepository.PostMessageListener) {
        }

        override fun addMessagesListener(listener: ConversationRepository.MessagesListener) {
        }

        override fun removeMessagesListener(listener: ConversationRepository.MessagesListener) {
        }
    }

    private class MockMessageClickListener : MessageClickListener {
        override fun onMessageClicked(message: Message) {
        }
    }

    private class MockUnsentMessageRepository : UnsentMessagesRepository {
        override fun saveUnsentMessage(userId: Long, message: String) {
        }

        override fun getUnsentMessage(userId: Long, listener: UnsentMessagesRepository.UnsentMessageListener) {
        }

        override fun deleteAllSavedUnsentMessages() {
        }

        override fun cancelGetUnsentMessageCall() {
        }
    }

}
