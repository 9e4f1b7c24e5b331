/*
 * Robolectric tests for the student list with its batch filter and search, the batch info dialog,
 * and the birthday and course-completed lists. The static helpers seed batches and students
 * straight into the database, and StudentRecordTest reuses them. Each screen is built with setup()
 * and the main looper is idled so loaded rows reach the adapter. Search filtering runs off the
 * main thread, so its result is awaited by polling. Birth and end dates are built relative to
 * today, so which students count as having a birthday today or a finished course holds on any run
 * date.
 */
package com.mivitra.student_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StudentListsTest {

    @Before
    public void runTasksInline() {
        // Runs AsyncTask loads inline on the calling thread, so the data is in place once setup()
        // and idle() return.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        // Runs everything queued on the paused main looper, such as posted adapter updates and
        // dialog dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns {row id, name}. The id is the insert's return value as a string, which is the form
     * student rows store in student_batch_id.
     */
    static String[] batch(String name) {
        BatchDetailsDbAdapter db = new BatchDetailsDbAdapter(RuntimeEnvironment.getApplication()).open();
        ContentValues v = new ContentValues();
        v.put("batch_name", name);
        v.put("batch_status", "ACTIVE");
        String id = String.valueOf(db.insertBatchData(v));
        db.close();
        return new String[]{id, name};
    }

    /**
     * All students share the same mobiles, fee and start date; only id, name, batch, status, birth
     * date and end date vary. The first mobile has a space and a dash, so tests can check how
     * numbers are reduced to digits for messaging.
     */
    static void student(String id, String name, String[] batch, String status, String dob, String endDate) {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(RuntimeEnvironment.getApplication()).open();
        ContentValues v = new ContentValues();
        v.put("student_id", id);
        v.put("student_name", name);
        v.put("student_guardian_name", "Guardian " + name);
        v.put("student_mobile", "+91 98765-43210");
        v.put("student_mobile_2", "+919000000002");
        v.put("student_gender", "Female");
        v.put("student_address", "12 Hill Road");
        v.put("student_batch_id", batch[0]);
        v.put("student_batch_name", batch[1]);
        v.put("student_fees_type", "Monthly");
        v.put("student_fees", "500");
        v.put("student_start_date", "5/1/2024");
        v.put("student_end_date", endDate);
        v.put("student_class_subject", "Maths");
        v.put("student_school_college", "City School");
        v.put("student_dob", dob);
        v.put("student_status", status);
        db.insertStudentData(v);
        db.close();
    }

    /**
     * Shifts today by days, then years, and formats the result unpadded. For example, dMy(1, -10)
     * is a birth date whose day and month are tomorrow's, while dMy(0, -12) falls on today's day
     * and month.
     */
    static String dMy(int daysFromToday, int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.add(Calendar.YEAR, years);
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    static String rowText(ListAdapter adapter, ListView parent, int position, int viewId) {
        // Builds a fresh row view with no convertView and reads one TextView from it.
        return ((TextView) adapter.getView(position, null, parent).findViewById(viewId)).getText().toString();
    }

    // The adapters filter on a worker thread and publish on the main looper.
    static void waitForCount(ListView list, int count) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds in all, idling each time so a
        // published filter result can land. The final assert reports the real count if it never
        // matches.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    private StudentList studentList() {
        StudentList list = Robolectric.buildActivity(StudentList.class).setup().get();
        // Idled so the initial load has filled studentListView before the test reads it.
        idle();
        return list;
    }

    @Test
    public void listNarrowsToBatchAndSearchFiltersByName() throws Exception {
        String[] a = batch("Morning"), b = batch("Evening");
        student("1", "Asha", a, "ACTIVE", "", "");
        student("2", "Ravi", a, "ACTIVE", "", "");
        student("3", "Meena", b, "ACTIVE", "", "");
        StudentList list = studentList();
        assertEquals(3, list.studentListView.getAdapter().getCount());

        // Entry 2 is the second batch inserted, as the selectedBatchId check confirms, and it
        // narrows three students to one.
        list.batchSpinner.setSelection(2);
        idle();
        assertEquals(b[0], list.selectedBatchId);
        assertEquals(1, list.studentListView.getAdapter().getCount());

        // Entry 0 brings back every batch before the search.
        list.batchSpinner.setSelection(0);
        idle();
        Menu menu = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
        ((SearchView) menu.findItem(R.id.search_patient).getActionView()).setQuery("av", false);
        waitForCount(list.studentListView, 1);
        assertEquals("2", rowText(list.studentListView.getAdapter(), list.studentListView, 0, R.id.studentIdTV));
    }

    @Test
    public void reloadChangesTheShownRowsOnlyOnTheUiThread() {
        String[] a = batch("Morning");
        student("1", "Asha", a, "ACTIVE", "", "");
        StudentList list = studentList();
        assertEquals(1, list.studentListView.getAdapter().getCount());

        student("2", "Ravi", a, "ACTIVE", "", "");
        // Runs the task steps by hand. After the background step alone the shown students stay at
        // one, and only onPostExecute, run on the test's main thread, brings in the second row.
        StudentList.LoadData load = list.new LoadData();
        load.doInBackground();
        assertEquals(1, list.students.size());
        load.onPostExecute(true);
        assertEquals(2, list.studentListView.getAdapter().getCount());
    }

    @Test
    public void batchInfoCountsActiveAndInactiveAndMenuOpensBirthdays() {
        String[] a = batch("Morning"), b = batch("Evening");
        student("1", "Asha", a, "ACTIVE", "", "");
        student("2", "Ravi", a, "INACTIVE", "", "");
        student("3", "Meena", b, "ACTIVE", "", "");
        StudentList list = studentList();

        shadowOf(list).clickMenuItem(R.id.action_student_list_info);
        // Across every batch: two active, one inactive, three in total.
        assertEquals("2 1 3", counts(ShadowDialog.getLatestDialog()));

        // Entry 1 is the first batch, which holds one active and one inactive student.
        list.batchSpinner.setSelection(1);
        idle();
        shadowOf(list).clickMenuItem(R.id.action_student_list_info);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Morning", ((TextView) dialog.findViewById(R.id.batchNameTV)).getText().toString());
        assertEquals("1 1 2", counts(dialog));
        dialog.findViewById(R.id.okBT).performClick();
        idle();
        assertFalse(dialog.isShowing());

        Menu menu = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
        // The menu item at index 2 is hidden while the birthday item is shown.
        assertFalse(menu.getItem(2).isVisible());
        assertTrue(menu.findItem(R.id.birthday_menu).isVisible());
        shadowOf(list).clickMenuItem(R.id.birthday_menu);
        assertEquals(StudentBirthDayList.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static String counts(Dialog d) {
        return ((TextView) d.findViewById(R.id.activeStudentsTV)).getText() + " "
                + ((TextView) d.findViewById(R.id.inactiveStudentsTV)).getText() + " "
                + ((TextView) d.findViewById(R.id.totalStudentsTV)).getText();
    }

    @Test
    public void tappedRowOpensThatStudentsProfile() {
        student("7", "Asha", batch("Morning"), "ACTIVE", "", "");
        StudentList list = studentList();
        ListView lv = list.studentListView;
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(StudentProfile.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("STUDENT_ID"));
        assertEquals("Asha", intent.getStringExtra("STUDENT_NAME"));
    }

    @Test
    public void birthdayListShowsTodaysBirthdaysOrTheEmptyAlert() {
        // The only birthday is tomorrow, so the screen opens with the empty alert.
        student("1", "Asha", batch("Morning"), "ACTIVE", dMy(1, -10), "");
        ActivityController<StudentBirthDayList> controller = Robolectric.buildActivity(StudentBirthDayList.class).setup();
        idle();
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry it's not a party day", shadowOf(empty).getMessage().toString());
        empty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(empty.isShowing());

        student("2", "Ravi", batch("Morning"), "ACTIVE", dMy(0, -12), "");
        // Pausing and resuming reloads the list, which picks up the student born on today's day
        // and month.
        controller.pause().resume();
        idle();
        StudentBirthDayList birthdays = controller.get();
        ListView lv = birthdays.listView;
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(dMy(0, -12), rowText(lv.getAdapter(), lv, 0, R.id.dateTV));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Option 1 of the row dialog sends a greeting to the student's mobile. Its jid keeps
        // digits only, so +91 98765-43210 becomes 919876543210.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent wish = shadowOf(birthdays).getNextStartedActivity();
        assertEquals("com.whatsapp", wish.getPackage());
        assertEquals("919876543210@s.whatsapp.net", wish.getStringExtra("jid"));
        assertTrue(wish.getStringExtra(Intent.EXTRA_TEXT).contains("Ravi"));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Option 0 opens the profile of the tapped student.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent profile = shadowOf(birthdays).getNextStartedActivity();
        assertEquals(StudentProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("STUDENT_ID"));
    }

    @Test
    public void courseCompletedListShowsEndedCourses() {
        ActivityController<CourseCompletedStudentList> controller = Robolectric.buildActivity(CourseCompletedStudentList.class).setup();
        idle();
        // With no students, the screen shows only a toast.
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());

        // An end date of yesterday counts as completed; one a year ahead does not.
        student("1", "Asha", batch("Morning"), "ACTIVE", "", dMy(-1, 0));
        student("2", "Ravi", batch("Morning"), "ACTIVE", "", dMy(0, 1));
        controller.pause().resume();
        idle();
        ListView lv = controller.get().listView;
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(dMy(-1, 0), rowText(lv.getAdapter(), lv, 0, R.id.dateTV));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // Tapping the row starts a screen carrying that student's id.
        assertEquals("1", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("STUDENT_ID"));
    }
}
