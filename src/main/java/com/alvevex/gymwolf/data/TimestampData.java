/*
 * Stores one timestamp string per name in the timestamps table and reads it back, using a database
 * handle from DatabaseProvider and closing it on each call.
 */
package com.alvevex.gymwolf.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alvevex.gymwolf.DatabaseProvider;

public class TimestampData {
    public static final String TAG = "TimestampData";

    /**
     * Deletes any row for the name before inserting, which keeps one row per name. String.valueOf
     * turns a null name into the text "null" for the delete.
     */
    public static void addTimestamp(String name, String timestamp) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        db.delete(SQLStrings.TABLE_TIMESTAMPS, SQLStrings.KEY_NAME + "=?", new String[]{String.valueOf(name)});
        Log.d(TAG, "Name: " + name + ", timestamp: " + timestamp);
        ContentValues values = new ContentValues();
        values.put(SQLStrings.KEY_NAME, name);
        values.put(SQLStrings.KEY_TIMESTAMP, timestamp);
        db.insert(SQLStrings.TABLE_TIMESTAMPS, null, values);
        db.close();
    }

    /**
     * Returns the first matching timestamp, or null if none exists. The finally block closes the
     * cursor and the database after the return value is read.
     */
    public static String getTimestampOrNull(String name) {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        String query = "SELECT * FROM " + SQLStrings.TABLE_TIMESTAMPS + " WHERE " + SQLStrings.KEY_NAME + " = ?";
        Cursor cur = db.rawQuery(query, new String[]{String.valueOf(name)});

        try {
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                return cur.getString(cur.getColumnIndex(SQLStrings.KEY_TIMESTAMP));
            } else {
                return null;
            }
        } finally {
            cur.close();
            db.close();
        }
    }
}
