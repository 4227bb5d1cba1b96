/*
 * Holds one process-wide SQLDatabase, created under a lock by initialise, and a factory that wraps
 * its readable or writable handle in a new WrappedDatabase on each request. initialise must run
 * before getReadableDb or getWritableDb, because the factory reaches the database through
 * getDatabase.
 */
package com.alvevex.gymwolf;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alvevex.gymwolf.data.ISQLiteDatabase;
import com.alvevex.gymwolf.data.SQLDatabase;
import com.alvevex.gymwolf.data.WrappedDatabase;

public class DatabaseProvider {

    public static SQLiteDatabaseFactory mDatabaseFactory;
    private static final Object mDatabaseLock = new Object();
    private static SQLDatabase mSharedDb = null;

    public static void initialise(@NonNull Context ctx) {
        synchronized (mDatabaseLock) {
            // Later calls keep the first instance and ignore the new Context.
            if (mSharedDb == null) {
                mSharedDb = new SQLDatabase(ctx);
                // Opens the writable connection during initialise rather than on the first query.
                mSharedDb.getWritableDatabase();
            }
        }
    }

    public static ISQLiteDatabase getReadableDb() {
        return getDatabaseFactory().getReadableDb();
    }

    public static ISQLiteDatabase getWritableDb() {
        return getDatabaseFactory().getWritableDb();
    }

    public static SQLDatabase getDatabase() {
        return mSharedDb;
    }

    public static SQLiteDatabaseFactory getDatabaseFactory() {
        // Created lazily without the lock; the field is public, so callers can install their own
        // factory.
        if (mDatabaseFactory == null) {
            mDatabaseFactory = new SQLiteDatabaseFactory();
        }

        return mDatabaseFactory;
    }

    public static class SQLiteDatabaseFactory {

        /**
         * Every get method sets this to true, and nothing shown resets it.
         */
        public boolean mIsInUse = false;

        public ISQLiteDatabase getReadableDb() {
            mIsInUse = true;
            return new WrappedDatabase(getDatabase().getReadableDatabase());
        }

        public ISQLiteDatabase getWritableDb() {
            mIsInUse = true;
            return new WrappedDatabase(getDatabase().getWritableDatabase());
        }
    }
}
