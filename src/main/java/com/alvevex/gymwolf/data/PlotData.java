/*
 * Keeps one Plot as Gson JSON in the plot table and reads it back. insertFrontDataPlot serializes
 * the plot, then inserts a row when the table is empty and otherwise overwrites the JSON column.
 * getPlot reads the first row and deserializes it. Both methods are static synchronized, so calls
 * through this class run one at a time on the class lock.
 */
package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.model.Plot;

public class PlotData {
    public static final String TAG = "PlotData";

    /**
     * SQL errors are logged and swallowed, so the caller gets no sign that the plot was not
     * stored.
     */
    public synchronized static void insertFrontDataPlot(Plot plot) {
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        SQLiteStatement insertStmt;
        SQLiteStatement updateStmt;
        String plotJson = new Gson().toJson(plot);

        // Rows are inserted only into an empty table, so repeated saves through this method never
        // add a second row.
        if (SQLUtils.tableEmpty(db, SQLStrings.TABLE_PLOT)) {
            String insert;
            insert =
                    "INSERT INTO " + SQLStrings.TABLE_PLOT + " (" + SQLStrings.KEY_PLOT_JSON + ") " +
                            "VALUES (?)";
            insertStmt = null;
            try {
                insertStmt = db.compileStatement(insert);
                insertStmt.bindString(1, plotJson);
                insertStmt.execute();
            } catch (SQLException ex) {
                Log.e(TAG, ex.toString());
            } finally {
                SQLUtils.closeStmt(insertStmt);
            }
        } else {
            // With no WHERE clause, the new JSON replaces the value in every row. That is the
            // single row as long as rows are added only by the insert branch above.
            String update =
                    "UPDATE " + SQLStrings.TABLE_PLOT
                            + " SET "
                            + SQLStrings.KEY_PLOT_JSON + " = (?)";
            updateStmt = null;
            try {
                updateStmt = db.compileStatement(update);
                updateStmt.bindString(1, plotJson);
                updateStmt.execute();
            } catch (SQLException ex) {
                Log.e(TAG, ex.toString());
            } finally {
                SQLUtils.closeStmt(updateStmt);
            }
        }
    }

    /**
     * Returns null when the table has no row: moveToFirst then leaves the cursor before any row,
     * so getString throws CursorIndexOutOfBoundsException, which is caught below.
     */
    public synchronized static Plot getPlot() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        String selectQuery = "SELECT * FROM " + SQLStrings.TABLE_PLOT;

        Cursor cur = db.rawQuery(selectQuery, null);
        if (cur != null)
            cur.moveToFirst();

        Plot plot;
        try {
            String plotJson = cur.getString(cur.getColumnIndex(SQLStrings.KEY_PLOT_JSON));
            plot = new Gson().fromJson(plotJson, Plot.class);
        } catch (CursorIndexOutOfBoundsException ex) {
            Log.d(TAG, "CursorIndexOutOfBoundsException, PLOT WASN'T FOUND " + ex.toString());
            plot = null;
        }

        SQLUtils.closeCursor(cur);
        db.close();
        return plot;
    }
}
