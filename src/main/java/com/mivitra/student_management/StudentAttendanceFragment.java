/*
 * Shows one student's attendance on a month calendar with present and absent markers, running
 * counts, and a menu action that sends the shown month's attendance through WhatsAppMessage.
 * onCreate reads STUDENT_ID and STUDENT_NAME from the launching intent, binds the four count
 * views, moves the calendar to today, attaches page-change listeners and starts LoadData once. On
 * a worker thread, LoadData parses each attendance row's date and records a "month-year" key per
 * Present or Absent row, plus a calendar event for that row. onPostExecute copies these into the
 * shared lists, sets the events and totals, and shows today's month counts through CurrentTotal.
 * CurrentTotal takes any Calendar, so counts for another month come from passing a date in that
 * month.
 */
package com.mivitra.student_management;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.WhatsAppMessage;
import com.subscription.demo123.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AttendanceForwardPageListener;
import unnamed.AttendancePreviousPageListener;

public class StudentAttendanceFragment extends AppCompatActivity {
    public CalendarView calendarView;
    public String studentId,studentName;
    public WhatsAppMessage whatsAppMessage;
    public TextView currentPresentView,currentAbsentView,totalPresentView,totalAbsentView;
    public List<String> absentMonths = new ArrayList<>();
    public List<String> presentMonths = new ArrayList<>();
    public List<EventDay> attendanceEvents = new ArrayList<>();

    public void CurrentTotal(Calendar tempCal) {
        // Keys use Calendar.MONTH, which is zero-based, so any date in March of year Y gives
        // "2-Y". That format must match the keys LoadData builds, or frequency finds no matches
        // and shows 0.
        currentPresentView.setText(""+Collections.frequency(presentMonths,tempCal.get(Calendar.MONTH)+"-"+tempCal.get(Calendar.YEAR)));
        currentAbsentView.setText(""+Collections.frequency(absentMonths,tempCal.get(Calendar.MONTH)+"-"+tempCal.get(Calendar.YEAR)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_student_attendance);

        // getExtras() is null when the activity is started without extras; the getString calls
        // below would then throw.
        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

         // A missing STUDENT_ID leaves studentId null, and that value is passed straight to the
         // attendance query.
         studentId=bundle.getString("STUDENT_ID");
         studentName=bundle.getString("STUDENT_NAME");
         whatsAppMessage=new WhatsAppMessage(this);

        currentPresentView=(TextView)findViewById(R.id.currentPresentTV);
        currentAbsentView=(TextView)findViewById(R.id.currentAbsentTV);
        totalPresentView=(TextView)findViewById(R.id.totalPresentTV);
        totalAbsentView=(TextView)findViewById(R.id.totalAbsentTV);

       final Calendar today=Calendar.getInstance();

       calendarView=(com.applandeo.materialcalendarview.CalendarView)findViewById(R.id.calendarView);

        // setDate throws OutOfDateRangeException for a date outside the view's allowed range. The
        // catch only prints it, so the activity still opens on the calendar's default page.
        try {
            calendarView.setDate(today);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        calendarView.setOnForwardPageChangeListener(new AttendanceForwardPageListener(this));
        calendarView.setOnPreviousPageChangeListener(new AttendancePreviousPageListener(this));

        // Loaded only in onCreate, not on resume, so attendance changed elsewhere appears the next
        // time this screen is opened.
        new LoadData().execute();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_student_attendance_fragment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // Up calls finish() without returning. Control then reaches the next check, and since
            // home is not action_whats_app, super also handles the item.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
            if (item.getItemId() != R.id.action_whats_app) {
                return super.onOptionsItemSelected(item);
            }
            // The month is sent one-based and zero-padded: page month 2 (March) becomes "03". The
            // year is sent as plain digits, unlike the zero-based month keys used for the counts.
            whatsAppMessage.AttendanceData(studentId, studentName, String.format("%02d",calendarView.getCurrentPageDate().get(Calendar.MONTH) + 1), ""+calendarView.getCurrentPageDate().get(Calendar.YEAR));
            return true;

    }


    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Worker-thread buffers; the activity's lists are only replaced on the UI thread in
         * onPostExecute.
         */
        private final List<String> loadedAbsent = new ArrayList<>();
        private final List<String> loadedPresent = new ArrayList<>();
        private final List<EventDay> loadedEvents = new ArrayList<>();

        public LoadData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void... arg0) {
            AttendanceRegisterDbAdapter attendanceRegisterDbAdapter=new AttendanceRegisterDbAdapter(StudentAttendanceFragment.this);
            attendanceRegisterDbAdapter.open();
            // Dates in the attendance table are parsed as yyyy-MM-dd.
            String REQUIRED_FORMAT = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(REQUIRED_FORMAT);
            final Cursor cursor=attendanceRegisterDbAdapter.fetchAttendanceDetails(studentId);
            Log.i("RUNNING", "On Resume");
            while (cursor.moveToNext()) {
                // Starts as the current moment, so if parsing fails the row keeps the current date
                // and is counted and marked under the current month.
                Calendar calendar = Calendar.getInstance();
                Date convertedDate= null;
                try {
                    convertedDate= sdf.parse(cursor.getString(cursor.getColumnIndex("date")));
                    calendar.setTime(convertedDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Status must match "Present" or "Absent" exactly. Any other value, such as
                // "present", adds neither a count nor an event, and a null status throws here.
                if(cursor.getString(cursor.getColumnIndex("status")).equals("Present")){
                    loadedPresent.add(calendar.get(Calendar.MONTH)+"-"+calendar.get(Calendar.YEAR));
                    loadedEvents.add(new EventDay(calendar, R.drawable.present_calender));
                }
                else if(cursor.getString(cursor.getColumnIndex("status")).equals("Absent")){
                    loadedAbsent.add(calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR));
                    loadedEvents.add(new EventDay(calendar, R.drawable.absent_calender));
                }
            }
            cursor.close();
            attendanceRegisterDbAdapter.close();
            return true;
        }


        @Override
        public void onPostExecute(Boolean status) {
            // Each shared list is cleared before the copy, so a second load replaces the results
            // instead of doubling them.
            attendanceEvents.clear();
            attendanceEvents.addAll(loadedEvents);
            presentMonths.clear();
            presentMonths.addAll(loadedPresent);
            absentMonths.clear();
            absentMonths.addAll(loadedAbsent);
            final Calendar today=Calendar.getInstance();


            calendarView.setEvents(attendanceEvents);


            // Totals cover every loaded row across all months, while CurrentTotal below counts
            // only one month.
            totalPresentView.setText(""+presentMonths.size());
            totalAbsentView.setText(""+absentMonths.size());

            // The calendar was set to today in onCreate, so the month counts match the page shown
            // when loading finishes.
            CurrentTotal(today);
        }
    }

}
