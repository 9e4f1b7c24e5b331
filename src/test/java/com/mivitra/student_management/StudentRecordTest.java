/*
 * Robolectric tests for creating, editing, contacting and deleting a student record. They cover
 * the add form reached from the list, the profile edit screen, the profile actions and the info
 * dialog. Records are seeded with the StudentListsTest helpers and checked by reading single
 * columns back through the details adapter. answer() clicks a button on the newest dialog and
 * idles the main looper so its callback runs before the next assertion. Contact picking and an
 * unreadable gallery image are simulated with a fake contacts provider and a shadow, and their
 * results are delivered through the activity result path.
 */
package com.mivitra.student_management;

import static com.mivitra.student_management.StudentListsTest.batch;
import static com.mivitra.student_management.StudentListsTest.idle;
import static com.mivitra.student_management.StudentListsTest.student;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.staff_manager.StaffTest;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Runs AsyncTask work inline, so saves and loads finish before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Reads one column of the student's first row, or null when no row exists, which is how
     * deletion is detected.
     */
    private String column(String studentId, String column) {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(app).open();
        Cursor c = db.showStudentDetails(studentId);
        String value = c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        db.close();
        return value;
    }

    private Intent withStudent(Class<?> screen, String id) {
        // The profile screens read the student id and name from these extras.
        return new Intent(app, screen).putExtra("STUDENT_ID", id).putExtra("STUDENT_NAME", "Asha");
    }

    /**
     * Clicks the given button on the newest dialog and idles so its handler finishes.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void registerRejectsEmptyNameAndTakenIdThenSavesAndLists() {
        String[] morning = batch("Morning");
        student("5", "Ravi", morning, "ACTIVE", "", "");
        StudentList list = Robolectric.buildActivity(StudentList.class).setup().get();
        idle();
        // The add button starts the form for a result with request code 10. The same intent is
        // replayed to the list at the end to make it reload.
        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(10, started.requestCode);
        AddStudentDetail add = Robolectric.buildActivity(AddStudentDetail.class, started.intent).setup().get();
        idle();
        // The id field is prefilled with 6, one past the seeded id 5.
        assertEquals("6", add.idInput.getText().toString());

        // Saving with an empty name stops at a name error.
        add.saveButton(null);
        assertEquals(app.getString(R.string.valid_name), add.nameInput.getError().toString());

        add.nameInput.setText("Asha");
        add.guardianNameInput.setText("Meera");
        add.mobileInput.setText("+919876543210");
        add.addressInput.setText("12 Hill Road");
        // Entry 1 is the Morning batch, whose id is checked on the saved row.
        add.batchSpinner.setSelection(1);
        idle();
        add.feesInput.setText("500");
        add.startDateInput.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is 0-based, so 0 is January and the field shows 5/1/2024.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/1/2024", add.startDateInput.getText().toString());
        add.classInput.setText("Maths");
        add.schoolInput.setText("City School");
        // Id 5 is taken. After the dialog is answered negatively, the id field carries the
        // taken-id error and the form stays open.
        add.idInput.setText("5");
        add.saveButton(null);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(app.getString(R.string.valid_id_already), add.idInput.getError().toString());
        assertFalse(add.isFinishing());

        // An activity is registered for this smsto intent so the SMS the form starts after saving
        // can resolve.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+919876543210"));
        ResolveInfo smsApp = new ResolveInfo();
        smsApp.activityInfo = new ActivityInfo();
        smsApp.activityInfo.packageName = "sms.app";
        smsApp.activityInfo.name = "Sms";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sms, smsApp);
        add.idInput.setText("6");
        add.saveButton(null);
        // With the free id 6 and a positive answer, the form saves, returns RESULT_OK and
        // finishes, and it starts an SMS whose body begins with the registration text.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(morning[0], column("6", "student_batch_id"));
        assertTrue(shadowOf(add).getNextStartedActivity().getStringExtra("sms_body").startsWith("Asha is registered"));

        // Delivering the result to the list reloads it with both students.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, list.studentListView.getAdapter().getCount());
    }

    @Test
    public void pickedContactFillsTheMobile() {
        // Fake contacts provider: every query returns one row with the number in data1 and a
        // display name.
        ContentProvider contacts = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{"data1", "display_name"});
                c.addRow(new Object[]{"+919812345678", "Ravi"});
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        // Bound to the contacts authority and granted READ_CONTACTS, so the form can query it
        // without asking for permission.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", contacts);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddStudentDetail add = Robolectric.buildActivity(AddStudentDetail.class).setup().get();
        EditText mobile2 = add.mobile2Input;
        // An ACTION_UP one pixel inside the field's right edge starts the contact picker with
        // request code 3.
        mobile2.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, mobile2.getRight() - 1, 1, 0));
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(3, pick.requestCode);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // Only the second mobile is filled; the first stays empty.
        assertEquals("+919812345678", mobile2.getText().toString());
        assertEquals("", add.mobileInput.getText().toString());
    }

    @Test
    @Config(shadows = StaffTest.UnreadableGallery.class)
    public void anUnreadableGalleryPickSavesNoPhoto() {
        student("7", "Asha", batch("Evening"), "ACTIVE", "3/4/2012", "");
        Intent pick = new Intent().setData(Uri.parse("content://media/external/images/media/9"));
        AddStudentDetail add = Robolectric.buildActivity(AddStudentDetail.class).setup().get();
        // Request code 2 is the gallery pick. With the shadowed unreadable image, neither the add
        // form nor the profile keeps a temp photo.
        add.onActivityResult(2, Activity.RESULT_OK, pick);
        assertNull(add.tempPhotoFile);
        StudentProfileFragment profile = Robolectric.buildActivity(StudentProfileFragment.class, withStudent(StudentProfileFragment.class, "7")).setup().get();
        profile.onActivityResult(2, Activity.RESULT_OK, pick);
        assertNull(profile.tempPhotoFile);
    }

    @Test
    public void profileEditsAndUpdatesTheRecord() {
        String[] evening = batch("Evening");
        student("7", "Asha", evening, "ACTIVE", "3/4/2012", "");
        StudentProfileFragment profile = Robolectric.buildActivity(StudentProfileFragment.class, withStudent(StudentProfileFragment.class, "7")).setup().get();
        idle();
        assertEquals("Asha", profile.nameEditText.getText().toString());
        assertEquals(evening[0], profile.batchId);
        // The fields show the record but stay disabled until edit is chosen.
        assertFalse(profile.nameEditText.isEnabled());

        shadowOf(profile).clickMenuItem(R.id.action_edit_profile);
        assertTrue(profile.nameEditText.isEnabled());
        profile.nameEditText.setText("Asha Rao");
        // Turning the switch off saves the status as INACTIVE.
        profile.activeSwitch.setChecked(false);
        profile.updateButton.performClick();

        // Update saves, shows a toast and locks the fields again. Batch and gender, left unchanged
        // on screen, keep their stored values.
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.nameEditText.isEnabled());
        assertEquals("Asha Rao", column("7", "student_name"));
        assertEquals("INACTIVE", column("7", "student_status"));
        assertEquals(evening[0], column("7", "student_batch_id"));
        assertEquals("Female", column("7", "student_gender"));
    }

    @Test
    public void courseBasisProfileKeepsItsEndDateUntilTheFeeTypeChanges() {
        student("7", "Asha", batch("Evening"), "ACTIVE", "3/4/2012", "31/5/2025");
        // The fee type is changed directly in the database so the profile opens as Course Basis
        // with an end date.
        ContentValues courseBasis = new ContentValues();
        courseBasis.put("student_fees_type", "Course Basis");
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(app).open();
        db.updateStudentDetails("7", courseBasis);
        db.close();
        StudentProfileFragment profile = Robolectric.buildActivity(StudentProfileFragment.class, withStudent(StudentProfileFragment.class, "7")).setup().get();
        idle();
        assertEquals("31/5/2025", profile.endDateEditText.getText().toString());

        shadowOf(profile).clickMenuItem(R.id.action_edit_profile);
        profile.nameEditText.setText("Asha Rao");
        // Updating while the student is still Course Basis keeps the stored end date.
        profile.updateButton.performClick();
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("31/5/2025", column("7", "student_end_date"));

        // Choosing entry 0 of the fee type spinner clears the end date field.
        profile.feesTypeSpinner.setSelection(0);
        idle();
        assertEquals("", profile.endDateEditText.getText().toString());
    }

    @Test
    public void profileCallsTextsAndWhatsAppsTheStudent() {
        student("7", "Asha", batch("Morning"), "ACTIVE", "", "");
        StudentProfile profile = Robolectric.buildActivity(StudentProfile.class, withStudent(StudentProfile.class, "7")).setup().get();
        profile.StudentCall(null);
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI holds the stored number URI-encoded, the SMS URI uses it raw, and the chat
        // jid keeps digits only.
        assertEquals("tel:" + Uri.encode("+91 98765-43210"), call.getDataString());
        profile.StudentMessage(null);
        assertEquals("smsto:+91 98765-43210", shadowOf(profile).getNextStartedActivity().getDataString());
        profile.StudentWhatsApp(null);
        Intent whatsApp = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", whatsApp.getComponent().getClassName());
        assertEquals("919876543210@s.whatsapp.net", whatsApp.getStringExtra("jid"));
    }

    @Test
    public void deleteRemovesTheStudentAndClosesTheProfile() {
        student("7", "Asha", batch("Morning"), "ACTIVE", "", "");
        StudentProfile profile = Robolectric.buildActivity(StudentProfile.class, withStudent(StudentProfile.class, "7")).setup().get();
        profile.StudentDelete(null);
        // A negative answer keeps the record; a positive one deletes it and closes the profile.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Asha", column("7", "student_name"));
        profile.StudentDelete(null);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(column("7", "student_name"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void infoDialogShowsTheRecordAndReachesTheStudent() {
        student("7", "Asha", batch("Morning"), "ACTIVE", "3/4/2012", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StudentInfoDialog info = new StudentInfoDialog();
        // Shown over a plain host activity, so the intents it starts are recorded on that host.
        info.showDialog(host, "7");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asha", text(dialog, R.id.studentNameTV));
        assertEquals("3/4/2012", text(dialog, R.id.dobTV));
        // The end date row is hidden because the record has no end date.
        assertEquals(View.GONE, dialog.findViewById(R.id.endDateTR).getVisibility());

        // The first mobile dials, and the second opens a chat addressed by jid.
        info.mobileTV.performClick();
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + Uri.encode("+91 98765-43210"), call.getDataString());
        info.mobile2TV.performClick();
        assertEquals("919000000002@s.whatsapp.net", shadowOf(host).getNextStartedActivity().getStringExtra("jid"));
        // Without the country code, the second mobile is refused with a toast instead of a chat.
        info.mobile2TV.setText("9000000002");
        info.mobile2TV.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mobile Number must have Country Code"));

        // OK dismisses the dialog once the main looper runs.
        info.okButton.performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
