/*
 * Wraps salary_register for staff payments, with insert, a list for one staff_id and delete by
 * salary_id; every call needs open to have run.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SalaryRegisterDbAdapter {
    private static final String DATABASE_TABLE = "salary_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public SalaryRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public SalaryRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertSalaryData(ContentValues values) {
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor fetchAllSalaryDetails(String staffId) {
        // Filters by staff_id only and returns all columns, unordered.
        return mDb.query(DATABASE_TABLE, null, "staff_id=?", new String[]{staffId}, null, null, null);
    }

    public int deleteSalaryDetails(String salaryId) {
        // Returns 1 when salary_id exists, otherwise 0.
        return mDb.delete(DATABASE_TABLE, "salary_id=?", new String[]{salaryId});
    }
}
