/*
 * Robolectric tests for the student performance screens, run against the app's real database
 * adapters. Each test seeds rows through rating, opens StudentPerformance through open, and then
 * checks one of four things: the list, the search filter, the add-rating flow, the detail dialog
 * or the WhatsApp share. AsyncTask work is forced inline before every test, so loading finishes
 * during setup and only posted UI work needs a looper drain.
 */
package com.mivitra.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.PerformanceRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runs each AsyncTask body synchronously on the calling thread, so the activity's loader
        // completes during setup instead of waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Polls up to 100 times, sleeping 20 ms before each main-looper drain, about two seconds in
     * all. It does not assert, so the caller checks the outcome afterwards.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Punctuality, intelligence and task completion are fixed for every row, so behaviour, total
     * and date are what later checks can tell records apart by. Each call opens and closes its own
     * adapter.
     */
    private void rating(String studentId, String behaviour, String total, String date) {
        PerformanceRegisterDbAdapter db = new PerformanceRegisterDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("student_id", studentId);
        v.put("behaviour", behaviour);
        v.put("punctuality", "2.0");
        v.put("intelligence", "3.0");
        v.put("task_completion", "4.0");
        v.put("total_rating", total);
        v.put("date", date);
        db.insertPerformanceData(v);
        db.close();
    }

    /**
     * Supplies every extra the screen reads, runs it through create, start and resume, then drains
     * the looper so UI posted by the load is applied.
     */
    private StudentPerformance open(String studentId) {
        Intent intent = new Intent(context, StudentPerformance.class)
                .putExtra("STUDENT_ID", studentId).putExtra("STUDENT_NAME", "Asha")
                .putExtra("BATCH_ID", "3").putExtra("BATCH_NAME", "Morning");
        StudentPerformance activity = Robolectric.buildActivity(StudentPerformance.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listsOneStudentsRecordsAndSearchesThem() throws Exception {
        rating("1", "1.0", "10.0", "2024-01-05");
        rating("1", "5.0", "14.0", "2024-02-10");
        rating("2", "2.0", "11.0", "2024-02-11");
        StudentPerformance activity = open("1");
        // Only student 1's two rows are listed; the row for student 2 is left out.
        assertEquals(2, activity.performanceListView.getAdapter().getCount());
        rating("1", "3.0", "12.0", "2024-03-01");
        // Driving the loader by hand shows that doInBackground alone leaves performanceList at
        // two. The third row appears only once onPostExecute refreshes the adapter.
        StudentPerformance.LoadData reload = activity.new LoadData();
        reload.doInBackground();
        assertEquals(2, activity.performanceList.size());
        reload.onPostExecute(true);
        assertEquals(3, activity.performanceListView.getAdapter().getCount());

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search_patient).getActionView();
        // The query is a date prefix that only the second seeded record matches, and its total of
        // 14.0 confirms the match.
        search.setQuery("2024-02", false);
        idleUntil(() -> activity.performanceListView.getAdapter().getCount() == 1);
        assertEquals(1, activity.performanceListView.getAdapter().getCount());
        assertEquals("14.0", activity.performanceAdapter.getItem(0).getTotalRating());
    }

    @Test
    public void addedRatingIsStoredWithItsTotalAndListReloads() {
        StudentPerformance list = open("1");
        // A student with no rows gets an alert reading No Record found.
        assertEquals("No Record found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        list.findViewById(R.id.fab).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddPerformance.class.getName(), addIntent.getComponent().getClassName());
        AddPerformance add = Robolectric.buildActivity(AddPerformance.class, addIntent).setup().get();
        // These ratings sum to 4 + 3.5 + 5 + 2 = 14.5, the total_rating the save must store.
        add.behaviourRating.setRating(4);
        add.punctualityRating.setRating(3.5f);
        add.intelligenceRating.setRating(5);
        add.taskRating.setRating(2);
        add.saveButton(null);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());

        Cursor c = new PerformanceRegisterDbAdapter(context).open().fetchPerformanceDetails("1");
        assertTrue(c.moveToFirst());
        // Name and batch come from the extras passed to the list and forwarded to the add screen.
        assertEquals("Asha", c.getString(c.getColumnIndex("student_name")));
        assertEquals("Morning", c.getString(c.getColumnIndex("batch_name")));
        assertEquals("4.0", c.getString(c.getColumnIndex("behaviour")));
        assertEquals("3.5", c.getString(c.getColumnIndex("punctuality")));
        assertEquals("14.5", c.getString(c.getColumnIndex("total_rating")));
        c.close();

        // Hands the add screen's result back to the list, which must reload and show the one saved
        // row.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.performanceListView.getAdapter().getCount());
    }

    @Test
    public void detailShowsTheTappedRecordNotTheStudentsLast() {
        rating("1", "1.5", "10.5", "2024-01-05");
        rating("1", "5.0", "14.0", "2024-02-10");
        StudentPerformance activity = open("1");
        // Position 0 is the first-seeded record, while the later one holds the student's last
        // rating. Its behaviour of 1.5 proves the dialog reads the tapped row.
        activity.performanceListView.performItemClick(
                activity.performanceAdapter.getView(0, null, activity.performanceListView), 0, 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1.5f, ((RatingBar) dialog.findViewById(R.id.behaviourRating)).getRating(), 0);
        assertEquals(4f, ((RatingBar) dialog.findViewById(R.id.taskRating)).getRating(), 0);
        dialog.findViewById(R.id.okBT).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void whatsAppSendsTheLoadedList() {
        // A student row with a mobile is seeded because the share needs the student's number.
        StudentDetailsDbAdapter students = new StudentDetailsDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("student_id", "1");
        v.put("student_mobile", "98765 43210");
        students.insertStudentData(v);
        students.close();
        rating("1", "5.0", "14.0", "2024-02-10");
        StudentPerformance activity = open("1");

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_whats_app, 0);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The jid is the mobile with its space removed plus the WhatsApp user suffix.
        assertEquals("9876543210@s.whatsapp.net", sent.getStringExtra("jid"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("14.0"));
    }
}
