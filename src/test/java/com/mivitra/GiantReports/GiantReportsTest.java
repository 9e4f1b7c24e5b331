/*
 * Robolectric tests for the reports menu's Excel export and for the report-card flow from batch
 * choice through the student list to the performance screen. Rows are seeded directly through the
 * batch and student database adapters, AsyncTask work runs inline, and idle() drains the main
 * looper before each check.
 */
package com.mivitra.GiantReports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.performance.StudentPerformance;
import com.subscription.demo123.R;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class GiantReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every batch is ACTIVE at 7:00 AM; ids follow insertion order, so the second batch seeded
     * gets id 2.
     */
    private void batch(String name) {
        BatchDetailsDbAdapter db = new BatchDetailsDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("batch_name", name);
        v.put("batch_time", "7:00 AM");
        v.put("batch_status", "ACTIVE");
        db.insertBatchData(v);
        db.close();
    }

    /**
     * Every student goes into batch "2", "Evening", which matches the second batch seeded in the
     * report-card test.
     */
    private void student(String id, String name, String status) {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context).open();
        ContentValues v = new ContentValues();
        v.put("student_id", id);
        v.put("student_name", name);
        v.put("student_batch_id", "2");
        v.put("student_batch_name", "Evening");
        v.put("student_status", status);
        db.insertStudentData(v);
        db.close();
    }

    @Test
    public void excelExportWritesASheetPerTable() throws Exception {
        batch("Morning");
        GiantReportMenu menu = Robolectric.buildActivity(GiantReportMenu.class).setup().get();
        menu.ExcelExport(null);

        // The export writes to TCMS/Backup/TCMS.xls under external storage, and the toast names
        // that path.
        File xls = new File(Environment.getExternalStorageDirectory(), "TCMS/Backup/TCMS.xls");
        assertEquals("Data exported to " + xls.getPath(), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.mProgress.isShowing());
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls))) {
            // The workbook must hold 11 sheets; the first batch's name is read from row 1, column
            // 1 of the batch_details sheet.
            assertEquals(11, book.getNumberOfSheets());
            assertEquals("Morning", book.getSheet("batch_details").getRow(1).getCell(1).getStringCellValue());
        }
    }

    @Test
    public void excelExportReportsAMissingDatabase() {
        // With nothing seeded, the export fails and reports it in a toast; the progress dialog is
        // hidden in both this case and the success case.
        GiantReportMenu menu = Robolectric.buildActivity(GiantReportMenu.class).setup().get();
        menu.ExcelExport(null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Export failed: "));
        assertFalse(menu.mProgress.isShowing());
    }

    @Test
    public void reportCardPicksBatchListsStudentsAndOpensPerformance() throws Exception {
        // A screen built with no batches shows the empty-list alert, and OK only dismisses it.
        Robolectric.buildActivity(SelectPerformanceReportBatch.class).setup();
        idle();
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.empty_batch_list_alert_1), shadowOf(empty).getMessage());
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(empty.isShowing());

        batch("Morning");
        batch("Evening");
        SelectPerformanceReportBatch select = Robolectric.buildActivity(SelectPerformanceReportBatch.class).setup().get();
        idle();
        assertEquals(2, select.listView.getAdapter().getCount());
        batch("Night");
        SelectPerformanceReportBatch.LoadData reload = select.new LoadData();
        // doInBackground alone leaves batches at two; onPostExecute adds Night and refreshes the
        // list.
        reload.doInBackground();
        assertEquals(2, select.batches.size());
        reload.onPostExecute(true);
        assertEquals(3, select.listView.getAdapter().getCount());
        SearchView search = (SearchView) ((Toolbar) select.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search_patient).getActionView();
        // "even" matches "Evening" regardless of case; filtering finishes off the main thread,
        // hence the polling loop.
        search.setQuery("even", false);
        for (int i = 0; i < 100 && select.listView.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        // Position 0 of the filtered list opens Evening with id "2", so clicks map to the filtered
        // item, not to the unfiltered row 0 (Morning).
        select.listView.performItemClick(select.adapter.getView(0, null, select.listView), 0, 0);
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals("2", pick.getStringExtra("BATCH_ID"));
        assertEquals("Evening", pick.getStringExtra("BATCH_NAME"));

        student("10", "Asha", "ACTIVE");
        student("11", "Ravi", "ACTIVE");
        student("12", "Gone", "INACTIVE");
        StudentPerformanceData data = Robolectric.buildActivity(StudentPerformanceData.class, pick).setup().get();
        idle();
        LinearLayout rows = data.findViewById(R.id.broadcastSmsLayout);
        // The INACTIVE student is left out, so only Asha and Ravi get rows.
        assertEquals(2, rows.getChildCount());

        data.dateFromView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so both the stored text and the field read "2024-01-05".
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-01-05", data.fromDateText);
        assertEquals("2024-01-05", data.dateFromView.getText().toString());

        // Child 1 is Ravi, the second student, and his ids and the batch are passed to the
        // performance screen.
        rows.getChildAt(1).performClick();
        Intent open = shadowOf(data).getNextStartedActivity();
        assertEquals(StudentPerformance.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("STUDENT_ID"));
        assertEquals("Ravi", open.getStringExtra("STUDENT_NAME"));
        assertEquals("2", open.getStringExtra("BATCH_ID"));
        assertEquals("Evening", open.getStringExtra("BATCH_NAME"));
    }
}
