/*
 * Robolectric tests for the per-student fee history screen and for the PDFs that it and the
 * profile screen produce. Each test seeds the student and fee tables through the database adapters
 * and opens the screen with a student id extra. It then idles the main looper so the loaded rows
 * reach the list, and checks list rows, totals, dialogs or the started intent. Fee dates are built
 * relative to today with day(), so expected from-dates and pending months are recomputed the same
 * way on any run date. PDF checks map the returned content URI back to a file under external
 * storage and read the text of page 1.
 */
package com.mivitra.student_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.mivitra.db.FeesRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.list_View_Adapter.FeesHistoryListModel;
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

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StudentFeesTest {
    /**
     * The Robolectric application, used both to open the database adapters and to build the
     * intents that start the screens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** FileProvider caches its roots statically, but each test gets a new external storage dir. */
    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so loads and exports that the screen
        // triggers finish before the assertions that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The map is a private static field, so it is made accessible and read with a null
        // receiver; once cleared, the provider rebuilds its roots for this test's storage
        // directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Now shifted by offset days: for example, day(-45) is 45 days ago. Expected values are built
     * through the same helper.
     */
    static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /**
     * Zero-padded date format, used for fee periods and list rows. For example, 5 January 2024
     * gives 2024-01-05.
     */
    static String ymd(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Unpadded format used for student start dates. One is added to the month because Calendar
     * months start at 0, so 5 January 2024 gives 5/1/2024.
     */
    static String dMy(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Inserts an active Morning-batch student whose name and mobile end in the id, so id 1 gets
     * mobile +91 98765 43211. The start and end dates must already be in their stored form.
     */
    static void student(Context context, String id, String type, String fees, String start, String end) {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("student_id", id);
        v.put("student_name", "Ravi " + id);
        v.put("student_mobile", "+91 98765 4321" + id);
        v.put("student_batch_name", "Morning");
        v.put("student_fees_type", type);
        v.put("student_fees", fees);
        v.put("student_start_date", start);
        v.put("student_end_date", end);
        v.put("student_status", "ACTIVE");
        db.insertStudentData(v);
        db.close();
    }

    /**
     * Inserts one fee row running from day(from) to day(to). total is what was due, amount is what
     * was paid and discount is what was waived.
     */
    private void fee(String id, int from, int to, double total, double amount, double discount) {
        FeesRegisterDbAdapter db = new FeesRegisterDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("student_id", id);
        v.put("fees_from_date", ymd(day(from)));
        v.put("fees_to_date", ymd(day(to)));
        v.put("total_amount", total);
        v.put("amount", amount);
        v.put("discount", discount);
        v.put("added_datetime", "2024-01-01 10:00:00");
        db.insertFeesData(v);
        db.close();
    }

    /** A monthly student (fee 500) who paid two periods, the second 100 short, up to 46 days ago. */
    private void paidTwice(String id) {
        // The first period is paid in full with a 50 discount, and the second pays 400 of 500.
        // That gives the 850 paid and the 100 last dues checked in the tests.
        student(context, id, "Monthly", "500", dMy(day(-200)), "");
        fee(id, -105, -76, 500, 500, 50);
        fee(id, -75, -46, 500, 400, 0);
    }

    /**
     * setup() runs create, start and resume. Idling the main looper then runs the work the screen
     * posted, so the list and totals are filled when this returns.
     */
    private StudentFeesFragment open(String id) {
        Intent intent = new Intent(context, StudentFeesFragment.class)
                .putExtra("STUDENT_ID", id).putExtra("STUDENT_NAME", "Ravi " + id);
        StudentFeesFragment activity = Robolectric.buildActivity(StudentFeesFragment.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Flattens each adapter item to "status fromDate amount" so a whole history compares as one
     * list. In the assertions, paid amounts print as doubles (500.0) and pending ones as 500.
     */
    private static List<String> rows(StudentFeesFragment activity) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = activity.feesListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FeesHistoryListModel m = (FeesHistoryListModel) adapter.getItem(i);
            rows.add(m.getStatus() + " " + m.getFromDate() + " " + m.getAmount());
        }
        return rows;
    }

    static File file(Uri uri) {
        // Maps a provider URI back to its file by dropping the leading /external segment. For
        // example, the path /external/a.pdf becomes a.pdf under the external storage directory.
        return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external".length()));
    }

    static String pdfText(Uri uri) throws Exception {
        File file = file(uri);
        assertTrue(file.exists());
        // Fails early if nothing was written, then extracts page 1 only, so the checks that use it
        // see only the first page.
        return PdfTextExtractor.getTextFromPage(new PdfReader(file.getPath()), 1);
    }

    @Test
    public void monthlyHistoryAddsLastDuesAndPendingMonths() {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        // The last paid period ended at day(-46), so the first pending month starts the next day
        // and the second one calendar month later.
        Calendar next = day(-45);
        Calendar second = day(-45);
        second.add(Calendar.MONTH, 1);
        // Expected rows are two paid periods, a LAST DUES row for the 500 - 400 = 100 short on the
        // second period, then two pending months of 500.
        assertEquals(List.of("PAID " + ymd(day(-105)) + " 500.0", "PAID " + ymd(day(-75)) + " 400.0",
                "LAST DUES " + ymd(day(-75)) + " 100.0", "PENDING " + ymd(next) + " 500",
                "PENDING " + ymd(second) + " 500"), rows(activity));
        // 500 + 400 paid, less the 50 discount.
        assertEquals("850.0", activity.totalPaidTV.getText().toString());
        // 100 last dues plus 500 + 500 pending.
        assertEquals("1100.0", activity.totalPendingTV.getText().toString());

        // No fee yet: months are due from the joining date, stored as d/M/yyyy.
        student(context, "2", "Monthly", "300", dMy(day(-45)), "");
        activity = open("2");
        // The student joined 45 days ago and has paid nothing, so pending starts on the joining
        // date converted to yyyy-MM-dd, then one month later; 2 × 300 = 600 is pending.
        assertEquals(List.of("PENDING " + ymd(day(-45)) + " 300", "PENDING " + ymd(second) + " 300"), rows(activity));
        assertEquals("600.0", activity.totalPendingTV.getText().toString());
    }

    @Test
    public void courseBasisHistoryOwesTheCourseFeeLessPayments() {
        // Course Basis student: one fee of 3000 covers the whole course between the fixed start
        // and end dates.
        student(context, "1", "Course Basis", "3000", "1/6/2024", "31/5/2025");
        fee("1", -100, -70, 1000, 1000, 0);
        fee("1", -60, -30, 500, 500, 0);
        StudentFeesFragment activity = open("1");
        // Payments of 1000 + 500 leave 3000 - 1500 = 1500 owed. This shows as a single LAST DUES
        // row dated from the course start, with 1/6/2024 reformatted to 2024-06-01.
        assertEquals(List.of("PAID " + ymd(day(-100)) + " 1000.0", "PAID " + ymd(day(-60)) + " 500.0",
                "LAST DUES 2024-06-01 1500.0"), rows(activity));
        // The dues row runs to the course end date, also reformatted.
        assertEquals("2025-05-31", ((FeesHistoryListModel) activity.feesListView.getAdapter().getItem(2)).getToDate());
        assertEquals("1500.0", activity.totalPaidTV.getText().toString());
        assertEquals("1500.0", activity.totalPendingTV.getText().toString());
    }

    @Test
    public void deletesATappedPaidRowButPendingRowsOfferNothing() {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        // Position 4 is the second pending row, and tapping it shows no dialog.
        activity.feesListView.performItemClick(null, 4, 4);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Position 0 is the first paid row. Option 0 of its dialog is delete, which then asks for
        // confirmation.
        activity.feesListView.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(confirm.isShowing());
        // With the 500 payment gone, the 400 payment moves to the top and the total paid falls
        // from 850 to 400, because the 50 discount went with the deleted row.
        assertEquals("PAID " + ymd(day(-75)) + " 400.0", rows(activity).get(0));
        assertEquals("400.0", activity.totalPaidTV.getText().toString());
        FeesRegisterDbAdapter db = new FeesRegisterDbAdapter(context).open();
        // The date range spans every seeded fee, so a count of 1 shows that exactly one row was
        // deleted.
        assertEquals(1, db.showStudentFeesDetailsDate("1", "2000-12-01", "3000-01-01").getCount());
        db.close();
    }

    @Test
    public void feesReceiptOpensTheReportOfThatFeeOnly() throws Exception {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        // Option 1 in the dialog of the second paid row builds a receipt PDF and opens it with a
        // view intent.
        activity.feesListView.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        String text = pdfText(view.getData());
        // The receipt has the second period's from-date but not the first one's, so it covers that
        // fee alone.
        assertTrue(text.contains(ymd(day(-75))));
        assertFalse(text.contains(ymd(day(-105))));
    }

    @Test
    public void exportsAndOpensTheFeeHistoryPdf() throws Exception {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        shadowOf(activity).clickMenuItem(R.id.action_export_pdf);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        // The export URI uses the app's FileProvider authority; the cache reset in setUp keeps
        // this provider pointing at this test's storage.
        assertEquals("com.mivitra.tuitionclassmanagementsystem.provider", view.getData().getAuthority());
        String text = pdfText(view.getData());
        assertTrue(text.contains("Ravi 1"));
        // Same total as the on-screen 850.0.
        assertTrue(text.contains("Total Paid: 850.0"));
    }

    @Test
    public void sharesTheFeeHistoryPdf() {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share wraps an ACTION_SEND in a chooser, and its stream extra must point at a PDF
        // already written to disk.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(file(send.getParcelableExtra(Intent.EXTRA_STREAM)).exists());
    }

    @Test
    public void whatsAppsTheFeeHistoryToTheStudent() {
        paidTwice("1");
        StudentFeesFragment activity = open("1");
        shadowOf(activity).clickMenuItem(R.id.action_whats_app);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        // The jid keeps only the digits of the mobile, so +91 98765 43211 becomes 919876543211,
        // followed by the service suffix.
        assertEquals("919876543211@s.whatsapp.net", send.getStringExtra("jid"));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Fees history of Ravi 1"));
        // Each period is listed as "from to to", and the first pending month starts at day(-45).
        assertTrue(text.contains("\n" + ymd(day(-45)) + " to "));
        assertTrue(text.contains("PENDING: 500"));
        // Pending amounts print as 500, while last dues print as a double.
        assertTrue(text.contains("LAST DUES: 100.0"));
    }

    @Test
    public void idCardPdfIsWrittenAndOpened() throws Exception {
        student(context, "1", "Monthly", "500", "1/6/2024", "");
        // The ID card reads the academy name from this preferences file.
        context.getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE).edit()
                .putString("user_academy_name", "Bright Academy").commit();
        Intent intent = new Intent(context, StudentProfile.class)
                .putExtra("STUDENT_ID", "1").putExtra("STUDENT_NAME", "Ravi 1");
        StudentProfile profile = Robolectric.buildActivity(StudentProfile.class, intent).setup().get();
        // Called directly, with null in place of the clicked view.
        profile.StudentIdCard(null);
        Intent view = shadowOf(profile).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        String text = pdfText(view.getData());
        // Page 1 holds the academy name and the labelled student name.
        assertTrue(text.contains("Bright Academy"));
        assertTrue(text.contains("Name: Ravi 1"));
    }
}
