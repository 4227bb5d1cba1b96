/*
 * One row of the chat list; the Int value of its type is the view type that picks the row's
 * layout.
 */
package com.alvevex.gymwolf.chat.conversation.recyclerview

data class Message(
    val type: Type,
    val text: String,
    val time: String,
    val status: Status
) {

    enum class Type(val value: Int) {
        DATE(0), YOU(1), ME(2)
    }

    enum class Status {
        SENDING, SENT, FAILED
    }
}
