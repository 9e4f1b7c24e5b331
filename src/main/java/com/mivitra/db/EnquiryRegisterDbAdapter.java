/*
 * Gives insert, list, lookup by enquiry_id, status change and delete for enquiry_register. Every
 * call runs on the database that open returned, so open comes first and close last.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class EnquiryRegisterDbAdapter {
    private static final String DATABASE_TABLE = "enquiry_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public EnquiryRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public EnquiryRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertEquiryData(ContentValues values) {
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor fetchAllEnquiryDetails() {
        return mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
    }

    public Cursor fetchEnquiryDetails(String enquiryId) {
        // enquiry_id is the primary key, so the cursor holds zero or one row.
        return mDb.query(DATABASE_TABLE, null, "enquiry_id=?", new String[]{enquiryId}, null, null, null);
    }

    /**
     * Changes only enquiry_status and returns the count of rows updated, 0 for an unknown id.
     */
    public int updateEnquiryStatus(String enquiryId, String status) {
        ContentValues values = new ContentValues();
        values.put("enquiry_status", status);
        return mDb.update(DATABASE_TABLE, values, "enquiry_id=?", new String[]{enquiryId});
    }

    public int deleteEnquiry(String enquiryId) {
        // Returns 1 for an existing id, otherwise 0, since enquiry_id is unique.
        return mDb.delete(DATABASE_TABLE, "enquiry_id=?", new String[]{enquiryId});
    }
}
