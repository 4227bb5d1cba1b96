package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.dashboard.recyclerview.Chat

/**
 * Reports the first unread chat and refetches the chats whenever a new-message broadcast arrives.
 */
class UnreadChatObserver(
    private val chatsRepository: ChatsRepository,
    private val newMessageObserver: NewMessageObserver
) : ChatsRepository.Listener, NewMessageObserver.Listener {
    private var listener: Listener? = null

    /**
     * Fetches right after registering, so the listener gets an initial state without waiting for a
     * broadcast.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
        newMessageObserver.addListener(this)
        chatsRepository.addListener(this)
        chatsRepository.fetchChats()
    }

    fun removeListener() {
        listener = null
        newMessageObserver.removeListener(this)
        chatsRepository.removeListener(this)
    }

    override fun onChatsChanged(chats: List<Chat>) {
        if (hasUnread(chats)) {
            listener?.onUnreadChat(getUnread(chats))
        } else {
            listener?.onNoUnreadChats()
        }
    }

    /**
     * Search results are users, not chats, so they say nothing of unread chats.
     */
    override fun onSearchResults(users: List<Chat>) {
    }

    /**
     * A failed fetch is reported as no unread chats, and the cached chats are ignored.
     */
    override fun onChatsError(cachedChats: List<Chat>) {
        listener?.onNoUnreadChats()
    }

    override fun onNewMessage() {
        chatsRepository.fetchChats()
    }

    private fun hasUnread(chats: List<Chat>): Boolean {
        return chats.any { !it.isRead }
    }

    /**
     * Called only after hasUnread returned true, so first always finds a match.
     */
    private fun getUnread(chats: List<Chat>): Chat {
        return chats.first { !it.isRead }
    }

    interface Listener {
        fun onNoUnreadChats()
        fun onUnreadChat(chat: Chat)
    }
}
