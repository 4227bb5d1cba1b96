package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.chat.conversation.recyclerview.Message

/**
 * Decides what happens when a chat message is tapped; the conversation screen injects it.
 */
interface MessageClickListener {

    fun onMessageClicked(message: Message)
}
