/*
 * Gives CRUD access to the staff_details table through a DatabaseHelper. The caller constructs it,
 * calls open() to get a writable handle, uses the methods keyed on staff_id, then calls close().
 * Each query returns a live Cursor that the caller reads and closes.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StaffDetailsDbAdapter {
    private static final String DATABASE_TABLE = "staff_details";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public StaffDetailsDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public StaffDetailsDbAdapter open() {
        // Every other method uses mDb, so calling any of them before open() throws a
        // NullPointerException.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertStaffData(ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, rather than throwing.
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public int updateStaffDetails(String staffId, ContentValues values) {
        return mDb.update(DATABASE_TABLE, values, "staff_id=?", new String[]{staffId});
    }

    public int deleteStaff(String staffId) {
        return mDb.delete(DATABASE_TABLE, "staff_id=?", new String[]{staffId});
    }

    public Cursor showStaffDetails(String staffId) {
        return mDb.query(DATABASE_TABLE, null, "staff_id=?", new String[]{staffId}, null, null, null);
    }

    public Cursor fetchAllStaffDetails() {
        return mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
    }
}
