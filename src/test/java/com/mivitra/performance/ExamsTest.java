/*
 * Tests the single-student exam screen, AddTestData, and the batch-wide screen, AddExamsAll.
 * AsyncTask work runs inline through an overridden executor. Setup seeds five students: three
 * active in batch 5, one inactive in batch 5 and one active in batch 6. All have the batch name
 * "Evening" and mobile "90000000" plus the id. Saved results are read from exam_register in
 * exam_id order as "id batch topic marks/max". Confirmation dialogs are answered by clicking one
 * of their buttons.
 */
package com.mivitra.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.mivitra.db.DatabaseHelper;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Makes AsyncTask work run on the calling thread, so saves and loads finish before the
        // assertions that follow.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context).open();
        String[][] students = {{"1", "Asha", "5", "ACTIVE"}, {"2", "Ravi", "5", "ACTIVE"},
                {"3", "Meena", "5", "ACTIVE"}, {"4", "Old", "5", "INACTIVE"}, {"6", "Other", "6", "ACTIVE"}};
        for (String[] s : students) {
            ContentValues v = new ContentValues();
            v.put("student_id", s[0]);
            v.put("student_name", s[1]);
            // For example, id 1 gives "900000001", the number the SMS intent below expects.
            v.put("student_mobile", "90000000" + s[0]);
            v.put("student_batch_id", s[2]);
            v.put("student_batch_name", "Evening");
            v.put("student_status", s[3]);
            db.insertStudentData(v);
        }
        db.close();
    }

    private List<String> examRows() {
        // Reads the table directly, ordered by exam_id, so rows come back in the order they were
        // saved.
        Cursor c = new DatabaseHelper(context).getReadableDatabase().query("exam_register", null, null, null, null, null, "exam_id");
        List<String> rows = new ArrayList<>();
        while (c.moveToNext()) {
            rows.add(c.getString(c.getColumnIndex("student_id")) + " " + c.getString(c.getColumnIndex("batch_name"))
                    + " " + c.getString(c.getColumnIndex("exam_topic")) + " " + c.getString(c.getColumnIndex("exam_marks"))
                    + "/" + c.getString(c.getColumnIndex("exam_max_marks")));
        }
        c.close();
        return rows;
    }

    /**
     * Clicks a button of the latest AlertDialog, then idles the main looper so its handlers run.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void testResultNeedsTopicThenSavesAndOpensSmsApp() {
        // A template with placeholders; the expected expansion is checked against sms_body below.
        context.getSharedPreferences("TuitionClassManagementSystem", 0).edit()
                .putString("exam_data_sms", "[STUDENT_NAME] [BATCH_NAME] [EXAM_TOPIC] [MARKS]/[MAX_MARKS] [REMARKS]").commit();
        // Registers an app for smsto:900000001 so the ACTION_SENDTO intent resolves and can be
        // started.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:900000001"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "sms.app";
        app.activityInfo.name = "Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(sms, app);
        // The BATCH_NAME extra "Stale" differs from the stored "Evening"; both the saved row and
        // the SMS text use "Evening".
        Intent intent = new Intent(context, AddTestData.class).putExtra("STUDENT_ID", "1")
                .putExtra("STUDENT_NAME", "Asha").putExtra("BATCH_ID", "5").putExtra("BATCH_NAME", "Stale");
        AddTestData activity = Robolectric.buildActivity(AddTestData.class, intent).setup().get();

        activity.testDateField.setText("5-3-2024");
        activity.maxMarksField.setText("50");
        activity.marksField.setText("42");
        // With no topic, an error is set on the topic field and nothing is written.
        activity.saveButton(null);
        assertEquals(context.getString(R.string.test_topic_name_error), activity.topicField.getError().toString());
        assertTrue(examRows().isEmpty());

        activity.topicField.setText("Algebra");
        activity.remarksField.setText("Good");
        activity.saveButton(null);
        // Confirming saves the row, starts the SMS app with the filled template and finishes the
        // activity.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("1 Evening Algebra 42/50"), examRows());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:900000001", started.getDataString());
        assertEquals("Asha Evening Algebra 42/50 Good", started.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the screen for one batch, idles so the student rows load, and fills the shared topic,
     * date and maximum; marks for each row are left to the caller.
     */
    private AddExamsAll examFor(String batchId) {
        Intent intent = new Intent(context, AddExamsAll.class).putExtra("BATCH_ID", batchId).putExtra("BATCH_NAME", "Evening");
        AddExamsAll activity = Robolectric.buildActivity(AddExamsAll.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.topicField.setText("Physics");
        activity.testDateField.setText("5-3-2024");
        activity.maxMarksField.setText("50");
        return activity;
    }

    private static EditText marks(AddExamsAll activity, int row) {
        // The obtained-marks field in the given student row.
        return activity.examsLayout.getChildAt(row).findViewById(R.id.obtainedMarksET);
    }

    @Test
    public void batchExamSavesFilledRowsAndTextsEachWhenAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        AddExamsAll activity = examFor("5");
        // Three rows: the inactive student and the batch-6 student are left out.
        assertEquals(3, activity.examsLayout.getChildCount());
        marks(activity, 0).setText("40");
        // button23 in row 1 records that student's result as "A", while row 2 is left blank and is
        // not saved.
        activity.examsLayout.getChildAt(1).findViewById(R.id.button23).performClick();
        activity.sendSmsButton(null);
        // Answering yes texts each saved row through SmsManager, and the last message goes to
        // student 2.
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("1 Evening Physics 40/50", "2 Evening Physics A/50"), examRows());
        ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("900000002", last.getDestinationAddress());
        // The text holds the name with the batch, the topic, and the result with the test date.
        assertTrue(last.getText().contains("Ravi(Evening)\nTopic : Physics\nResult : A/50 on 5-3-2024"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void batchExamDeclinedSavesWithoutTexting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // Clears the record of earlier sends, so the null below shows that nothing was sent in
        // this test.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        AddExamsAll activity = examFor("5");
        marks(activity, 2).setText("33");
        activity.sendSmsButton(null);
        // Answering no still saves the one filled row, for student 3, but sends no text.
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(List.of("3 Evening Physics 33/50"), examRows());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }
}
