/*
 * Defines the whole local SQLite schema in one place. Each register adapter below builds its own
 * DatabaseHelper over the same database name, so they all share these tables. onCreate runs only
 * when the database file does not exist yet and creates all eleven tables. The version stays at 1
 * and onUpgrade is empty, so existing databases keep the tables they were created with when these
 * statements change.
 */
package com.mivitra.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every helper opened with this name uses the same file in the app's database folder.
     */
    public static final String DATABASE_NAME = "com.mivitra.tuitionclassmanagementsystem.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // student_id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it takes the value the
        // inserter gives, or a rowid SQLite picks when none is given; the register tables store
        // student_id as TEXT.
        db.execSQL("CREATE TABLE student_profile (student_id INTEGER PRIMARY KEY, student_name TEXT, "
                + "student_guardian_name TEXT, student_dob TEXT, student_mobile TEXT, student_mobile_2 TEXT, "
                + "student_gender TEXT, student_address TEXT, student_batch_id TEXT, student_batch_name TEXT, "
                + "student_fees_type TEXT, student_fees TEXT, student_start_date TEXT, student_end_date TEXT, "
                + "student_class_subject TEXT, student_school_college TEXT, student_status TEXT, "
                + "student_added_datetime TEXT)");
        // Each weekday is its own TEXT column; batch_status holds the ACTIVE value that
        // fetchActiveBatchDetails filters on.
        db.execSQL("CREATE TABLE batch_details (batch_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_name TEXT, "
                + "batch_location TEXT, batch_teacher TEXT, batch_time TEXT, batch_max_slots TEXT, batch_status TEXT, "
                + "batch_week_sun TEXT, batch_week_mon TEXT, batch_week_tue TEXT, batch_week_wed TEXT, "
                + "batch_week_thus TEXT, batch_week_fri TEXT, batch_week_sat TEXT, batch_add_datetime TEXT)");
        db.execSQL("CREATE TABLE staff_details (staff_id INTEGER PRIMARY KEY AUTOINCREMENT, staff_name TEXT, "
                + "staff_guardian_name TEXT, staff_mobile TEXT, staff_gender TEXT, staff_address TEXT, staff_type TEXT, "
                + "staff_salary_type TEXT, staff_salary TEXT, staff_start_date TEXT, staff_specialisation TEXT, "
                + "staff_qualification TEXT, staff_status TEXT, staff_added_datetime TEXT)");
        // No key or unique constraint, so one row per staff member and date depends on callers
        // using attendanceAlreadyExist with updateAttendance or addAttendance.
        db.execSQL("CREATE TABLE staff_attendance_register (staff_id TEXT, staff_name TEXT, date TEXT, status TEXT)");
        // Also keyless; AttendanceRegisterDbAdapter keeps one mark per student and date by
        // deleting before it inserts.
        db.execSQL("CREATE TABLE attendance_register (student_id TEXT, student_name TEXT, batch_id TEXT, "
                + "batch_name TEXT, status TEXT, date TEXT, time TEXT)");
        db.execSQL("CREATE TABLE performance_register (performance_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "student_id TEXT, student_name TEXT, batch_id TEXT, batch_name TEXT, behaviour TEXT, punctuality TEXT, "
                + "intelligence TEXT, task_completion TEXT, total_rating TEXT, date TEXT, added_datetime TEXT)");
        db.execSQL("CREATE TABLE exam_register (exam_id INTEGER PRIMARY KEY AUTOINCREMENT, student_id TEXT, "
                + "student_name TEXT, batch_id TEXT, batch_name TEXT, exam_topic TEXT, exam_date TEXT, "
                + "exam_max_marks TEXT, exam_marks TEXT, exam_remarks TEXT, added_datetime TEXT)");
        // Money columns are REAL with default 0, so SUM and the amount minus discount arithmetic
        // in FeesHistoryReportPDF work on numbers; the date columns are TEXT and compare as
        // strings.
        db.execSQL("CREATE TABLE fees_register (fees_id INTEGER PRIMARY KEY AUTOINCREMENT, student_id TEXT, "
                + "fees_from_date TEXT, fees_to_date TEXT, total_amount REAL DEFAULT 0, amount REAL DEFAULT 0, "
                + "discount REAL DEFAULT 0, added_datetime TEXT)");
        // Unlike fees_register, every money column here is TEXT.
        db.execSQL("CREATE TABLE salary_register (salary_id INTEGER PRIMARY KEY AUTOINCREMENT, staff_id TEXT, "
                + "staff_name TEXT, salary_from_date TEXT, salary_to_date TEXT, salary_amount TEXT, amount TEXT, "
                + "deduction TEXT, payment_mode TEXT, remarks TEXT, added_datetime TEXT)");
        // expense_amount is REAL, the column getTotalExpense sums.
        db.execSQL("CREATE TABLE expense_details (expense_id INTEGER PRIMARY KEY AUTOINCREMENT, expense_name TEXT, "
                + "expense_category_id TEXT, expense_category_name TEXT, expense_amount REAL, expense_remarks TEXT, "
                + "expense_date TEXT, expense_add_datetime TEXT)");
        db.execSQL("CREATE TABLE enquiry_register (enquiry_id INTEGER PRIMARY KEY AUTOINCREMENT, student_name TEXT, "
                + "student_mobile TEXT, student_address TEXT, enquiry_topic TEXT, enquiry_date TEXT, "
                + "enquiry_reference TEXT, enquiry_comments TEXT, enquiry_status TEXT, added_datetime TEXT)");
    }

    /**
     * Empty, so a version change would leave existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
