/*
 * Shows the students of one batch, chosen by the BATCH_ID extra, as rows inflated into a
 * LinearLayout, above a from/to date pair that starts at yesterday and today. onCreate reads the
 * extra, fills both date fields from Calendar instances, copies their text into fromDateText and
 * toDateText, attaches the date click listeners and starts LoadData. LoadData fills the students
 * list on a background thread, then on the UI thread clears the layout and adds one row per
 * student through addDynamicStudents.
 */
package com.mivitra.GiantReports;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.list_View_Adapter.BroadcastMessageListModel;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ViewUtils;
import unnamed.DateFromClickListener;
import unnamed.DateToClickListener;
import unnamed.StudentClickListener;

public class StudentPerformanceData extends AppCompatActivity {
    /**
     * Written by LoadData.doInBackground and read by its onPostExecute; AsyncTask makes the
     * background writes visible there.
     */
    public ArrayList<BroadcastMessageListModel> students = new ArrayList<BroadcastMessageListModel>();
    public Calendar fromCalendar;
    public Calendar toCalendar;
    public EditText dateFromView;
    public EditText dateToView;
    /**
     * Start empty and are set in onCreate from the text placed in the two date fields.
     */
    public String fromDateText= "";
    public String toDateText= "";

    /**
     * Stays null when the intent has no extras and is then passed as it is to the student query.
     */
    public String batchId;

    public void addDynamicStudents(String studentId, String studentName, String mobile, String className){

        // Rows are appended to broadcastSmsLayout in call order, so students appear in the order
        // the cursor returned them.
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.broadcastSmsLayout);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, the row joins the screen only through addView below.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.custom_performance_student_list, null);
        final TextView studentIdTextView = view.findViewById(R.id.idTV);
        studentIdTextView.setText(studentId);

        TextView nameTV = view.findViewById(R.id.studentNameTV);
        TextView numberTV = view.findViewById(R.id.mobileNumberTV);

        nameTV.setText(studentName);
        numberTV.setText(mobile);

        // Each row gets its own listener built with its own id view, so rows do not share click
        // state.
        view.setOnClickListener(new StudentClickListener(this,studentIdTextView));
        linearLayout.addView(view);
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_student_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            batchId=bundle.getString("BATCH_ID");
        }

        setTitle("Performance Report");

        getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "You have got a NULL POINTER EXCEPTION");
        }


        dateFromView = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.dateFromEditText);
        dateToView = findViewById(R.id.dateToEditText);

        fromCalendar = Calendar.getInstance();
        // Moves back one day so the from date defaults to yesterday; Calendar carries the change
        // across month and year ends, so day 1 of a month becomes the last day of the previous
        // month.
        fromCalendar.add(Calendar.DATE, -1);

        StringBuilder fromDate = new StringBuilder();
        fromDate.append(fromCalendar.get(Calendar.YEAR));
        fromDate.append("-");
        // Calendar.MONTH counts from 0, so 1 is added: a MONTH of 2 becomes 3 and, through "%02d",
        // the text "03".
        ViewUtils.appendFormatted("%02d", new Object[]{fromCalendar.get(Calendar.MONTH) + 1}, fromDate, "-");
        ViewUtils.appendFormattedAndSet("%02d", new Object[]{fromCalendar.get(Calendar.DAY_OF_MONTH)}, fromDate, dateFromView);
        // Read back from the field so fromDateText matches the text appendFormattedAndSet placed
        // there.
        fromDateText = dateFromView.getText().toString();

        dateFromView.setOnClickListener(new DateFromClickListener(this));

        // No offset is applied, so the to date defaults to the current day.
        toCalendar = Calendar.getInstance();

        StringBuilder toDate = new StringBuilder();
        toDate.append(toCalendar.get(Calendar.YEAR));
        toDate.append("-");
        ViewUtils.appendFormatted("%02d", new Object[]{toCalendar.get(Calendar.MONTH) + 1}, toDate, "-");
        ViewUtils.appendFormattedAndSet("%02d", new Object[]{toCalendar.get(Calendar.DAY_OF_MONTH)}, toDate, dateToView);
        toDateText = dateToView.getText().toString();

        dateToView.setOnClickListener(new DateToClickListener(this));

        // Started last so batchId is already set when the background query reads it.
        new LoadData().execute();
    }

    private static final String LOG_TAG = "SearchActivity Toolbar";
    private static final String MY_PREFERENCES = "TuitionClassManagementSystem";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... voids) {
            // Cleared first so a repeated run does not duplicate students.
            students.clear();
            final StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(StudentPerformanceData.this);
            studentDetailsDbAdapter.open();
            Cursor studentCursor = studentDetailsDbAdapter.fetchAllActiveStudentBatchId(batchId);
            while (studentCursor.moveToNext()) {
                // Each column is read by name through ViewUtils.getColumnString, with an empty
                // string as its last argument.
                String student_id = ViewUtils.getColumnString(studentCursor, "student_id", new StringBuilder(), "");
                String student_name = ViewUtils.getColumnString(studentCursor, "student_name", new StringBuilder(), "");
                String student_class_subject = ViewUtils.getColumnString(studentCursor, "student_class_subject", new StringBuilder(), "");
                String student_mobile = ViewUtils.getColumnString(studentCursor, "student_mobile", new StringBuilder(), "");
                String student_batch_name = ViewUtils.getColumnString(studentCursor, "student_batch_name", new StringBuilder(), "");

                // The constructor takes the mobile number before the class subject; the batch name
                // is stored, but the rows built later do not show it.
                students.add(new BroadcastMessageListModel(student_id, student_name, student_mobile, student_class_subject, student_batch_name));

            }

            studentCursor.close();
            studentDetailsDbAdapter.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean bool) {
            ((LinearLayout) StudentPerformanceData.this.findViewById(R.id.broadcastSmsLayout)).removeAllViews();
            if (StudentPerformanceData.this.students.size() != 0) {
                for (int i = 0; i < StudentPerformanceData.this.students.size(); i++) {
                    BroadcastMessageListModel student = StudentPerformanceData.this.students.get(i);
                    // Rows follow list order; the class name is passed along, but
                    // addDynamicStudents sets only id, name and mobile.
                    StudentPerformanceData.this.addDynamicStudents(student.getStudentID(), student.getStudentName(), student.getStudentNumber(), student.getClassName());


                }
            }
        }
    }

}
