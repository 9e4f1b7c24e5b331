/*
 * Checks that a scanned code marks a student present only when that student belongs to the batch
 * the scanner was opened for. Student 7 is seeded in B1 and student 8 in B2. The scanner is opened
 * for B1 with a fixed date, and decoded results are passed straight to handleResult without a
 * camera. The toasts and the attendance table are then checked.
 */
package com.mivitra.attendance.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void scanMarksPresentOnlyForAStudentOfTheBatch() {
        StudentDetailsDbAdapter students = new StudentDetailsDbAdapter(context).open();
        String[][] rows = {{"7", "B1"}, {"8", "B2"}};
        for (String[] s : rows) {
            ContentValues v = new ContentValues();
            v.put("student_id", s[0]);
            v.put("student_name", "S" + s[0]);
            v.put("student_batch_id", s[1]);
            v.put("student_status", "ACTIVE");
            students.insertStudentData(v);
        }
        students.close();
        Intent intent = new Intent(context, BarcodeScanner.class)
                .putExtra("BATCH_ID", "B1").putExtra("BATCH_NAME", "Morning").putExtra("SELECTED_DATE", "2026-01-05");
        BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class, intent).setup().get();

        // The result text is the student id; only text and format are given, and raw bytes and
        // points are null.
        scanner.handleResult(new Result("7", null, null, BarcodeFormat.QR_CODE));
        assertEquals("S7 mark as present on 2026-01-05", ShadowToast.getTextOfLatestToast());
        scanner.handleResult(new Result("8", null, null, BarcodeFormat.QR_CODE));
        // A student from another batch only produces this toast.
        assertEquals("Student ID and Batch Id doesn't match", ShadowToast.getTextOfLatestToast());

        AttendanceRegisterDbAdapter db = new AttendanceRegisterDbAdapter(context).open();
        Cursor c = db.fetchAttendanceDetails("7");
        assertTrue(c.moveToFirst());
        assertEquals("Present", c.getString(c.getColumnIndexOrThrow("status")));
        assertEquals("2026-01-05", c.getString(c.getColumnIndexOrThrow("date")));
        // The mismatched scan left no attendance row at all for student 8.
        assertEquals(0, db.fetchAttendanceDetails("8").getCount());
        db.close();
    }
}
