/*
 * Holds one chat row: user, last message, read flag, time text and online flag.
 */
package com.alvevex.gymwolf.chat.dashboard.recyclerview

import com.alvevex.gymwolf.chat.conversation.recyclerview.User

data class Chat(
        val user: User,
        val lastMessage: String,
        val isRead: Boolean,
        val time: String,
        val online: Boolean = false
)
