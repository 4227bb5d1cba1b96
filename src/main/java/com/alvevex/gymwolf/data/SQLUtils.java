/*
 * Helpers for the data classes. They encode a list of UriLink values into one TEXT value and back,
 * close cursors and statements with null checks, and ask SQLite whether a table exists or has
 * rows.
 */
package com.alvevex.gymwolf.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.alvevex.gymwolf.helpers.Utils;
import com.alvevex.gymwolf.model.UriLink;

import java.util.ArrayList;

public class SQLUtils {

    /**
     * Saved link lists were joined with this value, so changing it breaks decoding of stored
     * strings. String.split reads it as a regex, which matches it literally.
     */
    public static String strSeparator = "__,__";

    /**
     * A null list becomes "nolink" and an empty list becomes "". Links a and b become "a__,__b". A
     * URI containing the separator would come back as two links.
     */
    public static String convertArrayToString(ArrayList<UriLink> myArray) {
        if (myArray == null) return "nolink";
        String str = "";
        for (int i = 0; i < myArray.size(); i++) {
            str = str + myArray.get(i).getUri();

            // Do not append the separator after the last element
            if (i < myArray.size() - 1) {
                str = str + strSeparator;
            }
        }
        return str;
    }

    public static ArrayList<UriLink> convertStringToArray(String str) {
        // A null argument throws NullPointerException. "" decodes to an empty list, as an empty
        // list is encoded.
        if (str.equals("nolink")) return null;
        if (str.isEmpty()) return new ArrayList<>();
        String[] arr = str.split(strSeparator);
        ArrayList<UriLink> array = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            array.add(new UriLink(arr[i]));
        }
        return array;
    }

    public static void closeCursor(Cursor cur) {
        if (cur != null && !cur.isClosed()) cur.close();
    }

    public static void closeStmt(SQLiteStatement stmt) {
        if (stmt != null) stmt.close();
    }

    /**
     * Looks the name up in sqlite_master with a bound parameter. A null database, a blank name or
     * an SQLException all give false.
     */
    public static boolean tableExists(ISQLiteDatabase db, String tableName) {
        Cursor cur = null;
        boolean tableExists = false;
        try {
            if (db != null && !Utils.isBlankStr(tableName)) {
                String query =
                        "SELECT DISTINCT tbl_name "
                                + "FROM sqlite_master "
                                + "WHERE tbl_name=?";
                cur = db.rawQuery(query, new String[]{tableName});
                if (cur != null && cur.getCount() > 0) {
                    tableExists = true;
                }
            }
        } catch (SQLException ex) {
            Log.e("SQLUtils", ex.getMessage(), ex);
            return false;
        } finally {
            closeCursor(cur);
        }
        return tableExists;
    }

    /**
     * A null database or a blank name counts as empty. The name is concatenated into the SQL
     * because table names cannot be bound parameters. COUNT(*) returns one row, so the else branch
     * runs only if the cursor has none.
     */
    public static boolean tableEmpty(ISQLiteDatabase db, String tableName) {
        if (db == null || Utils.isBlankStr(tableName)) return true;

        int rowCount = -1;
        Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        if (cur.moveToFirst()) {
            rowCount = cur.getInt(0);
        } else {
            closeCursor(cur);
            return true;
        }
        closeCursor(cur);
        return rowCount <= 0;
    }
}
