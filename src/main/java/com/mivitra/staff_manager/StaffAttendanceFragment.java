/*
 * Calendar view of one staff member's attendance history, with present and absent counts for the
 * month on screen and for all time. LoadData reads every attendance row for staffId off the UI
 * thread. Each Present or Absent row becomes a calendar marker and a month key in presentMonths or
 * absentMonths. onPostExecute publishes the lists and markers, and CurrentTotal counts the keys
 * matching a given month, both after loading and whenever the calendar pages forward or back. The
 * WhatsApp menu item passes the month on screen to WhatsAppMessage.
 */
package com.mivitra.staff_manager;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.mivitra.db.StaffAttendanceRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.WhatsAppMessage;
import com.subscription.demo123.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class StaffAttendanceFragment extends AppCompatActivity {

    /**
     * One entry per absent day, stored as zero-based month, a dash, then the year, so a March day
     * adds "2-" followed by its year. Repeated keys are expected, since CurrentTotal counts them.
     */
    public List<String> absentMonths = new ArrayList<>();
    /**
     * Same key format as absentMonths, with one entry per present day.
     */
    public List<String> presentMonths = new ArrayList<>();
    public List<EventDay> events = new ArrayList<>();

    public CalendarView calendarView;
    public String staffId;
    public String staffName;
    public TextView currentPresentTV, currentAbsentTV, totalPresentTV, totalAbsentTV;
    public WhatsAppMessage whatsAppMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_staff_attendance);


        Bundle extras = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Staff Attendance");

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException exception) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        // Assumes the STAFF_ID and STAFF_NAME extras are present. With no extras at all, extras
        // is null and this line throws.
        staffId = extras.getString("STAFF_ID");
        staffName = extras.getString("STAFF_NAME");
        whatsAppMessage = new WhatsAppMessage(this);

        currentPresentTV = (TextView) findViewById(R.id.currentPresentTV);
        currentAbsentTV = (TextView) findViewById(R.id.currentAbsentTV);
        totalPresentTV = (TextView) findViewById(R.id.totalPresentTV);
        totalAbsentTV = (TextView) findViewById(R.id.totalAbsentTV);

        Calendar today = Calendar.getInstance();

        calendarView = (CalendarView) findViewById(R.id.calendarView);

        // If today lies outside the calendar's allowed range, the exception is only logged and the
        // calendar keeps its default page.
        try {
            calendarView.setDate(today);
        } catch (OutOfDateRangeException e) {
            e.printStackTrace();
        }

        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // Paging only recounts from the lists already loaded; no new query is made.
                CurrentTotal(calendarView.getCurrentPageDate());

            }
        });

        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                CurrentTotal(calendarView.getCurrentPageDate());

            }
        });

        LoadData loadData = new LoadData();
        loadData.execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Tints the first menu item's icon. mutate() gives this menu its own drawable state, so
        // the filter does not change the same icon where it is used elsewhere.
        getMenuInflater().inflate(R.menu.menu_student_attendance_fragment, menu);
        Drawable drawable = menu.getItem(0).getIcon();
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_whats_app:
                // Calendar months are zero-based, so a March page gives "03" here, unlike the
                // zero-based keys kept for counting.
                String month = String.format("%02d", (calendarView.getCurrentPageDate().get(Calendar.MONTH)+1));
                String year = ""+calendarView.getCurrentPageDate().get(Calendar.YEAR);
                whatsAppMessage.StaffAttendanceData(staffId,staffName, month, year);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        private final ArrayList<EventDay> loadedEvents = new ArrayList<>();
        private final ArrayList<String> loadedPresent = new ArrayList<>();
        private final ArrayList<String> loadedAbsent = new ArrayList<>();
        public LoadData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void[] params) {

            StaffAttendanceRegisterDbAdapter staffAttendanceRegisterDbAdapter = new StaffAttendanceRegisterDbAdapter(StaffAttendanceFragment.this);
            staffAttendanceRegisterDbAdapter.open();

            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Rows are read by column name, so only "date" and "status" need to be in the result.
            Cursor cursor = staffAttendanceRegisterDbAdapter.fetchAttendanceDetails(staffId);
            Log.i("RUNNING", "On Resume");
            while (cursor.moveToNext()) {

                // Starts at the current moment. If the stored date fails to parse, that value
                // stays and the row counts toward the current month.
                Calendar selectedDate = Calendar.getInstance();

                try {
                    selectedDate.setTime(inputFormat.parse(cursor.getString(cursor.getColumnIndex("date"))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only Present and Absent rows produce markers and counts; any other status is
                // skipped.
                if (cursor.getString(cursor.getColumnIndex("status")).equals("Present")) {
                    loadedPresent.add(selectedDate.get(Calendar.MONTH) + "-" + selectedDate.get(Calendar.YEAR));
                    loadedEvents.add(new EventDay(selectedDate, R.drawable.present_calender));

                } else {
                    if (cursor.getString(cursor.getColumnIndex("status")).equals("Absent")) {
                        loadedAbsent.add(selectedDate.get(Calendar.MONTH) + "-" + selectedDate.get(Calendar.YEAR));
                        loadedEvents.add(new EventDay(selectedDate, R.drawable.absent_calender));
                    }
                }

            }

            cursor.close();
            staffAttendanceRegisterDbAdapter.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            events.clear();
            events.addAll(loadedEvents);
            presentMonths.clear();
            presentMonths.addAll(loadedPresent);
            absentMonths.clear();
            absentMonths.addAll(loadedAbsent);


            Calendar today = Calendar.getInstance();

            calendarView.setEvents(events);

            // These totals are the list sizes, so they count every loaded day, not just the month
            // on screen.
            totalPresentTV.setText("" + presentMonths.size());
            totalAbsentTV.setText("" + absentMonths.size());

            // Counts for today's month, which is the page the calendar was set to in onCreate.
            CurrentTotal(today);

        }


    }

    /**
     * Builds the same key from date, with zero-based month, and counts how many entries in each
     * list equal it. For a March page whose key appears three times in presentMonths, presentCount
     * is 3.
     */
    public void CurrentTotal(Calendar date) {
        int presentCount = Collections.frequency(presentMonths, date.get(Calendar.MONTH) + "-" + date.get(Calendar.YEAR));
        int absentCount = Collections.frequency(absentMonths, date.get(Calendar.MONTH) + "-" + date.get(Calendar.YEAR));

        currentPresentTV.setText("" + presentCount);
        currentAbsentTV.setText("" + absentCount);
    }
}
