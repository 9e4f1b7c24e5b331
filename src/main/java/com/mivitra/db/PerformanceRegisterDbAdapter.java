/*
 * Wraps performance_register: it inserts a rating row, lists every row for a student, or fetches
 * one row by performance_id; open first and close afterwards.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PerformanceRegisterDbAdapter {
    private static final String DATABASE_TABLE = "performance_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public PerformanceRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public PerformanceRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertPerformanceData(ContentValues values) {
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor fetchPerformanceDetails(String studentId) {
        // Every rating row for the student, unordered, each with total_rating as it was stored.
        return mDb.query(DATABASE_TABLE, null, "student_id=?", new String[]{studentId}, null, null, null);
    }

    public Cursor showPerformanceDetails(String performanceId) {
        // Looked up by primary key, so the cursor has zero or one row.
        return mDb.query(DATABASE_TABLE, null, "performance_id=?", new String[]{performanceId}, null, null, null);
    }
}
