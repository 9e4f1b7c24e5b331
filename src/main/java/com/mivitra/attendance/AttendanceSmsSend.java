/*
 * Opened with a batch id, batch name and date as extras. It loads every active student of that
 * batch with the day's attendance through AttendanceRegisterDbAdapter.showAttendanceDetails. Name,
 * mobile and status are kept per student for sending, and the list shows name : status rows.
 * sendSms fills the saved message template for each student and sends it by SMS, then closes the
 * screen.
 */
package com.mivitra.attendance;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;

/**
 * Lists one batch's attendance for one date and texts each marked student their status.
 */
public class AttendanceSmsSend extends AppCompatActivity {

    /**
     * All three stay null when the intent has no extras, and the title then reads null null.
     */
    public String batchId, batchName, selectedDate;
    // {name, mobile, status} per student.
    public ArrayList<String[]> students = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sms_send);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            batchId = extras.getString("BATCH_ID");
            batchName = extras.getString("BATCH_NAME");
            selectedDate = extras.getString("SELECTED_DATE");
        }
        setTitle(batchName + " " + selectedDate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<String> rows = new ArrayList<>();
        AttendanceRegisterDbAdapter attendanceRegisterDbAdapter = new AttendanceRegisterDbAdapter(this);
        attendanceRegisterDbAdapter.open();
        Cursor cursor = attendanceRegisterDbAdapter.showAttendanceDetails(batchId, selectedDate);
        while (cursor.moveToNext()) {
            // Column 5 is a.status, which is NULL from the LEFT JOIN when the student has no mark
            // for the date.
            String status = cursor.isNull(5) ? "Not Set" : cursor.getString(5);
            // Columns 1 and 6 are student_name and student_mobile, so changing the SELECT order in
            // showAttendanceDetails changes what lands in this array.
            students.add(new String[]{cursor.getString(1), cursor.getString(6), status});
            rows.add(cursor.getString(1) + " : " + status);
        }
        cursor.close();
        attendanceRegisterDbAdapter.close();

        ((ListView) findViewById(R.id.attendanceListView)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Students whose status is "Not Set" get no message. A failed send only shows a toast, as in
     * AddExamsAll.
     */
    public void sendSms(View view) {
        // The template and the academy name come from the same preferences file; the default
        // template applies only when attendance_sms was never saved.
        SharedPreferences preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        String template = preferences.getString("attendance_sms", "[ACADEMY_NAME]\nStudent Name : [STUDENT_NAME]([BATCH_NAME])\nAttendance : [STATUS] on [DATE]");
        for (String[] student : students) {
            if (student[2].equals("Not Set")) {
                continue;
            }
            // Each placeholder is replaced at every place it occurs; placeholders a saved template
            // leaves out are simply not filled.
            String data = template.replace("[ACADEMY_NAME]", preferences.getString("user_academy_name", ""))
                    .replace("[STUDENT_NAME]", student[0])
                    .replace("[BATCH_NAME]", batchName)
                    .replace("[STATUS]", student[2])
                    .replace("[DATE]", selectedDate);
            try {
                // Sent as one part with no sent or delivery intents, so the outcome of each
                // message is not reported back here.
                SmsManager.getDefault().sendTextMessage(student[1], null, data, null, null);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // This toast and finish run even when some of the sends threw.
        Toast.makeText(this, "Attendance SMS Sent", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate just closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
