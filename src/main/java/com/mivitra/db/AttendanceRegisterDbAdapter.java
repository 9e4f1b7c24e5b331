/*
 * Wraps the attendance_register table. open gets a writable database from DatabaseHelper and must
 * run before any query; close closes the helper. showAttendanceDetails starts from
 * student_profile, so every active student of a batch appears, with that date's mark joined in
 * when there is one.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AttendanceRegisterDbAdapter {
    private static final String DATABASE_TABLE = "attendance_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public AttendanceRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public AttendanceRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Positional: student_id, student_name, class, batch name, time, status (NULL when not taken), mobile.
    public Cursor showAttendanceDetails(String batchId, String date) {
        // The date is bound in the ON clause, not WHERE, so students without a mark still give a
        // row. Parameters bind in order, date first and then batchId.
        return mDb.rawQuery("SELECT s.student_id, s.student_name, s.student_class_subject, s.student_batch_name, a.time, a.status, s.student_mobile"
                + " FROM student_profile s LEFT JOIN " + DATABASE_TABLE + " a ON a.student_id = s.student_id AND a.date = ?"
                + " WHERE s.student_batch_id = ? AND s.student_status = 'ACTIVE'", new String[]{date, batchId});
    }

    // One row per student and date: a later mark replaces the earlier one.
    public long insertAttendanceData(ContentValues values, String studentId, String batchId, String date) {
        // values is inserted as given; studentId and date only pick the old row to remove, so they
        // must match the student and date inside values.
        mDb.delete(DATABASE_TABLE, "student_id=? AND date=?", new String[]{studentId, date});
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    /**
     * Every stored mark for the student, all columns, in no set order.
     */
    public Cursor fetchAttendanceDetails(String studentId) {
        return mDb.query(DATABASE_TABLE, null, "student_id=?", new String[]{studentId}, null, null, null);
    }
}
