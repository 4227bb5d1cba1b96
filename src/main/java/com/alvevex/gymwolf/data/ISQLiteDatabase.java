/*
 * Declares the database operations the data classes use, so DatabaseProvider can hand them a
 * connection through this type; the method names and parameters match those of android's
 * SQLiteDatabase.
 */
package com.alvevex.gymwolf.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Interface for database
 */
public interface ISQLiteDatabase {
    void close();

    void beginTransaction();

    Cursor rawQuery(String sql, String[] selectionArgs);

    SQLiteStatement compileStatement(String sql);

    void endTransaction();

    void setTransactionSuccessful();

    int delete(String table, String whereClause, String[] whereArgs);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);

    void execSQL(String sql);

    long insert(String table, String nullColumnHack, ContentValues values);

    long replace(String table, String nullColumnHack, ContentValues values);

    /**
     * Exposes the underlying SQLiteDatabase for calls this interface does not declare.
     */
    SQLiteDatabase subject();
}
