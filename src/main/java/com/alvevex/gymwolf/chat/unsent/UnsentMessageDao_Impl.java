/*
 * Implements UnsentMessageDao with Room over the unsent_message table, where each user id maps to
 * at most one stored draft message. Inserts replace any row with the same userId, the two deletes
 * reuse shared prepared statements, and the lookup reads the first matching row into an
 * UnsentMessage or returns null. Each write runs in its own transaction on the database passed to
 * the constructor.
 */
package com.alvevex.gymwolf.chat.unsent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class UnsentMessageDao_Impl implements UnsentMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUnsentMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUnsentMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllUnsentMessages;

  public UnsentMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means inserting for a userId that already has a row overwrites its message
    // instead of failing on the key.
    this.__insertionAdapterOfUnsentMessage = new EntityInsertionAdapter<UnsentMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unsent_message`(`userId`,`message`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnsentMessage value) {
        // Statement parameters are 1-based: index 1 is userId and index 2 is message, matching the
        // column order in the query.
        stmt.bindLong(1, value.getUserId());
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
      }
    };
    // A SharedSQLiteStatement compiles its SQL once and hands the same statement out again, so
    // every acquire must be matched by a release.
    this.__preparedStmtOfDeleteUnsentMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unsent_message WHERE userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllUnsentMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM unsent_message";
        return _query;
      }
    };
  }

  @Override
  public void insertMessage(UnsentMessage unsentMessage) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnsentMessage.insert(unsentMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUnsentMessage(long userId) {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnsentMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUnsentMessage.release(_stmt);
    }
  }

  @Override
  public void deleteAllUnsentMessages() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllUnsentMessages.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllUnsentMessages.release(_stmt);
    }
  }

  @Override
  public UnsentMessage getUnsentMessage(long userId) {
    final String _sql = "SELECT * FROM unsent_message WHERE userId = ?";
    // Takes a pooled query with one argument slot; the release in finally returns it to the pool
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final UnsentMessage _result;
      // userId is the table's primary key, so at most one row can match; when none does,
      // moveToFirst is false and the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        _result = new UnsentMessage(_tmpUserId,_tmpMessage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
