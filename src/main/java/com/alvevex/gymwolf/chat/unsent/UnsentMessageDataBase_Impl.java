/*
 * Supplies the Room database for unsent chat messages. It builds the SQLite open helper with a
 * delegate that creates, drops and checks the single unsent_message table, sets up an invalidation
 * tracker for that table, and lazily creates one shared DAO. The schema at version 1 keys rows by
 * userId and requires a non-null message. On open, the delegate stores the database handle and
 * starts invalidation tracking before notifying registered callbacks.
 */
package com.alvevex.gymwolf.chat.unsent;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class UnsentMessageDataBase_Impl extends UnsentMessageDataBase {
  /**
   * Declared volatile so the double-checked locking in unsentMessageDao publishes a fully built
   * DAO to other threads.
   */
  private volatile UnsentMessageDao _unsentMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS keeps creation harmless if the table is already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unsent_message` (`userId` INTEGER NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the same identity string that is later handed to RoomOpenHelper, so a later open
        // can confirm the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d7a3f89faa626d8d5451f4081523f493\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `unsent_message`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, hence the guard before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and tracking is initialised before user callbacks run, so those
        // callbacks already see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table description. The last Column argument is the column's position
        // in the primary key: 1 for userId, 0 for message, which is not part of it.
        final HashMap<String, TableInfo.Column> _columnsUnsentMessage = new HashMap<String, TableInfo.Column>(2);
        _columnsUnsentMessage.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsUnsentMessage.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnsentMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnsentMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnsentMessage = new TableInfo("unsent_message", _columnsUnsentMessage, _foreignKeysUnsentMessage, _indicesUnsentMessage);
        final TableInfo _existingUnsentMessage = TableInfo.read(_db, "unsent_message");
        // If a migration left the table with different columns, keys or indices, opening fails
        // with both descriptions in the message.
        if (! _infoUnsentMessage.equals(_existingUnsentMessage)) {
          throw new IllegalStateException("Migration didn't properly handle unsent_message(com.alvevex.gymwolf.chat.unsent.UnsentMessage).\n"
                  + " Expected:\n" + _infoUnsentMessage + "\n"
                  + " Found:\n" + _existingUnsentMessage);
        }
      }
    }, "d7a3f89faa626d8d5451f4081523f493", "f7fdc924ba9907244d9d50bd9032400b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables or views, so only
    // unsent_message is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "unsent_message");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `unsent_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full checkpoint flushes the write-ahead log into the file.
      // VACUUM then compacts it, but only when no outer transaction is open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UnsentMessageDao unsentMessageDao() {
    // The fast path reads the field without locking; the synchronized block checks again so two
    // threads cannot each create a separate DAO.
    if (_unsentMessageDao != null) {
      return _unsentMessageDao;
    } else {
      synchronized(this) {
        if(_unsentMessageDao == null) {
          _unsentMessageDao = new UnsentMessageDao_Impl(this);
        }
        return _unsentMessageDao;
      }
    }
  }
}
