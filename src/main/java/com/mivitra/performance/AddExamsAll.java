/*
 * Builds a marks-entry screen with one row for each active student of a batch, and saves one exam
 * record for each student who is given a mark. onCreate reads the batch id and name from the
 * launching intent and starts LoadData. LoadData's background step fills the shared students list
 * from the student table, and its UI step turns each entry into an inflated row inside
 * allExamsLayout. sendSmsButton checks the shared topic, date and maximum-marks fields, copies
 * them into fields and calls InsertData. InsertData walks the rows back, optionally texts each
 * result, inserts the records and closes the screen with RESULT_OK.
 */
package com.mivitra.performance;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mivitra.list_View_Adapter.BroadcastMessageListModel;
import com.mivitra.db.ExamRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ViewUtils;

public class AddExamsAll extends AppCompatActivity {
    public LinearLayout examsLayout;
    /**
     * Filled on LoadData's background thread and read only in onPostExecute, after that step has
     * finished. It is cleared at the start of each load, so a second run does not append
     * duplicates.
     */
    public ArrayList<BroadcastMessageListModel> students = new ArrayList<>();
    public EditText topicField, testDateField, maxMarksField;
    public Calendar calendar;
    public String batchId;
    public String batchName;
    /**
     * Copied from the input fields by sendSmsButton after validation. InsertData reads these
     * fields rather than the views, so it must run after that copy.
     */
    public String testTopic,testDate,maxMarks;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exams_all);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Both stay null when the activity is started without extras. batchId is used as the
            // query filter, and batchName goes into each record and message.
            batchId = bundle.getString("BATCH_ID");
            batchName = bundle.getString("BATCH_NAME");
        }
        // The same preferences file is read later by InsertData for the SMS template and the
        // academy name.
        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        setTitle("Add Exams Data");

        examsLayout = (LinearLayout)findViewById(R.id.allExamsLayout);

        // getSupportActionBar can return null when no action bar is present, so the Up arrow is
        // enabled inside a catch that only logs.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        topicField = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.testTopicET);

        testDateField = (EditText)findViewById(R.id.testDateET);
        maxMarksField = (EditText)findViewById(R.id.testMaxMarksET);

        // Read once here and never updated by the picker, so the dialog always opens at the date
        // the screen was created, not at the last picked date.
        calendar = Calendar.getInstance();
        testDateField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(AddExamsAll.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, hence the +1. No zero padding is
                        // added, so day 5 with month index 2 is shown as 5-3- followed by the
                        // year.
                        testDateField.setText(day + "-" + (month + 1) + "-" + year);
                    }
                }, year,month,day);

                dialog.show();
            }
        });

        // Student rows are built asynchronously. Until onPostExecute has run, allExamsLayout has
        // no rows and InsertData would save nothing.
        new LoadData().execute();
    }

    public void sendSmsButton(View view) {
        // Validation stops at the first field whose text equals the empty string, shows that
        // field's error and focuses it. Per-student marks are not checked here, because InsertData
        // skips rows that have no mark.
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


        testTopic = topicField.getText().toString();
        testDate = testDateField.getText().toString();
        maxMarks = maxMarksField.getText().toString();

        // The send-or-not question is asked only when SEND_SMS is already granted; otherwise
        // records are saved with no prompt and no messages. Both dialog answers save the data, and
        // only the SMS step differs.
        if (ContextCompat.checkSelfPermission(AddExamsAll.this,
                Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(AddExamsAll.this)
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
        } else {
            InsertData(false);
        }


    }

    public void InsertData(boolean sendSms) {

        // One adapter is opened before the loop and closed once after it, so every row's insert
        // goes through the same opened adapter.
        ExamRegisterDbAdapter examRegisterDbAdapter = new ExamRegisterDbAdapter(AddExamsAll.this);

        examRegisterDbAdapter.open();

        for(int i = 0; i < examsLayout.getChildCount();i++) {
            // Each child is treated as a row inflated by addDynamicStudents. Views are looked up
            // by id inside the row, so each mark stays paired with that row's own student id, name
            // and number.
            LinearLayout row = (LinearLayout)examsLayout.getChildAt(i);
            TextView idTV, studentNameTV;
            EditText marksET, remarksET;
            TextView mobileNumberTV;

            idTV = (TextView)row.findViewById(R.id.idTV);
            studentNameTV = (TextView)row.findViewById(R.id.studentNameTV);
            marksET = (EditText)row.findViewById(R.id.obtainedMarksET);
            remarksET = (EditText)row.findViewById(R.id.remarksET);
            mobileNumberTV = (TextView)row.findViewById(R.id.mobileNumberTV);

            // Rows with an empty marks field are skipped entirely: no SMS and no record. A code
            // letter set by the segmented buttons counts as a mark and is saved.
            if(!ViewUtils.textEquals(marksET, "")) {
                if(sendSms) {
                    try {
                        // The template comes from preferences, with a built-in fallback.
                        // String.replace substitutes every occurrence of each placeholder.
                        // [REMARKS] is absent from the default template but is filled in case a
                        // stored template uses it.
                        String data = preferences.getString("exam_data_sms","[ACADEMY_NAME]\nStudent Name : [STUDENT_NAME]([BATCH_NAME])\nTopic : [EXAM_TOPIC]\nResult : [MARKS]/[MAX_MARKS] on [DATE]");

                        data = data.replace("[STUDENT_NAME]",studentNameTV.getText().toString());
                        data = data.replace("[ACADEMY_NAME]",preferences.getString("user_academy_name",""));
                        data = data.replace("[DATE]",testDate);
                        data = data.replace("[BATCH_NAME]",batchName);
                        data = data.replace("[EXAM_TOPIC]",testTopic);
                        data = data.replace("[MARKS]",marksET.getText().toString());
                        data = data.replace("[MAX_MARKS]",maxMarks);
                        data = data.replace("[REMARKS]",remarksET.getText().toString());

                        // Sent straight through the platform SmsManager to the number held in this
                        // row's mobile number view, with no composer shown.
                        SmsManager.getDefault().sendTextMessage(mobileNumberTV.getText().toString(), null, data, null, null);

                    } catch (Exception e) {
                        // A failure for one student is shown as a toast and does not stop the
                        // loop. That student's record is still inserted below, because the insert
                        // sits outside the try.
                        Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }

                ContentValues values = new ContentValues();

                // Every value is stored as text, so a code letter such as A and a number such as
                // 42 share the exam_marks column. Batch and test details are repeated on each
                // student's record.
                values.put("student_id", idTV.getText().toString());
                values.put("student_name", studentNameTV.getText().toString());
                values.put("batch_id", batchId);
                values.put("batch_name",batchName);
                values.put("exam_topic", testTopic);
                values.put("exam_date", testDate);
                values.put("exam_max_marks", maxMarks);
                values.put("exam_marks", marksET.getText().toString());
                values.put("exam_remarks", remarksET.getText().toString());
                values.put("added_datetime", MyFunctions.getDateTime());

                examRegisterDbAdapter.insertExamData(values);
            }
        }

        examRegisterDbAdapter.close();

        // Shown, and RESULT_OK returned, whether or not any row was saved; when no marks were
        // entered the loop inserts nothing.
        Toast.makeText(AddExamsAll.this,"Exam Data Added Successfully", Toast.LENGTH_LONG).show();
        setResult(RESULT_OK,getIntent());
        finish();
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

    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {

            students.clear();

            StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(AddExamsAll.this);
            studentDetailsDbAdapter.open();

            // Filters by batchId. The cursor is read to its end and closed before the adapter is
            // closed.
            Cursor cur = studentDetailsDbAdapter.fetchAllActiveStudentBatchId(batchId);
            Log.i("Print Data",batchId);
            while(cur.moveToNext()) {
                String studentId = ViewUtils.getColumnString(cur, "student_id", new StringBuilder(), "");
                String studentName = ViewUtils.getColumnString(cur, "student_name", new StringBuilder(), "");
                String studentClass = ViewUtils.getColumnString(cur, "student_class_subject", new StringBuilder(), "");
                String studentNumber = ViewUtils.getColumnString(cur, "student_mobile", new StringBuilder(), "");
                String studentBatch = ViewUtils.getColumnString(cur, "student_batch_name", new StringBuilder(), "");

                // The constructor takes id, name, number, class and batch in that order, which
                // differs from the order the columns are read above.
                students.add(new BroadcastMessageListModel(studentId,studentName,studentNumber,studentClass,studentBatch));
            }

            cur.close();
            studentDetailsDbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the UI thread after the load. Clearing the layout first keeps rows from
            // doubling if the task runs again.
            LinearLayout layout = (LinearLayout)findViewById(R.id.allExamsLayout);
            layout.removeAllViews();

            if(students.size()!=0) {
                // One row is added for each student, in the order the query returned them.
                for(int i =0; i < students.size(); i++) {
                    BroadcastMessageListModel student = students.get(i);
                    addDynamicStudents(student.getStudentID(),student.getStudentName(),student.getStudentNumber(),student.getClassName());
                }
            }
        }
    }

    public void addDynamicStudents(String idNo, String name, String number, String className) {
        LinearLayout parent = (LinearLayout)findViewById(R.id.allExamsLayout);

        // Inflated without a parent and attached by addView at the end, so the row gets the
        // LinearLayout's default layout params instead of those on its XML root.
        LinearLayout inflatedLayout= (LinearLayout) getLayoutInflater().inflate(R.layout.custom_all_test, null);

        TextView idTV, studentNameTV;
        EditText obtainedMarksET, remarksET;
        TextView mobileNumberTV;
        SegmentedGroup markCodeGroup;

        idTV = (TextView)inflatedLayout.findViewById(R.id.idTV);
        // The id and mobile number are kept in the row's views because InsertData reads them back
        // from there, not from the students list.
        idTV.setText(idNo);

        studentNameTV = (TextView)inflatedLayout.findViewById(R.id.studentNameTV);
        studentNameTV.setText(name);

        mobileNumberTV = (TextView)inflatedLayout.findViewById(R.id.mobileNumberTV);
        mobileNumberTV.setText(number);

        obtainedMarksET = (EditText)inflatedLayout.findViewById(R.id.obtainedMarksET);

        remarksET = (EditText)inflatedLayout.findViewById(R.id.remarksET);

        markCodeGroup = (SegmentedGroup)inflatedLayout.findViewById(R.id.segmented2);

        // Picking a segment writes a fixed code letter into the marks field and clears remarks.
        // button19 clears both fields, so InsertData skips that row unless a mark is typed again.
        markCodeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.button23:
                        obtainedMarksET.setText("A");
                        remarksET.setText("");
                        break;
                    case R.id.button22:
                        obtainedMarksET.setText("N");
                        remarksET.setText("");
                        break;
                    case R.id.button21:
                        obtainedMarksET.setText("R");
                        remarksET.setText("");
                        break;
                    case R.id.button20:
                        obtainedMarksET.setText("L");
                        remarksET.setText("");
                        break;
                    case R.id.button19:
                        obtainedMarksET.setText("");
                        remarksET.setText("");
                        break;
                }
            }
        });

        parent.addView(inflatedLayout);
    }
}
