/*
 * Wraps batch_details with one insert and two read queries; open must come first, and close
 * releases the helper.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BatchDetailsDbAdapter {
    private static final String DATABASE_TABLE = "batch_details";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public BatchDetailsDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public BatchDetailsDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertBatchData(ContentValues values) {
        // Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor fetchAllBatchDetails() {
        // Every batch, active or not, all columns, in no set order.
        return mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
    }

    public Cursor fetchActiveBatchDetails() {
        // Only rows whose batch_status is exactly ACTIVE, compared case-sensitively; all columns,
        // unordered.
        return mDb.query(DATABASE_TABLE, null, "batch_status='ACTIVE'", null, null, null, null);
    }
}
