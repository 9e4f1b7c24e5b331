/*
 * Robolectric tests for the student attendance calendar, which check the monthly and overall
 * present and absent counts and the WhatsApp text. setUp seeds one student and attendance marks
 * across two months, then opens StudentAttendanceFragment. The tests page the calendar, and the
 * monthly counts and message must follow the month shown while the totals stay fixed.
 */
package com.mivitra.student_management;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StudentAttendanceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StudentAttendanceFragment activity;

    /** This month: 2 present, 1 absent, 1 leave; last month: 1 present, 1 absent. */
    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StudentFeesTest.student(context, "1", "Monthly", "500", "1/1/2020", "");
        AttendanceRegisterDbAdapter db = new AttendanceRegisterDbAdapter(context).open();
        String[] statuses = {"Present", "Present", "Absent", "Leave", "Present", "Absent"};
        // Entries 0 to 3 fall on days 1 to 4 of this month; entries 4 and 5 move back a month, to
        // days 5 and 6.
        for (int i = 0; i < statuses.length; i++) {
            Calendar c = Calendar.getInstance();
            if (i > 3) c.add(Calendar.MONTH, -1);
            c.set(Calendar.DAY_OF_MONTH, i + 1);
            String date = StudentFeesTest.ymd(c);
            ContentValues v = new ContentValues();
            v.put("student_id", "1");
            v.put("date", date);
            v.put("status", statuses[i]);
            db.insertAttendanceData(v, "1", "3", date);
        }
        db.close();
        Intent intent = new Intent(context, StudentAttendanceFragment.class)
                .putExtra("STUDENT_ID", "1").putExtra("STUDENT_NAME", "Ravi 1");
        activity = Robolectric.buildActivity(StudentAttendanceFragment.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats current present/absent, then total present/absent; this month gives 2/1 of 3/2.
     */
    private String counts() {
        return activity.currentPresentView.getText() + "/" + activity.currentAbsentView.getText() + " of "
                + activity.totalPresentView.getText() + "/" + activity.totalAbsentView.getText();
    }

    private void page(int buttonId) {
        activity.calendarView.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countsPresentAndAbsentForThePageMonthAndOverall() {
        // Leave counts as neither present nor absent.
        assertEquals("2/1 of 3/2", counts());
        assertEquals(5, activity.attendanceEvents.size());
        // Going back shows last month's 1 and 1 with unchanged totals, and going forward restores
        // this month.
        page(com.applandeo.materialcalendarview.R.id.previousButton);
        assertEquals("1/1 of 3/2", counts());
        page(com.applandeo.materialcalendarview.R.id.forwardButton);
        assertEquals("2/1 of 3/2", counts());
    }

    @Test
    public void whatsAppsTheMonthShownOnTheCalendar() {
        page(com.applandeo.materialcalendarview.R.id.previousButton);
        shadowOf(activity).clickMenuItem(R.id.action_whats_app);
        Intent send = shadowOf(activity).getNextStartedActivity();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The text names the month shown, as two-digit month then year, not the current month.
        assertEquals("Attendance of Ravi 1 for " + String.format("%02d-%d", last.get(Calendar.MONTH) + 1,
                last.get(Calendar.YEAR)) + "\nPresent: 1\nAbsent: 1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.whatsapp", send.getPackage());
    }
}
