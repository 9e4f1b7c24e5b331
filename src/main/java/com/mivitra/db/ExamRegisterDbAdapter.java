/*
 * Insert-only wrapper for exam_register: open gets the writable database, insertExamData adds one
 * result row, and close releases the helper.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ExamRegisterDbAdapter {
    private static final String DATABASE_TABLE = "exam_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public ExamRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public ExamRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertExamData(ContentValues values) {
        // Returns the new row id or -1 on failure; exam_id is filled by AUTOINCREMENT when values
        // leaves it out.
        return mDb.insert(DATABASE_TABLE, null, values);
    }
}
