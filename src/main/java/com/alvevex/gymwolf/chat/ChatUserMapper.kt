/*
 * Turns chat user data into the conversation list's User by choosing a display name and a picture.
 */
package com.alvevex.gymwolf.chat

import com.alvevex.gymwolf.DEFAULT_IMAGE_URL
import com.alvevex.gymwolf.chat.conversation.recyclerview.User
import com.alvevex.gymwolf.model.ChatUser

fun ChatUser.mapToUser(defaultName: String): User {
    return getUser(this.id, defaultName, this.username, this.name, this.picture)
}

fun getUser(
    id: Long,
    defaultName: String,
    userName: String? = null,
    name: String? = null,
    picture: String? = null
): User {
    // With both name and username set this gives "Lifter (lifter1)", and with only one set it
    // gives that one. A blank result falls back to defaultName, and a null picture falls back to
    // DEFAULT_IMAGE_URL.
    val userNameFinal = with(Pair(name, userName)) {
        when {
            !first.isNullOrBlank() && !second.isNullOrBlank() -> "$first ($second)"
            !first.isNullOrBlank() -> first
            else -> second
        }
    }.let { if (it.isNullOrBlank()) defaultName else it }

    return User(id, userNameFinal, picture ?: DEFAULT_IMAGE_URL)
}
