/*
 * Builds the unsent-message Room database on the first request and caches it, so later calls reuse
 * that one instance.
 */
package com.alvevex.gymwolf.chat.unsent

import android.content.Context
import androidx.room.Room

object UnsentMessageDatabaseProvider {

    private var dataBase: UnsentMessageDataBase? = null

    fun getDatabase(context: Context): UnsentMessageDataBase = dataBase ?: buildDatabase(context)

    /**
     * With destructive migration, a schema version change that has no migration drops the stored
     * drafts.
     */
    private fun buildDatabase(context: Context): UnsentMessageDataBase {
        return Room
            .databaseBuilder(
                context,
                UnsentMessageDataBase::class.java,
                "database-unsent-messages",
            )
            .fallbackToDestructiveMigration()
            .build()
            .also { dataBase = it}
    }

}
