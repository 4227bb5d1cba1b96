/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDatabase interface by forwarding each call
 * unchanged to the wrapped instance. close is the one exception: it does nothing, so a caller's
 * close() leaves the underlying database open for later calls. subject() hands out the wrapped
 * database for code that needs the Android type directly, as WorkoutData.Db.reset does.
 */
package com.alvevex.gymwolf.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class WrappedDatabase implements ISQLiteDatabase{

    /**
     * The database that every call is delegated to; it is set once, in the constructor.
     */
    private SQLiteDatabase mSubject;

    public WrappedDatabase(SQLiteDatabase subject) {
        mSubject = subject;
    }

    @Override
    public SQLiteStatement compileStatement(String sql) {
        return mSubject.compileStatement(sql);
    }

    @Override
    public void beginTransaction() {
        mSubject.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mSubject.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mSubject.endTransaction();
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mSubject.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql) {
        mSubject.execSQL(sql);
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        return mSubject.delete(table, whereClause, whereArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mSubject.insert(table, nullColumnHack, values);
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        return mSubject.replace(table, nullColumnHack, initialValues);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mSubject.update(table, values, whereClause, whereArgs);
    }

    @Override
    public SQLiteDatabase subject() {
        return mSubject;
    }

    /**
     * Closing is not forwarded, so the wrapped database stays open however often this is called.
     */
    @Override
    public void close() {}

}
