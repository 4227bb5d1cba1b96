/*
 * Keeps one ProgressData object as Gson JSON in the progress table. insertProgressGraphData
 * serializes it and either inserts the first row or, if a row exists, rewrites the JSON column.
 * getProgressData reads the first row back into a ProgressData. Both are static synchronized, so a
 * save and a read through this class never overlap.
 */
package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.model.progress.ProgressData;

public class ProgressTableData {
    public static final String TAG = "ProgressTableData";

    /**
     * A failed SQL statement is only logged, and the method returns normally either way.
     */
    public synchronized static void insertProgressGraphData(ProgressData progressData) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();

        SQLiteStatement insertStmt;
        SQLiteStatement updateStmt;

        String progressDataJson = new Gson().toJson(progressData);

        // The empty check picks between INSERT and UPDATE, so this class adds at most one row.
        if (SQLUtils.tableEmpty(db, SQLStrings.TABLE_PROGRESS)) {
            String insert =
                    "INSERT INTO "
                            + SQLStrings.TABLE_PROGRESS
                            + " ("
                            + SQLStrings.KEY_PROGRESS_JSON
                            + ") "
                            + "VALUES (?)";
            insertStmt = null;
            try {
                insertStmt = db.compileStatement(insert);
                insertStmt.bindString(1, progressDataJson);
                insertStmt.execute();
            } catch (SQLException ex) {
                Log.e(TAG, ex.toString());
            } finally {
                SQLUtils.closeStmt(insertStmt);
            }
        } else {
            // Without a WHERE clause, the UPDATE sets the JSON in all rows of the table.
            String update = "UPDATE "
                    + SQLStrings.TABLE_PROGRESS
                    + " SET "
                    + SQLStrings.KEY_PROGRESS_JSON + " = (?)";
            updateStmt = null;
            try {
                updateStmt = db.compileStatement(update);
                updateStmt.bindString(1, progressDataJson);
                updateStmt.execute();
            } catch (SQLException ex) {
                Log.e(TAG, ex.toString());
            } finally {
                SQLUtils.closeStmt(updateStmt);
            }
        }
    }

    /**
     * Returns null in two cases: the query gives no cursor, or the table is empty and reading the
     * first row throws CursorIndexOutOfBoundsException.
     */
    public synchronized static ProgressData getProgressData() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        String query = "SELECT * FROM " + SQLStrings.TABLE_PROGRESS;

        Cursor rowsCursor = db.rawQuery(query, null);

        if (rowsCursor == null)
            return null;

        rowsCursor.moveToFirst();

        ProgressData progressData;
        try {
            String progressDataJson = rowsCursor.getString(rowsCursor.getColumnIndex(SQLStrings.KEY_PROGRESS_JSON));
            progressData = new Gson().fromJson(progressDataJson, ProgressData.class);
        } catch (CursorIndexOutOfBoundsException ex) {
            Log.e(TAG, "CursorIndexOutOfBoundsException, PROGRESS WASN'T FOUND " + ex.toString());
            progressData = null;
        }

        // The cursor is closed before the database handle, after the JSON has already been turned
        // into an object.
        rowsCursor.close();
        db.close();
        return progressData;
    }
}
