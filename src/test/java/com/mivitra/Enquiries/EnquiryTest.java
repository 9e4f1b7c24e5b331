/*
 * Robolectric tests that drive the enquiry screens end to end: adding with validation, listing and
 * searching, the detail dialog's actions, deletion and conversion to a student. Enquiries are
 * inserted straight into the database and their stored status is read back, so each test checks
 * both the screens and the rows. AsyncTask work runs inline, and idle() drains the main looper so
 * that posted results and dialog callbacks finish before the assertions.
 */
package com.mivitra.Enquiries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.EnquiryRegisterDbAdapter;
import com.mivitra.student_management.AddStudentDetail;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {
    /**
     * Robolectric gives each test a fresh application, so the databases start empty;
     * savingWithNotificationOpensSmsAppWithTemplate relies on this when it reads id "1".
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Background work now runs synchronously when a task is executed; results posted to the
        // main looper still wait for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts one OPEN enquiry dated 2024-03-05 with a fixed address, topic, reference and
     * comments. It returns the new row id as text, the same form the list and the detail dialog
     * show.
     */
    private String enquiry(String name, String mobile) {
        EnquiryRegisterDbAdapter db = new EnquiryRegisterDbAdapter(app).open();
        ContentValues v = new ContentValues();
        v.put("student_name", name);
        v.put("student_mobile", mobile);
        v.put("student_address", "12 Hill Road");
        v.put("enquiry_topic", "Maths");
        v.put("enquiry_date", "2024-03-05");
        v.put("enquiry_reference", "Friend");
        v.put("enquiry_comments", "Evenings");
        v.put("enquiry_status", "OPEN");
        String id = String.valueOf(db.insertEquiryData(v));
        db.close();
        return id;
    }

    /**
     * Returns null when no row matches, which is how the tests detect a deleted enquiry.
     */
    private String status(String id) {
        EnquiryRegisterDbAdapter db = new EnquiryRegisterDbAdapter(app).open();
        Cursor c = db.fetchEnquiryDetails(id);
        String s = c.moveToFirst() ? c.getString(c.getColumnIndex("enquiry_status")) : null;
        c.close();
        db.close();
        return s;
    }

    /**
     * Registers an activity that accepts ACTION_SENDTO with smsto: data in the shadow package
     * manager, so the screens' SMS intents have a matching handler.
     */
    private void smsApp() throws Exception {
        ComponentName sms = new ComponentName("sms.app", "sms.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
    }

    /**
     * commit writes synchronously, so screens built afterwards read the template and the academy
     * name "Bright" that replaces [ACADEMY_NAME].
     */
    private void template(String sms) {
        app.getSharedPreferences("TuitionClassManagementSystem", 0).edit()
                .putString("enquiry_add_sms", sms).putString("user_academy_name", "Bright").commit();
    }

    /**
     * setup runs the activity through create, start and resume; idle then lets the initial load
     * reach the adapter.
     */
    private EnquiryList list() {
        EnquiryList list = Robolectric.buildActivity(EnquiryList.class).setup().get();
        idle();
        return list;
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row view, so the text comes from
     * the adapter's current data.
     */
    private static String text(EnquiryList list, int row, int id) {
        return ((TextView) list.adapter.getView(row, null, list.listView).findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * In these tests, option 0 opens the details, 1 deletes and 2 converts the enquiry to a
     * student.
     */
    private static void choose(EnquiryList list, int row, int option) {
        list.listView.performItemClick(list.adapter.getView(row, null, list.listView), row, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
    }

    private static void fill(AddEnquiryDetail add) {
        add.nameEditText.setText("Asha");
        add.mobileEditText.setText("+919900000000");
        add.addressEditText.setText("12 Hill Road");
        add.topicEditText.setText("Maths");
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void recordsEnquiryAfterCheckingNameAndMobile() {
        EnquiryList list = list();
        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Request code 10 marks the add-enquiry screen; the list's result handling is triggered
        // with it below.
        assertEquals(10, started.requestCode);
        AddEnquiryDetail add = Robolectric.buildActivity(AddEnquiryDetail.class, started.intent).setup().get();
        add.dateEditText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 2 is March and the field shows "2024-03-05".
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-03-05", add.dateEditText.getText().toString());

        // With every field empty, the name check fails first.
        add.saveButton(null);
        assertEquals(app.getString(R.string.valid_name), add.nameEditText.getError().toString());
        fill(add);
        // A mobile without "+" is rejected and the screen stays open; only the "+" form lets
        // saving finish.
        add.mobileEditText.setText("919900000000");
        add.saveButton(null);
        assertNotNull(add.mobileEditText.getError());
        assertFalse(add.isFinishing());
        add.mobileEditText.setText("+919900000000");
        add.saveButton(null);
        assertTrue(add.isFinishing());
        assertEquals("Enquiry Added Successfully", ShadowToast.getTextOfLatestToast());

        // Hands the add screen's result back to the list as onActivityResult would, which is what
        // makes the list reload and show the new row.
        shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        idle();
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("Asha", text(list, 0, R.id.studentNameTV));
        assertEquals("2024-03-05", text(list, 0, R.id.enquiryDateTV));
        assertEquals("OPEN", text(list, 0, R.id.enquiryStatusTV));
    }

    @Test
    public void savingWithNotificationOpensSmsAppWithTemplate() throws Exception {
        // The SEND_SMS grant and the registered SMS app let the save prompt's positive answer
        // start the SMS intent.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        smsApp();
        template("Hi [STUDENT_NAME], [ACADEMY_NAME] got your [ENQUIRY_TOPIC] enquiry");
        AddEnquiryDetail add = Robolectric.buildActivity(AddEnquiryDetail.class).setup().get();
        fill(add);
        add.saveButton(null);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals("smsto:+919900000000", sms.getDataString());
        // The placeholders are filled from fill()'s name and topic and from the stored academy
        // name.
        assertEquals("Hi Asha, Bright got your Maths enquiry", sms.getStringExtra("sms_body"));
        assertEquals("OPEN", status("1"));
    }

    @Test
    public void listsEnquiriesAndSearchesByName() throws Exception {
        String id = enquiry("Asha", "+919900000000");
        enquiry("Ravi", "+911111111111");
        EnquiryList list = list();
        assertEquals(2, list.listView.getAdapter().getCount());
        // Row 0 carries the id of the first inserted enquiry.
        assertEquals(id, text(list, 0, R.id.studentIdTV));

        enquiry("Kiran", "+912222222222");
        // Calling doInBackground alone leaves enquiryList at its old two entries; only
        // onPostExecute brings in Kiran and refreshes the adapter.
        EnquiryList.LoadData reload = list.new LoadData();
        reload.doInBackground();
        assertEquals(2, list.enquiryList.size());
        reload.onPostExecute(true);
        assertEquals(3, list.listView.getAdapter().getCount());

        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search_patient).getActionView();
        // Filtering completes off the main thread, so the loop polls up to 100 times at 20 ms,
        // about two seconds. "RAV" still matches "Ravi", so case is ignored.
        search.setQuery("RAV", false);
        for (int i = 0; i < 100 && list.listView.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, list.listView.getAdapter().getCount());
        assertEquals("Ravi", text(list, 0, R.id.studentNameTV));
    }

    @Test
    public void emptyListAlertKeepsScreenOpen() {
        EnquiryList list = list();
        // With no enquiries, loading shows an alert that cannot be cancelled; its OK button closes
        // only the alert, not the list.
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.empty_enquiry_list_alert), shadowOf(alert).getMessage());
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
        assertFalse(list.isFinishing());
    }

    @Test
    public void detailsShowTheTappedEnquiry() {
        enquiry("Ravi", "+911111111111");
        String id = enquiry("Asha", "+919900000000");
        EnquiryList list = list();
        // Rows follow insertion order, so row 1 is Asha, the second enquiry.
        choose(list, 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(id, text(d, R.id.enquiryNumberTV));
        assertEquals("Asha", text(d, R.id.studentNameTV));
        assertEquals("+919900000000", text(d, R.id.mobileTV));
        assertEquals("12 Hill Road", text(d, R.id.addressTV));
        assertEquals("Friend", text(d, R.id.howDidTV));
        assertEquals("Evenings", text(d, R.id.enquiryCommentsTV));
        d.findViewById(R.id.okBT).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void statusButtonClosesAndReopens() {
        String id = enquiry("Asha", "+919900000000");
        EnquiryList list = list();
        choose(list, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        Button button = d.findViewById(R.id.statusBT);
        // The button names the action rather than the state: an OPEN enquiry shows "CLOSE".
        // Clicking it closes the dialog and updates both the stored row and the list row.
        assertEquals("CLOSE", button.getText().toString());
        button.performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("CLOSE", status(id));
        assertEquals("CLOSE", text(list, 0, R.id.enquiryStatusTV));

        choose(list, 0, 0);
        button = ShadowDialog.getLatestDialog().findViewById(R.id.statusBT);
        assertEquals("OPEN", button.getText().toString());
        button.performClick();
        idle();
        assertEquals("OPEN", status(id));
    }

    @Test
    public void callSmsAndWhatsappFromDetails() throws Exception {
        smsApp();
        template("Hi [STUDENT_NAME] from [ACADEMY_NAME]: [ENQUIRY_TOPIC] on [DATE]");
        // A number with spaces shows how each action treats the raw text.
        enquiry("Asha", "+91 99000 00000");
        EnquiryList list = list();
        choose(list, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        String body = "Hi Asha from Bright: Maths on 2024-03-05";

        d.findViewById(R.id.mobileTV).performClick();
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dial encodes the number as typed, and smsto keeps the spaces, but WhatsApp's jid drops
        // the plus and the spaces, giving "919900000000". [DATE] is filled from the enquiry date.
        assertEquals(Uri.parse("tel:" + Uri.encode("+91 99000 00000")), call.getData());

        d.findViewById(R.id.smsIMG).performClick();
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+91 99000 00000", sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));

        d.findViewById(R.id.whatsappIMG).performClick();
        Intent whatsapp = shadowOf(list).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("919900000000@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        assertEquals(body, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesEnquiryOnlyWhenConfirmed() {
        String id = enquiry("Asha", "+919900000000");
        EnquiryList list = list();
        choose(list, 0, 1);
        // Cancelling keeps the row OPEN; only the positive answer removes it and empties the list.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("OPEN", status(id));
        choose(list, 0, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(status(id));
        assertEquals(0, list.listView.getAdapter().getCount());
    }

    @Test
    public void convertsEnquiryToStudentThenOffersDelete() {
        // A batch row must exist so the student form's spinner has a position 1 to select.
        BatchDetailsDbAdapter batches = new BatchDetailsDbAdapter(app).open();
        ContentValues b = new ContentValues();
        b.put("batch_name", "Morning");
        b.put("batch_status", "ACTIVE");
        batches.insertBatchData(b);
        batches.close();
        enquiry("Ravi", "+911111111111");
        String id = enquiry("Asha", "+919900000000");
        EnquiryList list = list();
        choose(list, 1, 2);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // Request code 11 marks the conversion; the student form opens pre-filled with the
        // enquiry's name, mobile and address.
        assertEquals(11, started.requestCode);
        AddStudentDetail add = Robolectric.buildActivity(AddStudentDetail.class, started.intent).setup().get();
        idle();
        assertEquals("Asha", add.nameInput.getText().toString());
        assertEquals("+919900000000", add.mobileInput.getText().toString());
        assertEquals("12 Hill Road", add.addressInput.getText().toString());

        add.guardianNameInput.setText("Meena");
        add.batchSpinner.setSelection(1);
        add.feesInput.setText("500");
        add.startDateInput.setText("5/3/2024");
        add.classInput.setText("8");
        add.schoolInput.setText("City School");
        idle();
        add.saveButton(null);
        // The negative answer to the prompt after saving still finishes the student form.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(add.isFinishing());

        shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Once the result comes back, the list offers to delete the converted enquiry; accepting
        // removes Asha and leaves only Ravi.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(status(id));
        assertEquals(1, list.listView.getAdapter().getCount());
    }
}
