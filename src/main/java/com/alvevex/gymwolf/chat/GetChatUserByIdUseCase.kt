/*
 * Finds one chat user by id by fetching the whole chat list and taking the first entry whose user
 * id matches. The result goes to a listener as success or failure.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.domain.GetChatListUseCase
import com.alvevex.gymwolf.model.ChatModel
import com.alvevex.gymwolf.model.ChatUser

internal class GetChatUserByIdUseCase(private val getChatListUseCase: GetChatListUseCase) : GetChatListUseCase.Listener {

    interface Listener {

        fun onSuccess(chatUser: ChatUser)

        fun onFailure()
    }

    /**
     * State held across the asynchronous chat-list call; each execute replaces both values.
     */
    private var userId = -1L
    private var listener: Listener? = null

    fun execute(userId: Long, listener: Listener) {
        this.userId = userId
        this.listener = listener
        getChatListUseCase.execute(this)
    }

    override fun onGetChatListSuccess(chats: List<ChatModel>) {
        // A user absent from the list counts as a failure, just like a list error.
        val user = chats.firstOrNull { it.chatUser.id == this.userId }?.chatUser
        if (user != null) {
            listener?.onSuccess(user)
        } else {
            listener?.onFailure()
        }
    }

    override fun onGetChatListError() {
        listener?.onFailure()
    }
}
