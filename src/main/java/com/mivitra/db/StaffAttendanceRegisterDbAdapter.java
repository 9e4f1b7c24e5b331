/*
 * Keeps daily staff attendance in staff_attendance_register. That table has no unique key, so one
 * row per staff member and date relies on calling attendanceAlreadyExist and then either
 * updateAttendance or addAttendance. showAttendanceDetails lists every active staff member with
 * that date's status joined in. The KEY_ constants name the columns that ContentValues use in
 * these calls.
 */
package com.mivitra.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class StaffAttendanceRegisterDbAdapter {
    public static final String KEY_STAFF_ID = "staff_id";
    public static final String KEY_STAFF_NAME = "staff_name";
    public static final String KEY_ATTENDANCE_DATE = "date";
    public static final String KEY_STATUS = "status";
    private static final String DATABASE_TABLE = "staff_attendance_register";
    private final DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public StaffAttendanceRegisterDbAdapter(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public StaffAttendanceRegisterDbAdapter open() {
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Positional: staff_id, staff_name, staff_type, staff_start_date, (no end date), status.
    public Cursor showAttendanceDetails(String date) {
        // The NULL column keeps status at index 5, the same place as in
        // AttendanceRegisterDbAdapter.showAttendanceDetails. The date is in the ON clause, so
        // staff with no mark still appear with a NULL status.
        return mDb.rawQuery("SELECT s.staff_id, s.staff_name, s.staff_type, s.staff_start_date, NULL, a.status"
                + " FROM staff_details s LEFT JOIN " + DATABASE_TABLE + " a ON a.staff_id = s.staff_id AND a.date = ?"
                + " WHERE s.staff_status = 'ACTIVE'", new String[]{date});
    }

    public boolean attendanceAlreadyExist(String staffId, String date) {
        // Counts the rows matching both staff_id and date; any count above zero, duplicates
        // included, gives true.
        return DatabaseUtils.queryNumEntries(mDb, DATABASE_TABLE, "staff_id=? AND date=?",
                new String[]{staffId, date}) > 0;
    }

    public int updateAttendance(String staffId, String staffName, String date, String status) {
        ContentValues values = new ContentValues();
        values.put(KEY_STAFF_NAME, staffName);
        values.put(KEY_STATUS, status);
        // Updates every row for that staff member and date and returns how many changed; 0 means
        // no row existed yet.
        return mDb.update(DATABASE_TABLE, values, "staff_id=? AND date=?", new String[]{staffId, date});
    }

    public long addAttendance(ContentValues values) {
        // A plain insert with no duplicate check, so it belongs after attendanceAlreadyExist has
        // returned false.
        return mDb.insert(DATABASE_TABLE, null, values);
    }

    public Cursor fetchAttendanceDetails(String staffId) {
        return mDb.query(DATABASE_TABLE, null, "staff_id=?", new String[]{staffId}, null, null, null);
    }
}
