/*
 * Saves one test result for a single student and can hand the result to an SMS app. onCreate reads
 * the student and batch identifiers from the intent, then StudentInfo looks the student up to fill
 * in the batch name and mobile number. saveButton checks that topic, date, maximum marks and marks
 * are filled, copies all five inputs into fields and always asks whether to send a message. Both
 * answers call InsertData, which writes the row first and only then, on yes, opens a prefilled SMS
 * composer before closing with RESULT_OK.
 */
package com.mivitra.performance;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.ExamRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.util.Calendar;

import unnamed.ViewUtils;

public class AddTestData extends AppCompatActivity {
    public EditText topicField, testDateField, maxMarksField, marksField, remarksField;
    public Calendar calendar;
    /**
     * batchName starts out from the extras but is replaced by StudentInfo when the lookup returns
     * a row. mobileNumber is set only by StudentInfo.
     */
    public String studentId,studentName,batchId,batchName,mobileNumber;
    public String testTopic,testDate,maxMarks,marks,remarks;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test_data);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            studentId = bundle.getString("STUDENT_ID");
            studentName = bundle.getString("STUDENT_NAME");
            batchId = bundle.getString("BATCH_ID");
            batchName = bundle.getString("BATCH_NAME");
        }

        // Runs synchronously on the UI thread. It must run before InsertData, which uses batchName
        // and mobileNumber in the message.
        StudentInfo(studentId);
        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        setTitle("Add Test");

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        topicField = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.testTopicET);

        testDateField = (EditText)findViewById(R.id.testDateET);
        maxMarksField = (EditText)findViewById(R.id.testMaxMarksET);
        marksField = (EditText)findViewById(R.id.testMarksET);
        remarksField = (EditText)findViewById(R.id.testRemarksET);

        // Read once, so the picker always opens at the date the screen was created, not at the
        // last picked date.
        calendar = Calendar.getInstance();
        testDateField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(AddTestData.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // The callback's month is zero-based, hence the +1. The text is
                        // day-month-year with no padding.
                        testDateField.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, year,month,day);

                dialog.show();
            }
        });
    }

    public void saveButton(View view) {
        // Each check stops at the first field whose text equals the empty string. Remarks are not
        // checked and may be saved empty.
        if (ViewUtils.textEquals(topicField, "")) {
            ViewUtils.showError(this, R.string.test_topic_name_error, topicField);
            topicField.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(testDateField, "")) {
            ViewUtils.showError(this, R.string.test_date_error, testDateField);
            testDateField.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(maxMarksField, "")) {
            ViewUtils.showError(this, R.string.test_max_marks_error, maxMarksField);
            maxMarksField.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(marksField, "")) {
            ViewUtils.showError(this, R.string.test_marks_error, marksField);
            marksField.requestFocus();
            return;
        }

        testTopic = topicField.getText().toString();
        testDate = testDateField.getText().toString();
        maxMarks = maxMarksField.getText().toString();
        marks = marksField.getText().toString();
        remarks = remarksField.getText().toString();

        // No SEND_SMS check is made here, because the message is handed to another app through an
        // intent, which does not need that permission.
        new AlertDialog.Builder(AddTestData.this)
                .setTitle("Alert")
                .setMessage("Do you want to send marks message")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InsertData(true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InsertData(false);
                    }
                })
                .create().show();
    }

    public void InsertData(boolean sendSms) {
        ExamRegisterDbAdapter examRegisterDbAdapter = new ExamRegisterDbAdapter(AddTestData.this);

        examRegisterDbAdapter.open();

        // The record is inserted and the adapter closed before any SMS step, so the result is
        // stored whatever happens to the message.
        ContentValues values = new ContentValues();

        values.put("student_id", studentId);
        values.put("student_name", studentName);
        values.put("batch_id", batchId);
        values.put("batch_name",batchName);
        values.put("exam_topic", testTopic);
        values.put("exam_date", testDate);
        values.put("exam_max_marks", maxMarks);
        values.put("exam_marks", marks);
        values.put("exam_remarks", remarks);
        values.put("added_datetime", MyFunctions.getDateTime());

        examRegisterDbAdapter.insertExamData(values);

        examRegisterDbAdapter.close();

        if(sendSms) {
            // Uses the same template key, fallback and placeholder replacement as the batch
            // screen, filled with this student's single result.
            String data = preferences.getString("exam_data_sms","[ACADEMY_NAME]\nStudent Name : [STUDENT_NAME]([BATCH_NAME])\nTopic : [EXAM_TOPIC]\nResult : [MARKS]/[MAX_MARKS] on [DATE]");

            data = data.replace("[STUDENT_NAME]",studentName);
            data = data.replace("[ACADEMY_NAME]",preferences.getString("user_academy_name",""));
            data = data.replace("[DATE]",testDate);
            data = data.replace("[BATCH_NAME]",batchName);
            data = data.replace("[EXAM_TOPIC]",testTopic);
            data = data.replace("[MARKS]",marks);
            data = data.replace("[MAX_MARKS]",maxMarks);
            data = data.replace("[REMARKS]",remarks);

            // ACTION_SENDTO with an smsto: URI opens a messaging app with the number and sms_body
            // already filled in. The user still has to send the message.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse("smsto:" + mobileNumber));
            sendIntent.putExtra("sms_body", data);

            // If no app can handle the intent, the message step is skipped without notice, and the
            // data stays saved.
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            }
        }

        Toast.makeText(AddTestData.this,"Exam Data Added Successfully", Toast.LENGTH_LONG).show();
        setResult(RESULT_OK,getIntent());
        // finish runs right after startActivity, so this screen is already gone when the user
        // comes back from the messaging app.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Respond to the action bar's Up/Home button
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void StudentInfo(String id) {
        StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(getApplication());

        studentDetailsDbAdapter.open();

        Cursor cur = studentDetailsDbAdapter.showStudentDetails(id);

        // If several rows match, the last row's values are kept. If none match, batchName keeps
        // its extras value and mobileNumber stays null.
        while (cur.moveToNext()) {
            batchName = cur.getString(cur.getColumnIndex("student_batch_name"));
            mobileNumber = cur.getString(cur.getColumnIndex("student_mobile"));
        }

        cur.close();
        studentDetailsDbAdapter.close();
    }
}
