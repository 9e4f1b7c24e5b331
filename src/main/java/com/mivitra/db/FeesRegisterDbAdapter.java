/*
 * Stores and queries fee payments in fees_register. FeesHistoryReportPDF reads
 * showStudentFeesDetailsDate. The other queries give the last period, a student's sums and an
 * overall sum. Dates are TEXT, so ORDER BY, MAX and BETWEEN compare them as strings, which matches
 * date order only for a fixed-width, year-first form.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class FeesRegisterDbAdapter {
    private static final String DATABASE_TABLE = "fees_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public FeesRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public FeesRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertFeesData(ContentValues values) {
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public int deleteFees(String feesId) {
        // Returns 1 when fees_id exists, otherwise 0.
        return mDb.delete(DATABASE_TABLE, "fees_id=?", new String[]{feesId});
    }

    public Cursor fetchLastFeesDetails(String studentId) {
        // The newest record by fees_to_date, limited to one row; the cursor is empty when the
        // student has none.
        return mDb.query(DATABASE_TABLE, null, "student_id=?", new String[]{studentId}, null, null,
                "fees_to_date DESC", "1");
    }

    // No row when the student has no fees; otherwise the sums with the latest period's dates.
    public Cursor getTotalFeesPaid(String studentId) {
        // fees_from_date is a bare column beside MAX, and SQLite takes it from the row holding the
        // largest fees_to_date.
        return mDb.rawQuery("SELECT SUM(total_amount) AS TOTAL, SUM(amount) AS PAID, SUM(discount) AS DISCOUNT,"
                + " fees_from_date, MAX(fees_to_date) AS fees_to_date FROM " + DATABASE_TABLE
                + " WHERE student_id = ? GROUP BY student_id", new String[]{studentId});
    }

    public Cursor getTotalFeesPaid() {
        // Sums amount across every student, without subtracting discount; the value is NULL when
        // the table is empty.
        return mDb.rawQuery("SELECT SUM(amount) FROM " + DATABASE_TABLE, null);
    }

    public Cursor showStudentFeesDetailsDate(String studentId, String fromDate, String toDate) {
        // Only fees_from_date is tested, inclusive at both ends, so a period that starts inside
        // the range is listed even if it ends after toDate; rows come in fees_from_date order.
        return mDb.query(DATABASE_TABLE, null, "student_id=? AND fees_from_date BETWEEN ? AND ?",
                new String[]{studentId, fromDate, toDate}, null, null, "fees_from_date");
    }
}
