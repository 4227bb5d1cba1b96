package com.alvevex.gymwolf.chat.unsent

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Effectively a map of user id and their message
 */
@Entity(tableName = "unsent_message")
data class UnsentMessage(
    @PrimaryKey val userId: Long,
    val message: String,
)
