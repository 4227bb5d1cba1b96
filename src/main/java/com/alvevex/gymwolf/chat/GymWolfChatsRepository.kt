/*
 * Builds the chat dashboard list by merging existing chats with followed users, and keeps a
 * separate list of user search results. Every change is pushed to registered listeners rather than
 * returned. fetchChats starts the chat-list and following requests together, and either answer may
 * arrive first. A chat replaces a same-user entry, while a followed user is added only if absent,
 * so a user with a conversation is not also listed as an empty entry. Each new-message event from
 * the observer refetches everything.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.dashboard.recyclerview.Chat
import com.alvevex.gymwolf.domain.GetChatListUseCase
import com.alvevex.gymwolf.domain.GetFollowingUseCase
import com.alvevex.gymwolf.domain.SearchUsersUseCase
import com.alvevex.gymwolf.model.ChatMessage
import com.alvevex.gymwolf.model.ChatModel
import com.alvevex.gymwolf.model.ChatUser

internal class GymWolfChatsRepository(
        private val defaultName: String,
        private val chatTimeFormatterUseCase: ChatTimeFormatterUseCase,
        private val getChatListUseCase: GetChatListUseCase,
        private val getFollowingUseCase: GetFollowingUseCase,
        private val searchUsersUseCase: SearchUsersUseCase,
        private val newMessageObserver: NewMessageObserver
) : ChatsRepository, GetChatListUseCase.Listener, GetFollowingUseCase.Listener, SearchUsersUseCase.Listener, NewMessageObserver.Listener {

    /**
     * Listeners are called in registration order; a listener added twice is notified twice.
     */
    private val listeners = mutableListOf<ChatsRepository.Listener>()
    /**
     * Dashboard list, emptied by each fetchChats and refilled by the two asynchronous responses.
     */
    private val chats = mutableListOf<Chat>()
    /**
     * Search results are kept apart from chats, so a search does not disturb the dashboard list.
     */
    private val searchUsers = mutableListOf<Chat>()

    init {
        // Registered at construction and never removed here, so every new message triggers
        // fetchChats.
        newMessageObserver.addListener(this)
    }

    override fun addListener(listener: ChatsRepository.Listener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ChatsRepository.Listener) {
        listeners.remove(listener)
    }

    override fun fetchChats() {
        // Because the list is cleared first, listeners notified by the first response see only
        // that response's entries.
        chats.clear()
        getChatListUseCase.execute(this)
        getFollowingUseCase.execute(this)
    }

    override fun search(searchTerm: String) {
        // A blank term sends no request and reports the dashboard list through onChatsChanged, not
        // the search callback.
        if (!searchTerm.isBlank()) {
            searchUsers.clear()
            searchUsersUseCase.execute(searchTerm, this)
        } else {
            notifyAboutSuccess()
        }
    }

    /**
     * Appends after the followed users already added by an earlier following response. A user
     * already listed (followed, or by another fetch running at the same time) is replaced by the chat.
     */
    override fun onGetChatListSuccess(chats: List<ChatModel>) {
        saveResponse(chats)
        notifyAboutSuccess()
    }

    override fun onGetChatListError() {
        notifyAboutFailure()
    }

    override fun onGetFollowingSuccess(followers: List<ChatUser>) {
        saveFollowersResponse(followers)
        notifyAboutSuccess()
    }

    /**
     * Listeners hear nothing here; the dashboard then shows only what the chat-list response
     * provides.
     */
    override fun onGetFollowingFailure() {
        // Do nothing
    }

    override fun onSearchUsersSuccess(users: List<ChatUser>) {
        saveSearchResponse(users)
        notifyAboutSearchSuccess()
    }

    /**
     * Listeners get the search list, cleared when the search began, in place of older results.
     */
    override fun onSearchUsersFailure() {
        notifyAboutSearchSuccess()
    }

    override fun onNewMessage() = fetchChats()

    private fun saveResponse(chatModels: List<ChatModel>) {
        // Example: chats holds followed users 5 and 7 with empty text; a chat for user 5 removes
        // that entry and adds the full chat, leaving 7 untouched.
        chats.removeAll { chat -> chatModels.any { it.chatUser.id == chat.user.userId } }
        chatModels.forEach { chatModel -> chats.add(getChat(chatModel)) }
    }

    private fun saveFollowersResponse(following: List<ChatUser>) {
        following.forEach { chatUser ->
            val contains = chats.any { it.user.userId == chatUser.id }
            if (!contains) chats.add(getChatFromUser(chatUser))
        }
    }

    private fun saveSearchResponse(users: List<ChatUser>) {
        // Each answer replaces the results of a search typed before it.
        searchUsers.clear()
        users.forEach { chatUser ->
            searchUsers.add(getChatFromUser(chatUser))
        }
    }

    private fun getChat(chatModel: ChatModel): Chat {
        val user = chatModel.chatUser.mapToUser(defaultName)
        val message = chatModel.chatMessage.message
        val isRead = getIsRead(chatModel.chatMessage)
        val time = chatTimeFormatterUseCase.execute(chatModel.chatMessage.created)
        // Both builders always set online to false.
        val online = false
        return Chat(user, message, isRead, time, online)
    }

    private fun getChatFromUser(chatUser: ChatUser): Chat {
        val user = chatUser.mapToUser(defaultName)
        // Followed users and search hits have no last message, so they show as read, with no text
        // and no time.
        val message = ""
        val isRead = true
        val time = ""
        val online = false
        return Chat(user, message, isRead, time, online)
    }

    private fun notifyAboutSuccess() {
        listeners.forEach { listener -> listener.onChatsChanged(chats) }
    }

    private fun notifyAboutFailure() {
        // Errors still pass the current list, which may already hold followed users.
        listeners.forEach { listener -> listener.onChatsError(chats) }
    }

    private fun notifyAboutSearchSuccess() {
        listeners.forEach { listener -> listener.onSearchResults(searchUsers) }
    }

    /**
     * Sent messages count as read; a received one counts as read only once isRead is set. E.g.
     * isReceived=true, isRead=false gives unread.
     */
    private fun getIsRead(chatMessage: ChatMessage) = chatMessage.isRead || !chatMessage.isReceived
}
