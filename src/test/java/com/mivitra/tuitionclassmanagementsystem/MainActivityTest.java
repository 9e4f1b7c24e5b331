/*
 * Drives MainActivity under Robolectric and checks which screen each of its buttons opens and what
 * it hands that screen. The first test seeds two batches and one student through the database
 * adapters, then picks the second batch in the spinner. It then clicks every button and compares
 * each started Intent with the button's tag and with the chosen batch, student and today's date.
 * The second test seeds nothing and expects buttons that need a batch or a student to show a toast
 * instead of starting anything. Both tests find buttons with the recursive buttons helper.
 */
package com.mivitra.tuitionclassmanagementsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Walks the tree depth-first and adds each parent before its children in child-index order, so
     * the list order follows the layout.
     */
    private static void buttons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void opensEachScreenWithChosenBatchAndStudent() {
        // Two batches are stored so that choosing position 1 can be told apart from a first entry
        // picked by default. Each id is the value insertBatchData returned, kept as a string to
        // match the BATCH_ID extra.
        BatchDetailsDbAdapter batches = new BatchDetailsDbAdapter(RuntimeEnvironment.getApplication()).open();
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            ContentValues b = new ContentValues();
            b.put("batch_name", "Batch " + i);
            b.put("batch_status", "ACTIVE");
            ids[i] = String.valueOf(batches.insertBatchData(b));
        }
        batches.close();
        StudentDetailsDbAdapter students = new StudentDetailsDbAdapter(RuntimeEnvironment.getApplication()).open();
        ContentValues s = new ContentValues();
        s.put("student_id", "42");
        s.put("student_name", "Asha");
        // The student belongs to the second batch, the one selected further down, so that student
        // is the one expected in every started Intent.
        s.put("student_batch_id", ids[1]);
        s.put("student_status", "ACTIVE");
        students.insertStudentData(s);
        students.close();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertTrue(((TextView) home.findViewById(R.id.webAddressTV)).getText().toString().endsWith(":8080/"));
        ((Spinner) home.findViewById(R.id.batchSpinner)).setSelection(1);
        // Runs work posted to the main looper, such as a posted selection callback, so the spinner
        // choice has been handled before any click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Button> buttons = new ArrayList<>();
        buttons(home.getWindow().getDecorView(), buttons);
        // Adding or removing a button anywhere in the layout changes this count and fails the
        // test.
        assertEquals(13, buttons.size());
        for (Button button : buttons) {
            button.performClick();
            // getNextStartedActivity removes the Intent it returns, so each click is matched with
            // its own Intent. A click that starts nothing gives null and fails on the next line.
            Intent started = shadowOf(home).getNextStartedActivity();
            // Each button's tag must hold the fully qualified class name of the screen it opens.
            assertEquals(button.getTag(), started.getComponent().getClassName());
            assertEquals(ids[1], started.getStringExtra("BATCH_ID"));
            assertEquals("Batch 1", started.getStringExtra("BATCH_NAME"));
            assertEquals(MyFunctions.getDate(), started.getStringExtra("SELECTED_DATE"));
            assertEquals("42", started.getStringExtra("STUDENT_ID"));
            assertEquals("Asha", started.getStringExtra("STUDENT_NAME"));
        }
        controller.destroy();
    }

    @Test
    public void batchAndStudentScreensWaitForAChoice() {
        // No rows are inserted here, so neither a batch nor a student has been chosen when the
        // buttons are clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        List<Button> buttons = new ArrayList<>();
        buttons(home.getWindow().getDecorView(), buttons);
        for (Button button : buttons) {
            button.performClick();
            String tag = (String) button.getTag();
            Intent started = shadowOf(home).getNextStartedActivity();
            // The class is matched by the end of the qualified name in the tag. These three
            // screens need a batch, and the two in the next branch need a student.
            if (tag.endsWith("TakeAttendance") || tag.endsWith("BarcodeScanner") || tag.endsWith("AddExamsAll")) {
                assertNull(started);
                assertEquals("Choose a batch first", ShadowToast.getTextOfLatestToast());
            } else if (tag.endsWith("StudentPerformance") || tag.endsWith("AddTestData")) {
                assertNull(started);
                assertEquals("Choose a student first", ShadowToast.getTextOfLatestToast());
            } else {
                // All other buttons must open their screen even with nothing chosen.
                assertEquals(tag, started.getComponent().getClassName());
            }
        }
        controller.destroy();
    }
}
