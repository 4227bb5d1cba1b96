/*
 * Room database at schema version 1 holding only the unsent_message table and its DAO.
 */
package com.alvevex.gymwolf.chat.unsent

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [UnsentMessage::class], version = 1, exportSchema = false)
abstract class UnsentMessageDataBase : RoomDatabase() {
    abstract fun unsentMessageDao(): UnsentMessageDao
}
