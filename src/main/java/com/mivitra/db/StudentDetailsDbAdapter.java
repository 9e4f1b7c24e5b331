/*
 * Uses the same open, use, close pattern as the staff adapter, over student_profile keyed on
 * student_id. It adds reads filtered by batch, by today's birthday and by an end date that has
 * passed. The birthday and completion reads depend on dates stored as unpadded d/M/yyyy text. The
 * completion read copies matching rows into an in-memory cursor.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudentDetailsDbAdapter {
    private static final String DATABASE_TABLE = "student_profile";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public StudentDetailsDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public StudentDetailsDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public long insertStudentData(ContentValues values) {
        // insertOrThrow raises an SQLException when a constraint fails, where the staff adapter's
        // insert only returns -1.
        return mDb.insertOrThrow(DATABASE_TABLE, null, values);
    }

    public int updateStudentDetails(String studentId, ContentValues values) {
        return mDb.update(DATABASE_TABLE, values, "student_id=?", new String[]{studentId});
    }

    public int deleteStudent(String studentId) {
        return mDb.delete(DATABASE_TABLE, "student_id=?", new String[]{studentId});
    }

    public Cursor showStudentDetails(String studentId) {
        return mDb.query(DATABASE_TABLE, null, "student_id=?", new String[]{studentId}, null, null, null);
    }

    public Cursor fetchAllStudentDetails() {
        return mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
    }

    public Cursor fetchAllStudentBatchId(String batchId) {
        return mDb.query(DATABASE_TABLE, null, "student_batch_id=?", new String[]{batchId}, null, null, null);
    }

    public Cursor fetchAllActiveStudentBatchId(String batchId) {
        // The status literal is compared exactly and case-sensitively, so a row holding 'Active'
        // is left out.
        return mDb.query(DATABASE_TABLE, null, "student_batch_id=? AND student_status='ACTIVE'",
                new String[]{batchId}, null, null, null);
    }

    public Cursor fetchAllStudentBatchData(String batchId, String studentId) {
        return mDb.query(DATABASE_TABLE, null, "student_batch_id=? AND student_id=?",
                new String[]{batchId, studentId}, null, null, null);
    }

    // student_dob is stored as unpadded d/M/yyyy, so "5/3/%" matches every 5 March.
    public Cursor fetchAllStudentTodayBirthday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. LIKE anchors at the start of the value,
        // so on 5 March "5/3/%" matches "5/3/yyyy" but not "15/3/yyyy" or "5/30/yyyy".
        String dayMonth = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/%";
        return mDb.query(DATABASE_TABLE, null, "student_dob LIKE ?", new String[]{dayMonth}, null, null, null);
    }

    // student_end_date is d/M/yyyy, which SQL cannot compare, so the dates are checked here.
    public Cursor fetchCourseCompletedStudent() {
        // A NULL end date also fails this test, because comparing NULL with '' is never true.
        Cursor cursor = mDb.query(DATABASE_TABLE, null, "student_end_date != ''", null, null, null, null);
        MatrixCursor result = new MatrixCursor(cursor.getColumnNames());
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
        // Formatting today and parsing it back drops the time of day, so both sides are midnight
        // and the test compares whole days.
        String today = format.format(new Date());
        int endDateIndex = cursor.getColumnIndex("student_end_date");
        while (cursor.moveToNext()) {
            try {
                // The test is strictly before: an end date of 9/4 is returned when today is 10/4,
                // but an end date equal to today is not. A value that fails to parse skips only
                // that row.
                if (format.parse(cursor.getString(endDateIndex)).before(format.parse(today))) {
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++)
                        row[i] = cursor.getString(i);
                    result.addRow(row);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The database cursor is closed here, and the caller owns only the detached MatrixCursor.
        cursor.close();
        return result;
    }
}
