package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.dashboard.recyclerview.Chat

interface ChatsRepository {

    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    fun fetchChats()

    fun search(searchTerm: String)

    interface Listener {
        fun onChatsChanged(chats: List<Chat>)
        // The error path still delivers the cached chats, and that list may be empty.
        fun onChatsError(cachedChats: List<Chat>)
        // Users found by a search, shown like chats unless a listener says otherwise.
        fun onSearchResults(users: List<Chat>) = onChatsChanged(users)
    }

}
