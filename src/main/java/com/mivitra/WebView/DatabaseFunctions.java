/*
 * Builds JSON arrays from the local batch and student tables for the app's web server, and
 * reformats date strings. Each reader opens its database adapter, walks a cursor from its first
 * row to its last, puts one JSONObject per row into the array with column names as keys and string
 * column values, then closes the cursor and adapters. Batch rows also carry a student count, taken
 * from a second query for each batch.
 */
package com.mivitra.WebView;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseFunctions {
    /**
     * Every adapter in this class is built on this context.
     */
    public Context context;

    public DatabaseFunctions(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * Parses the text as yyyy-MM-dd and reformats it as dd-MMM-yyyy, with the month abbreviation
     * in the default locale; text that does not parse is logged and null is returned.
     */
    public String StringToDateFormat(String insertdate) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String format = null;
        try {
            date = df.parse(insertdate);
            SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
            format = newFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return format;
    }

    /**
     * Opens both adapters up front because every batch row triggers a student lookup by its
     * batch_id.
     */
    public JSONArray getAllBatchData() {
        BatchDetailsDbAdapter batchDetails = new BatchDetailsDbAdapter(context);
        batchDetails.open();
        StudentDetailsDbAdapter studentDetail = new StudentDetailsDbAdapter(context);
        studentDetail.open();
        Cursor cursor = batchDetails.fetchAllBatchDetails();
        JSONArray list = new JSONArray();
        // The do/while runs the body once before the isAfterLast test, reading the row the cursor
        // was moved to.
        cursor.moveToFirst();
        do {
            try {
                JSONObject object = new JSONObject();
                object.put("batch_id", cursor.getString(cursor
                        .getColumnIndex("batch_id")));
                object.put("batch_name", cursor.getString(cursor
                        .getColumnIndex("batch_name")));
                object.put("batch_status", cursor.getString(cursor
                        .getColumnIndex("batch_status")));
                object.put("batch_location", cursor.getString(cursor
                        .getColumnIndex("batch_location")));
                object.put("batch_teacher", cursor.getString(cursor
                        .getColumnIndex("batch_teacher")));
                object.put("batch_max_slots", cursor.getString(cursor
                        .getColumnIndex("batch_max_slots")));
                object.put("batch_time", cursor.getString(cursor
                        .getColumnIndex("batch_time")));
                // The second query is used only for its row count, stored as "students" and so the
                // number of students in that batch.
                Cursor students = studentDetail.fetchAllStudentBatchId(
                        (cursor.getString(cursor
                                .getColumnIndex("batch_id"))));
                object.put("students", students.getCount());
                // The per-row student cursor is closed on every pass, so only the outer cursor
                // stays open across the loop.
                students.close();
                list.put(object);
                cursor.moveToNext();
            } catch (Exception e) {
                Log.d("exception......", e + "");
            } catch (Throwable e) {
                studentDetail.close();
                batchDetails.close();
                throw e;
            }
        } while (!cursor.isAfterLast());
        // After the last row the outer cursor and then both adapters are closed before the array
        // is returned.
        cursor.close();
        studentDetail.close();
        batchDetails.close();
        return list;
    }

    /**
     * Same row-to-JSON pattern as getAllBatchData over the student table, copying all 16 columns
     * as strings and with no nested query.
     */
    public JSONArray getAllStudentsData() {
        StudentDetailsDbAdapter studentDetail = new StudentDetailsDbAdapter(context);
        studentDetail.open();
        Cursor cursor = studentDetail.fetchAllStudentDetails();

        JSONArray list = new JSONArray();
        cursor.moveToFirst();
        do {
            try {
                JSONObject object = new JSONObject();
                object.put("student_id", cursor.getString(cursor
                        .getColumnIndex("student_id")));
                object.put("student_name", cursor.getString(cursor
                        .getColumnIndex("student_name")));
                object.put("student_status", cursor.getString(cursor
                        .getColumnIndex("student_status")));
                object.put("student_guardian_name", cursor.getString(cursor
                        .getColumnIndex("student_guardian_name")));
                object.put("student_dob", cursor.getString(cursor
                        .getColumnIndex("student_dob")));
                object.put("student_mobile", cursor.getString(cursor
                        .getColumnIndex("student_mobile")));
                object.put("student_gender", cursor.getString(cursor
                        .getColumnIndex("student_gender")));
                object.put("student_address", cursor.getString(cursor
                        .getColumnIndex("student_address")));
                object.put("student_batch_name", cursor.getString(cursor
                        .getColumnIndex("student_batch_name")));
                object.put("student_fees_type", cursor.getString(cursor
                        .getColumnIndex("student_fees_type")));
                object.put("student_fees", cursor.getString(cursor
                        .getColumnIndex("student_fees")));
                object.put("student_start_date", cursor.getString(cursor
                        .getColumnIndex("student_start_date")));
                object.put("student_end_date", cursor.getString(cursor
                        .getColumnIndex("student_end_date")));
                object.put("student_class_subject", cursor.getString(cursor
                        .getColumnIndex("student_class_subject")));
                object.put("student_school_college", cursor.getString(cursor
                        .getColumnIndex("student_school_college")));
                object.put("student_added_datetime", cursor.getString(cursor
                        .getColumnIndex("student_added_datetime")));
                list.put(object);
                cursor.moveToNext();
            } catch (Exception e) {
                Log.d("exception......", e + "");
            } catch (Throwable e) {
                // Only a Throwable that is not an Exception reaches this branch; it closes the
                // adapter and rethrows.
                studentDetail.close();
                throw e;
            }
        } while (!cursor.isAfterLast());
        cursor.close();
        studentDetail.close();
        return list;
    }

}
