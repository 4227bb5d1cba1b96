/*
 * Room access to unsent_message keyed by userId: an insert replaces any existing draft for that
 * user, the read gives null when there is none, and the deletes clear one user or all rows.
 */
package com.alvevex.gymwolf.chat.unsent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UnsentMessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: UnsentMessage)

    @Query("SELECT * FROM unsent_message WHERE userId = :userId")
    fun getUnsentMessage(userId: Long): UnsentMessage?

    @Query("DELETE FROM unsent_message WHERE userId = :userId")
    fun deleteUnsentMessage(userId: Long)

    @Query("DELETE FROM unsent_message")
    fun deleteAllUnsentMessages()

}
