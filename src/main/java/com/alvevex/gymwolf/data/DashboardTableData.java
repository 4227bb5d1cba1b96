/*
 * Caches one DashboardData as a Gson JSON string in tbl_dashboard. insertDashboardGraphData
 * inserts a row when the table is empty and otherwise overwrites dashboard_json, while
 * getDashboardData reads the first row back and parses it into a DashboardData. Both methods are
 * static synchronized on this class, so a read and a write through this class never overlap.
 */
package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.google.gson.Gson;
import com.alvevex.gymwolf.DatabaseProvider;
import com.alvevex.gymwolf.model.home.DashboardData;

/**
 * Class to provide some sort of dashboard data caching.
 */

public class DashboardTableData {

    public static final String TAG = "DashboardTableData";

    /**
     * Inserts dashboard data into dashboard data table
     * @param data DashBoard data to be saved into database. For now DashBoard data is being
     *             converted to JSON and saved into database
     */
    public synchronized static void insertDashboardGraphData(DashboardData data) {
        SQLiteStatement statement = null;
        ISQLiteDatabase db = DatabaseProvider.getWritableDb();
        String dashBoardData = new Gson().toJson(data);
        // An empty table gets an INSERT; otherwise the UPDATE below has no WHERE clause and
        // rewrites dashboard_json in every existing row.
        if (SQLUtils.tableEmpty(db, "tbl_dashboard")) {
            try {
                String insertQuery = "INSERT INTO tbl_dashboard (dashboard_json) VALUES (?)";
                statement = db.compileStatement(insertQuery);
                statement.bindString(1, dashBoardData);
                statement.execute();
            } catch (SQLException e) {
                // SQL failures are only logged, so the caller is not told that the save did not
                // happen.
                Log.e(TAG, e.toString());
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        } else {
            try {
                String updateQuery = "UPDATE tbl_dashboard SET dashboard_json = (?)";
                statement = db.compileStatement(updateQuery);
                statement.bindString(1, dashBoardData);
                statement.execute();
            } catch (SQLException e) {
                Log.e(TAG, e.toString());
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }
    }

    /**
     * Returns saved from database dashboard data
     * @return saved dashboard data
     */
    public synchronized static DashboardData getDashboardData() {
        ISQLiteDatabase db = DatabaseProvider.getReadableDb();
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_dashboard", null);
        DashboardData dashboardData = null;
        if (cursor == null) {
            return null;
        }
        // On an empty table moveToFirst returns false and the getString below throws
        // CursorIndexOutOfBoundsException, which is caught so the method returns null.
        cursor.moveToFirst();
        try {
            dashboardData = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("dashboard_json")),
                    DashboardData.class);
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(TAG, "CursorIndexOutOfBoundsException, DASHBOARD WASN'T FOUND " + e.toString());
        }
        cursor.close();
        db.close();
        return dashboardData;
    }

}
