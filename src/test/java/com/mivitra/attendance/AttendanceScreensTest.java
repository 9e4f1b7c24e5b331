/*
 * Drives the take-attendance screen for batch B1 and the SMS screen it opens. Setup seeds three
 * active students, two in B1 and one in B2, opens the screen with batch id and name extras, and
 * waits until its progress dialog closes, which marks the end of its loading. The tests click
 * controls in the first student row and read the marks back through the attendance adapter. Each
 * mark is turned into "status@date", and expected dates are today plus an offset in year-month-day
 * form.
 */
package com.mivitra.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttendanceScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set again by openBatch before each test.
     */
    private TakeAttendance screen;

    @Before
    public void openBatch() {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context).open();
        String[][] students = {{"1", "Asha", "B1", "9000000001"}, {"2", "Ravi", "B1", "9000000002"}, {"3", "Mira", "B2", "9000000003"}};
        for (String[] s : students) {
            ContentValues v = new ContentValues();
            v.put("student_id", s[0]);
            v.put("student_name", s[1]);
            v.put("student_batch_id", s[2]);
            v.put("student_mobile", s[3]);
            v.put("student_status", "ACTIVE");
            db.insertStudentData(v);
        }
        db.close();
        Intent intent = new Intent(context, TakeAttendance.class).putExtra("BATCH_ID", "B1").putExtra("BATCH_NAME", "Morning");
        screen = Robolectric.buildActivity(TakeAttendance.class, intent).setup().get();
        waitForLoad();
    }

    private void waitForLoad() {
        // Up to 500 rounds of 10 ms, about five seconds, returning as soon as the progress dialog
        // is gone; an interrupted sleep is rethrown unchecked because the callers declare no
        // exceptions.
        for (int i = 0; i < 500 && screen.mProgress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Rows are the children of studentsAttendanceLayout in display order, so index 0 is the first
     * B1 student.
     */
    private View row(int i) {
        return ((ViewGroup) screen.findViewById(R.id.studentsAttendanceLayout)).getChildAt(i);
    }

    private void click(int viewId) {
        row(0).findViewById(viewId).performClick();
    }

    /**
     * Returns every stored mark for one student as "status@date"; an empty list means the student
     * has no marks.
     */
    private List<String> marks(String studentId) {
        AttendanceRegisterDbAdapter db = new AttendanceRegisterDbAdapter(context).open();
        Cursor c = db.fetchAttendanceDetails(studentId);
        List<String> marks = new ArrayList<>();
        while (c.moveToNext()) marks.add(c.getString(c.getColumnIndexOrThrow("status")) + "@" + c.getString(c.getColumnIndexOrThrow("date")));
        c.close();
        db.close();
        return marks;
    }

    /**
     * The year is unpadded and month and day are padded to two digits; Calendar months start at
     * zero, so 1 is added. For example, offset 1 from 9 March 2024 gives "2024-03-10".
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    @Test
    public void choiceIsStoredPerDateAndDayButtonsReload() {
        // Only the two B1 students get rows; the B2 student is left out.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.studentsAttendanceLayout)).getChildCount());
        click(R.id.presentRB);
        assertEquals(List.of("Present@" + day(0)), marks("1"));
        // Choosing absent after present replaces the stored mark, so there is still exactly one
        // entry for today.
        click(R.id.absentRB);
        assertEquals(List.of("Absent@" + day(0)), marks("1"));

        screen.findViewById(R.id.nextDateBT).performClick();
        waitForLoad();
        // The next-date button moves forward one day, and the reloaded row for that day has no
        // mark.
        assertEquals(day(1), screen.selectDateButton.getText().toString());
        assertTrue(((RadioButton) row(0).findViewById(R.id.notSetRB)).isChecked());

        screen.findViewById(R.id.previousDateBT).performClick();
        waitForLoad();
        // Going back reloads today, and the stored Absent mark is checked again.
        assertEquals(day(0), screen.selectedDate);
        assertTrue(((RadioButton) row(0).findViewById(R.id.absentRB)).isChecked());
    }

    @Test
    public void infoIconShowsThatRowsStudent() {
        // The info icon in a row opens a dialog naming that row's student.
        click(R.id.studentInfoImageView);
        assertEquals("Asha", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.studentNameTV)).getText().toString());
    }

    @Test
    public void smsGoesToEachMarkedStudent() {
        click(R.id.presentRB);
        // The menu item starts the SMS screen and passes the currently selected date.
        shadowOf(screen).clickMenuItem(R.id.sendSms);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(day(0), next.getStringExtra("SELECTED_DATE"));

        AttendanceSmsSend sms = Robolectric.buildActivity(AttendanceSmsSend.class, next).setup().get();
        // The SMS list holds both B1 students, the unmarked one included.
        assertEquals(2, ((ListView) sms.findViewById(R.id.attendanceListView)).getAdapter().getCount());
        sms.findViewById(R.id.sendSmsButton).performClick();
        // Ravi comes after Asha and has no mark, so the last message is Asha's.
        assertEquals("9000000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // The message is a newline, then the name with the batch name in parentheses, then the
        // status and the date.
        assertEquals("\nStudent Name : Asha(Morning)\nAttendance : Present on " + day(0),
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
