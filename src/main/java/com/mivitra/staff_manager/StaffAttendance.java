/*
 * Daily staff attendance sheet: the screen shows one row per staff member for a chosen day and
 * writes each status change straight to the attendance register. Two fields hold the day and are
 * kept in step: the shared calendar and the selectedDate string in yyyy-MM-dd form. The picker and
 * the previous and next buttons update both, then start LoadData. LoadData queries the day's rows
 * off the UI thread, and onPostExecute rebuilds the row views through addDynamicStudents. Each
 * row's segmented control then updates or inserts a record for that staff member and the current
 * selectedDate on every change.
 */
package com.mivitra.staff_manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.list_View_Adapter.AttendanceListModel;
import com.mivitra.db.StaffAttendanceRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;

public class StaffAttendance extends AppCompatActivity {
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Holds the day being shown. The date picker sets it and the next and previous buttons move it
     * by one day, so both kinds of navigation continue from the same day.
     */
    public Calendar calendar;
    public Button selectDateButton;
    public ImageButton nextDateButton, previousDateButton;
    /**
     * Replaced in onCreate with today's date before any load runs, so this starting text is never
     * queried.
     */
    public String selectedDate = "2018-04-24";
    public ArrayList<AttendanceListModel> attendanceList = new ArrayList<>();
    /**
     * Tallies of selections made on this screen across all rows. Each change to Present, Absent or
     * Leave adds one; they start at zero and are only ever increased here.
     */
    public int presentCount = 0, absentCount = 0, leaveCount = 0;
    /**
     * Shared by all rows: whichever row changed last sets it just before writing to the database.
     */
    public String status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException exception) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        setTitle("Staff Attendance");
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        selectDateButton = (Button) findViewById(R.id.selectDateBT);
        previousDateButton = (ImageButton) findViewById(R.id.previousDateBT);
        nextDateButton = (ImageButton) findViewById(R.id.nextDateBT);

        // getting the current date
        calendar = Calendar.getInstance();

        selectDateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Moving the calendar as well keeps the next and previous buttons in step
                        // with the picked day.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // The picker's months are zero-based, hence the +1: monthOfYear 0 and day
                        // 5 give "-01-05" after the year, which matches the button format used
                        // below.
                        selectedDate = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                        selectDateButton.setText(selectedDate);
                        // Each picked date reloads the rows for that day.
                        new LoadData().execute();
                    }
                }, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                // Dark theme for the date picker
                datePickerDialog.setThemeDark(true);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);


                datePickerDialog.setYearRange(1900, 2028);
            }
        });

        //setting the current date on select date button
        selectDateButton.setText(new StringBuilder()
                .append(calendar.get(Calendar.YEAR)).append("-")
                .append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append("-")
                .append(String.format("%02d", calendar.get(Calendar.DATE))));

        //get the selected date from select date button
        selectedDate = selectDateButton.getText().toString();


        //Next Date
        nextDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Calendar.add rolls over month and year boundaries. The last day of a month plus
                // one becomes day 01 of the next month, and December moves on to the next year.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                selectDateButton.setText(new StringBuilder()
                        .append(calendar.get(Calendar.YEAR)).append("-")
                        .append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append("-")
                        .append(String.format("%02d", calendar.get(Calendar.DATE))));
                selectedDate = selectDateButton.getText().toString();

                LoadData loadData = new LoadData();
                loadData.execute();
            }
        });


        //Previous Date
        previousDateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //subtracting 1 day from the current date
                calendar.add(Calendar.DAY_OF_MONTH, -1);


                // Same formatting as the next button; the two handlers differ only in the
                // direction of the add.
                selectDateButton.setText(new StringBuilder()
                        .append(calendar.get(Calendar.YEAR)).append("-")
                        .append(String.format("%02d", calendar.get(Calendar.MONTH) + 1)).append("-")
                        .append(String.format("%02d", calendar.get(Calendar.DATE))));
                selectedDate = selectDateButton.getText().toString();

                LoadData loadData = new LoadData();
                loadData.execute();
            }
        });

        // Initial load for today. onResume also loads, so the first start runs the query twice;
        // this is harmless because each run replaces the list and rebuilds the rows.
        LoadData loadData = new LoadData();
        loadData.execute();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up changes made on other screens while this one was hidden.
        LoadData loadData = new LoadData();
        loadData.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled on the worker thread and moved into attendanceList only in onPostExecute.
         */
        private final ArrayList<AttendanceListModel> loaded = new ArrayList<>();

        @Override
        public Boolean doInBackground(Void[] params) {

            StaffAttendanceRegisterDbAdapter staffAttendanceRegisterDbAdapter = new StaffAttendanceRegisterDbAdapter(StaffAttendance.this);
            staffAttendanceRegisterDbAdapter.open();

            // The query is by date only, so the cursor holds every staff row for selectedDate. The
            // columns are read by position below.
            Cursor cursor = staffAttendanceRegisterDbAdapter.showAttendanceDetails(selectedDate);

            while (cursor.moveToNext()) {

                // Concatenating with "" turns a null column into the text "null" rather than a
                // null String.
                String staff_id = "" + cursor.getString(0);
                String staff_name = "" + cursor.getString(1);
                String staff_type = "" + cursor.getString(2);
                String staff_start_date = "" + cursor.getString(3);
                String staff_end_date = "" + cursor.getString(4);
                String status_name = "" + cursor.getString(5);
                // A staff member with no status for the day comes back as null and becomes "null"
                // above. It is shown here as "Not Set", the label addDynamicStudents checks first.
                status_name = status_name.replace("null", "Not Set");
                // selectedDate is stored with each model, so the row keeps the day it was loaded
                // for.
                loaded.add(new AttendanceListModel(staff_id, staff_name, staff_type, staff_start_date, staff_end_date, selectedDate, status_name));
            }

            cursor.close();
            staffAttendanceRegisterDbAdapter.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            attendanceList.clear();
            attendanceList.addAll(loaded);

            LinearLayout studentsAttendanceLayout = (LinearLayout) findViewById(R.id.studentsAttendanceLayout);
            // Old rows are removed before new ones are added, so repeated loads never stack
            // duplicate rows.
            studentsAttendanceLayout.removeAllViews();
            if (attendanceList.size() != 0) {


                for (int i = 0; i < attendanceList.size(); i++) {
                    AttendanceListModel attendanceListModel=attendanceList.get(i);

                    // addDynamicStudents shows the third and fourth model values as staff type and
                    // join date.
                    addDynamicStudents(attendanceListModel.getStudentID(), attendanceListModel.getStudentName(), attendanceListModel.getBatchName(), attendanceListModel.getClassName(), attendanceListModel.getStatus());
                }
            }
        }
    }

    /**
     * Inflates one attendance row, fills its labels and preselects the segment that matches
     * attendanceStatus. It then attaches the listener that saves changes and appends the row to
     * the layout last.
     */
    public void addDynamicStudents(String id, String name,String typeName, String joinDate, String attendanceStatus) {

        LinearLayout studentsAttendanceLayout = (LinearLayout) findViewById(R.id.studentsAttendanceLayout);
        LinearLayout newAttendanceLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_student_attendance, null);

        TextView studentIdTV = newAttendanceLayout.findViewById(R.id.studentIdTV);
        studentIdTV.setText(id);

        TextView studentNameTV = newAttendanceLayout.findViewById(R.id.studentNameTV);
        studentNameTV.setText(name);

        TextView staffTypeNameTV = newAttendanceLayout.findViewById(R.id.batchNameTV);
        staffTypeNameTV.setText(typeName);

        TextView joinDateTV = newAttendanceLayout.findViewById(R.id.classNameTV);
        joinDateTV.setText(joinDate);

        ImageView infoImage = newAttendanceLayout.findViewById(R.id.studentInfoImageView);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaffInfoDialog staffInfoDialog = new StaffInfoDialog();
                // The info dialog opens for the id shown in this row's label.
                staffInfoDialog.showDialog(StaffAttendance.this, studentIdTV.getText().toString());
            }
        });

        final SegmentedGroup segmented = (SegmentedGroup) newAttendanceLayout.findViewById(R.id.segmented2);

        // Any status other than Not Set, Present or Absent selects the Leave segment.
        if (attendanceStatus.equals("Not Set")) {
            segmented.check(R.id.notSetRB);
            segmented.setTintColor(getResources().getColor(R.color.indigo_500));
        } else {

            if (attendanceStatus.equals("Present")) {
                segmented.check(R.id.presentRB);
                segmented.setTintColor(getResources().getColor(R.color.main_green));
            } else {
                if (attendanceStatus.equals("Absent")) {
                    segmented.check(R.id.absentRB);
                    segmented.setTintColor(getResources().getColor(R.color.main_red));
                } else {
                    segmented.check(R.id.leaveRB);
                    segmented.setTintColor(getResources().getColor(R.color.main_orange));
                }
            }
        }

        // The initial check() calls above run before this listener is attached, so showing a saved
        // status does not write it back to the database.
        status = "Not Set";
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                RadioButton checkedRadioButton = (RadioButton) segmented.findViewById(id);
                // The change is acted on only when the reported button is the one now checked.
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked) {
                    int selected_attendance_id = segmented.getCheckedRadioButtonId();
                    // The status is chosen from the checked button's label text, so the button
                    // labels in the row layout must match these strings exactly.
                    RadioButton selectedButton = (RadioButton) findViewById(selected_attendance_id);


                    if (selectedButton.getText().toString().equals("Not Set")) {
                        status = "Not Set";
                        segmented.setTintColor(getResources().getColor(R.color.indigo_500));
                    } else {
                        if (selectedButton.getText().toString().equals("Present")) {
                            presentCount++;
                            status = "Present";
                            segmented.setTintColor(getResources().getColor(R.color.main_green));
                        } else {

                            if (selectedButton.getText().toString().equals("Absent")) {
                                absentCount++;
                                status = "Absent";
                                segmented.setTintColor(getResources().getColor(R.color.main_red));

                            } else {

                                status = "Leave";
                                leaveCount++;
                                segmented.setTintColor(getResources().getColor(R.color.main_orange));

                            }
                        }
                    }


                    StaffAttendanceRegisterDbAdapter staffAttendanceRegisterDbAdapter = new StaffAttendanceRegisterDbAdapter(StaffAttendance.this);
                    staffAttendanceRegisterDbAdapter.open();

                    // Looks for an existing record for this row's staff id and the day in
                    // selectedDate; the answer decides between updating that record and inserting
                    // a new one.
                    boolean already_exist = staffAttendanceRegisterDbAdapter.attendanceAlreadyExist(studentIdTV.getText().toString(), selectedDate);

                    if (already_exist) {

                        // Update Attendance

                        staffAttendanceRegisterDbAdapter.updateAttendance(studentIdTV.getText().toString(), studentNameTV.getText().toString(), selectedDate, status);
                    } else {
                        // Insert Attendance

                        ContentValues contentValues = new ContentValues();
                        // A new record takes the id and name from the row's labels and the day
                        // from selectedDate at the moment of the change.
                        contentValues.put(StaffAttendanceRegisterDbAdapter.KEY_STAFF_ID, studentIdTV.getText().toString());
                        contentValues.put(StaffAttendanceRegisterDbAdapter.KEY_STAFF_NAME, studentNameTV.getText().toString());
                        contentValues.put(StaffAttendanceRegisterDbAdapter.KEY_ATTENDANCE_DATE, selectedDate);
                        contentValues.put(StaffAttendanceRegisterDbAdapter.KEY_STATUS, status);

                        staffAttendanceRegisterDbAdapter.addAttendance(contentValues);
                    }

                    // The database adapter is opened and closed around each single change.
                    staffAttendanceRegisterDbAdapter.close();

                }

            }
        });

        studentsAttendanceLayout.addView(newAttendanceLayout);

    }

    /**
     * True only when both calendars are non-null and share era, year and day of year; the time of
     * day is ignored.
     */
    public boolean isSameDay(Calendar date1, Calendar date2) {
        return date1 != null && date2 != null &&
                date1.get(Calendar.ERA) == date2.get(Calendar.ERA) &&
                date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
    }
}
