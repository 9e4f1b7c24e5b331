/*
 * Shows the attendance sheet for one batch on one date. onCreate reads the batch from the
 * launching intent, puts today's date on the date button and copies it into selectedDate. The
 * public fields are shared with the date, student-info and status listener classes, which receive
 * this activity. Each onResume runs LoadData, which queries the register on a worker thread and
 * then rebuilds the student rows on the UI thread through addDynamicStudents. The menu's SMS
 * action forwards the batch and the displayed date to AttendanceSmsSend.
 */
package com.mivitra.attendance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.list_View_Adapter.AttendanceListModel;
import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ViewUtils;
import unnamed.SelectDateClickListener;
import unnamed.NextDateClickListener;
import unnamed.PreviousDateClickListener;
import unnamed.StudentInfoClickListener;
import unnamed.StatusCheckedListener;

public class TakeAttendance extends AppCompatActivity {

    public static final String DATEPICKER_TAG = "datepicker";
    public ProgressDialog mProgress;
    public Calendar calendar;
    public Button selectDateButton;
    public ImageButton nextDateButton, previousDateButton;

    /**
     * batchId and batchName come from the BATCH_ID and BATCH_NAME extras. They stay null when the
     * activity is started without extras.
     */
    public String batchId, batchName, currentStatus;
    public ArrayList<AttendanceListModel> attendanceList = new ArrayList<>();

    /**
     * Date string in yyyy-MM-dd form, used as the query key and stored in every loaded row.
     * onCreate overwrites this initial value before the first load.
     */
    public String selectedDate = "2018-04-24";
    public int presentCount = 0, absentCount = 0, leaveCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_attendance);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            batchId = extras.getString("BATCH_ID");
            batchName = extras.getString("BATCH_NAME");
        }

        // Set the support action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Receive the toolbar's "up button" click
        setTitle("Take Attendance");
        try {
            // getSupportActionBar() can return null, which is why the call sits in a catch for
            // NullPointerException.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        // Progress Bar
        mProgress = new ProgressDialog(this);
        ViewUtils.setDialogTitle(this, R.string.loading_info, mProgress);
        ViewUtils.setDialogMessage(this, R.string.please_wait, mProgress);
        mProgress.setCancelable(false);

        //View items initialized
        selectDateButton = findViewById(R.id.selectDateBT);
        previousDateButton = findViewById(R.id.previousDateBT);
        nextDateButton = findViewById(R.id.nextDateBT);


        calendar = Calendar.getInstance();

        selectDateButton.setOnClickListener(new SelectDateClickListener(this));

        // Builds a yyyy-MM-dd label. Calendar months start at 0, so the month is shifted by one
        // and zero-padded: month index 2 becomes "03", and day 7 becomes "07".
        selectDateButton.setText(calendar.get(Calendar.YEAR) + "-" + String.format("%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", calendar.get(Calendar.DATE)));

        // Reading the value back from the button keeps selectedDate and the visible label
        // identical at startup.
        selectedDate = selectDateButton.getText().toString();


        nextDateButton.setOnClickListener(new NextDateClickListener(this));

        previousDateButton.setOnClickListener(new PreviousDateClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.take_attendance_menu, menu);

        // Assumes the inflated menu has at least one item. mutate() gives this icon its own
        // drawable state, so the tint does not carry over to other users of the same drawable.
        Drawable icon = menu.getItem(0).getIcon();
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.sendSms) {
            Intent intent = new Intent(this, AttendanceSmsSend.class);
            intent.putExtra("BATCH_ID", batchId);
            intent.putExtra("BATCH_NAME", batchName);
            // The SMS screen gets the date shown on the button rather than the selectedDate field.
            intent.putExtra("SELECTED_DATE", selectDateButton.getText().toString());
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the SMS screen, so the list is re-read
        // each time the screen comes back. The LoadData constructor shows the progress dialog on
        // the UI thread before the task starts.
        new TakeAttendance.LoadData().execute();
    }

    /**
     * Inflates one row for a student, fills in its text views and chooses the checked segment and
     * tint from the status string. Any status other than "Not Set", "Present" or "Absent" falls
     * through to the leave segment. The status listener receives the row's id and name views, so
     * it can tell which student changed.
     */
    public void addDynamicStudents(String studentID, String attendanceStudentName, String studentBatchName, String studentClassName, String studentStatus) {
        LinearLayout studentAttendanceLayout = (LinearLayout) findViewById(R.id.studentsAttendanceLayout);

        //Student list layout
        LayoutInflater inflater = this.getLayoutInflater();
        LinearLayout row;
        // The row is inflated without a parent and is attached later by addView.
        row = (LinearLayout) inflater.inflate(R.layout.custom_student_attendance, null);

        final TextView attendanceStudentID = (TextView) row.findViewById(R.id.studentIdTV);
        attendanceStudentID.setText(studentID);

        final TextView studentNameTV = (TextView) row.findViewById(R.id.studentNameTV);
        studentNameTV.setText(attendanceStudentName);

        final TextView studentbatchNameTV = (TextView) row.findViewById(R.id.batchNameTV);
        studentbatchNameTV.setText(studentBatchName);

        final TextView studentclassNameTV = (TextView) row.findViewById(R.id.classNameTV);
        studentclassNameTV.setText(studentClassName);

        final ImageView studentMoreInfoImageView = (ImageView) row.findViewById(R.id.studentInfoImageView);
        studentMoreInfoImageView.setOnClickListener(new StudentInfoClickListener(this, attendanceStudentID));

        SegmentedGroup statusGroup = (SegmentedGroup) row.findViewById(R.id.segmented2);

        // studentStatus must be non-null here. LoadData ensures this by prefixing every column
        // with "".
        if (studentStatus.equals("Not Set")) {
            statusGroup.check(R.id.notSetRB);
            statusGroup.setTintColor(getResources().getColor(R.color.indigo_500));
        } else if (studentStatus.equals("Present")) {
            statusGroup.check(R.id.presentRB);
            statusGroup.setTintColor(getResources().getColor(R.color.main_green));
        } else if (studentStatus.equals("Absent")) {
            statusGroup.check(R.id.absentRB);
            statusGroup.setTintColor(getResources().getColor(R.color.main_red));
        } else {
            statusGroup.check(R.id.leaveRB);
            statusGroup.setTintColor(getResources().getColor(R.color.main_orange));
        }

        currentStatus = "Not Set";
        statusGroup.setOnCheckedChangeListener(new StatusCheckedListener(this, statusGroup, attendanceStudentID, studentNameTV));

        studentAttendanceLayout.addView(row);
    }

    /**
     * Compares era, year and day of year only, so two times on the same calendar day match. A null
     * on either side returns false.
     */
    public boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        }
        return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Rows are collected in this private list so that the shared attendanceList is replaced
         * only on the UI thread.
         */
        private final ArrayList<AttendanceListModel> loaded = new ArrayList<>();

        public LoadData() {
            mProgress.show();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // loaded is filled on the worker thread and read only in onPostExecute, which runs
            // after this method returns.

            AttendanceRegisterDbAdapter attendanceRegisterDbAdapter = new AttendanceRegisterDbAdapter(TakeAttendance.this);
            attendanceRegisterDbAdapter.open();

            // Cursor column order as read below: 0 student id, 1 name, 2 class, 3 batch, 4 time, 5
            // status.
            Cursor attendanceCursor = attendanceRegisterDbAdapter.showAttendanceDetails(batchId, selectedDate);
            while (attendanceCursor.moveToNext()) {
                // Concatenating with "" turns a null column into the text "null" rather than a
                // null reference.
                String studentIDValue = "" + attendanceCursor.getString(0);
                String studentNameValue = "" + attendanceCursor.getString(1);
                String classNameValue = "" + attendanceCursor.getString(2);
                String batchNameValue = "" + attendanceCursor.getString(3);
                String timeValue = "" + attendanceCursor.getString(4);
                String statusValue = "" + attendanceCursor.getString(5);

                // A student with no register entry yields a null status, which becomes "null"
                // above and is shown here as "Not Set".
                statusValue = statusValue.replace("null", "Not Set");

                // The model constructor takes the batch name before the class name, the reverse of
                // the cursor order.
                loaded.add(new AttendanceListModel(studentIDValue, studentNameValue, batchNameValue, classNameValue, timeValue, selectedDate, statusValue));
            }

            attendanceCursor.close();
            attendanceRegisterDbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Clearing before adding keeps repeated resumes from duplicating entries.
            attendanceList.clear();
            attendanceList.addAll(loaded);

            LinearLayout dynamicStudentsLayout = (LinearLayout) findViewById(R.id.studentsAttendanceLayout);
            // Removes rows built by an earlier load, so that each student appears once.
            dynamicStudentsLayout.removeAllViews();
            if (attendanceList.size() != 0) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    AttendanceListModel attendanceRow = attendanceList.get(i);

                    addDynamicStudents(
                            attendanceRow.getStudentID(),
                            attendanceRow.getStudentName(),
                            attendanceRow.getBatchName(),
                            attendanceRow.getClassName(),
                            attendanceRow.getStatus()
                    );
                }
            }
            // Dismissed only after every row is added, so the dialog covers the whole rebuild.
            mProgress.dismiss();
        }

    }
}
