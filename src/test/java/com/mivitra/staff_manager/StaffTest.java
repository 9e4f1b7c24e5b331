/*
 * Robolectric tests for the staff manager screens: listing and searching staff, registering and
 * editing a member, profile actions, daily attendance, the attendance calendar and salary records.
 * Helpers seed rows through the app's database adapters and read results back with raw SQL through
 * rows. Screens are launched through open with the STAFF_ID and STAFF_NAME extras. AsyncTask work
 * runs inline, so most checks only call idle to apply posted UI updates, while the search check
 * polls with waitUntil.
 */
package com.mivitra.staff_manager;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mivitra.db.DatabaseHelper;
import com.mivitra.db.SalaryRegisterDbAdapter;
import com.mivitra.db.StaffAttendanceRegisterDbAdapter;
import com.mivitra.db.StaffDetailsDbAdapter;
import com.subscription.demo123.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void runTasksInline() {
        // Makes every AsyncTask run synchronously on the caller, so loaders finish within setup or
        // a click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times with 10 ms sleeps between main-looper drains, about two seconds. It
     * fails the test if the condition still does not hold at the end.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Fixes every detail but name, mobile and status; the Quarterly type and start date later show
     * on the attendance sheet. Returns the new row id as a string, so tests can compare it with
     * the STAFF_ID extra a screen passes on.
     */
    static String staff(String name, String mobile, String status) {
        StaffDetailsDbAdapter db = new StaffDetailsDbAdapter(app()).open();
        ContentValues v = new ContentValues();
        v.put("staff_name", name);
        v.put("staff_guardian_name", "Guardian");
        v.put("staff_mobile", mobile);
        v.put("staff_gender", "Female");
        v.put("staff_address", "1 Main Road");
        v.put("staff_type", "Quarterly");
        v.put("staff_salary_type", "Monthly");
        v.put("staff_salary", "9000");
        v.put("staff_start_date", "3/2/2023");
        v.put("staff_specialisation", "Maths");
        v.put("staff_qualification", "MSc");
        v.put("staff_status", status);
        String id = String.valueOf(db.insertStaffData(v));
        db.close();
        return id;
    }

    /**
     * Opens a fresh DatabaseHelper and flattens each result row into its columns joined by a bar,
     * so a table's state is compared as one list. For example, columns Deepa K and Other give
     * Deepa K|Other.
     */
    static List<String> rows(String sql) {
        DatabaseHelper helper = new DatabaseHelper(app());
        SQLiteDatabase db = helper.getReadableDatabase();
        List<String> out = new ArrayList<>();
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) row.append("|").append(c.getString(i));
            out.add(row.toString());
        }
        c.close();
        helper.close();
        return out;
    }

    /**
     * Clicking the field must open a platform DatePickerDialog, whose month argument is
     * zero-based. Pressing the positive button delivers the date to the screen's listener, and
     * idle applies it.
     */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Builds any staff screen with the id and name extras, resumes it, then drains the looper.
     */
    static <T extends android.app.Activity> T open(Class<T> screen, String id, String name) {
        Intent i = new Intent(app(), screen).putExtra("STAFF_ID", id).putExtra("STAFF_NAME", name);
        T activity = Robolectric.buildActivity(screen, i).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listsSearchesAndOpensStaff() throws Exception {
        staff("Anna Rao", "+911", "ACTIVE");
        String bala = staff("Bala Iyer", "+912", "INACTIVE");
        StaffList list = Robolectric.buildActivity(StaffList.class).setup().get();
        idle();
        // Both rows are listed, the inactive one included.
        assertEquals(2, list.staffAdapter.getCount());
        staff("Chitra Das", "+913", "ACTIVE");
        // Driving the loader by hand shows doInBackground keeps staffModels at two; the new member
        // only shows after onPostExecute.
        StaffList.LoadData reload = list.new LoadData();
        reload.doInBackground();
        assertEquals(2, list.staffModels.size());
        reload.onPostExecute(true);
        assertEquals(3, list.staffAdapter.getCount());

        SearchView search = (SearchView) ((Toolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search_patient).getActionView();
        // A lower-case query still matches Bala Iyer, so the filter ignores case.
        search.setQuery("bala", false);
        waitUntil(() -> list.staffAdapter.getCount() == 1);

        ListView lv = list.staffListView;
        // The only filtered row must open the profile of that staff member, with its own id and
        // name.
        lv.performItemClick(list.staffAdapter.getView(0, null, lv), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(StaffProfile.class.getName(), next.getComponent().getClassName());
        assertEquals(bala, next.getStringExtra("STAFF_ID"));
        assertEquals("Bala Iyer", next.getStringExtra("STAFF_NAME"));
    }

    @Test
    public void registersStaffAfterAnEmptyNameError() {
        StaffList list = Robolectric.buildActivity(StaffList.class).setup().get();
        list.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        // The add screen is started for a result with request code 10, which the list later
        // receives in order to reload.
        assertEquals(10, request.requestCode);
        AddStaffDetail add = Robolectric.buildActivity(AddStaffDetail.class, request.intent).setup().get();

        // Saving with every field empty stops at the name check: the error is set and the screen
        // stays open.
        add.saveButton(null);
        assertEquals(app().getString(R.string.staff_valid_name), add.nameEditText.getError().toString());
        assertFalse(add.isFinishing());

        add.nameEditText.setText("Chitra");
        add.guardianNameEditText.setText("Mohan");
        add.mobileEditText.setText("+919876543210");
        add.addressEditText.setText("2 Lake View");
        add.salaryEditText.setText("12000");
        pickDate(add.startDateEditText, 2024, 0, 5);
        add.specialisationEditText.setText("Physics");
        add.qualificationEditText.setText("BSc");
        ((RadioButton) add.findViewById(R.id.radioButton2)).setChecked(true);
        add.salaryTypeSpinner.setSelection(2);
        add.saveButton(null);

        assertTrue(add.isFinishing());
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        // The start date is stored as day/month/year with a one-based, unpadded month, so picker
        // month 0 and day 5 become 5/1/ then the year.
        assertEquals(List.of("Chitra|Female|5/1/2024|Yearly|ACTIVE"), rows("SELECT staff_name, staff_gender, "
                + "staff_start_date, staff_salary_type, staff_status FROM staff_details"));
        shadowOf(list).receiveResult(request.intent, RESULT_OK, null);
        idle();
        assertEquals("Chitra", list.staffAdapter.getItem(0).getStaffName());
    }

    @Test
    public void profileTabsFollowThePagerAndButtonsOpenItsScreens() {
        String id = staff("Deepa", "+919800000001", "ACTIVE");
        StaffProfile p = open(StaffProfile.class, id, "Deepa");
        // The test fills the pager and tab layout itself, then checks that selection syncs both
        // ways. Tab 1 moves the pager to page 1, and page 0 selects tab 0.
        p.pagerAdapter.addFragment(new Fragment(), "Profile");
        p.pagerAdapter.addFragment(new Fragment(), "Attendance");
        p.pagerAdapter.notifyDataSetChanged();
        p.tabLayout.addTab(p.tabLayout.newTab());
        p.tabLayout.addTab(p.tabLayout.newTab());
        p.tabLayout.getTabAt(1).select();
        assertEquals(1, p.viewPager.getCurrentItem());
        p.viewPager.setCurrentItem(0);
        assertEquals(0, p.tabLayout.getSelectedTabPosition());

        p.staffProfile(null);
        p.staffAttendance(null);
        p.staffSalary(null);
        // Each of the three buttons starts one screen, and every intent must carry the profile's
        // id and name.
        for (Class<?> screen : new Class<?>[]{SalaryHistory.class, StaffAttendanceFragment.class, StaffProfileFragment.class}) {
            Intent next = shadowOf(p).getNextStartedActivity();
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertEquals(id, next.getStringExtra("STAFF_ID"));
            assertEquals("Deepa", next.getStringExtra("STAFF_NAME"));
        }
    }

    @Test
    public void editsAndUpdatesTheStaffRecord() {
        String id = staff("Deepa", "+919800000001", "ACTIVE");
        StaffProfileFragment f = open(StaffProfileFragment.class, id, "Deepa");
        assertEquals("Deepa", f.nameEditText.getText().toString());
        assertEquals("Quarterly", f.staffTypeSpinner.getSelectedItem());
        assertTrue(f.activeSwitch.isChecked());
        // Fields load disabled and are enabled only by the edit menu item.
        assertFalse(f.nameEditText.isEnabled());

        shadowOf(f).clickMenuItem(R.id.action_edit_profile);
        assertTrue(f.nameEditText.isEnabled());
        // With READ_CONTACTS granted, a down and up tap on the mobile field starts exactly one
        // request, code 3. The null second lookup proves no duplicate was started.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        f.mobileEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        f.mobileEditText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(3, shadowOf(f).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(f).getNextStartedActivityForResult());
        f.nameEditText.setText("");
        f.updateButton.performClick();
        assertEquals(app().getString(R.string.staff_valid_name), f.nameEditText.getError().toString());

        f.nameEditText.setText("Deepa K");
        f.activeSwitch.setChecked(false);
        ((RadioButton) f.findViewById(R.id.radioButton3)).setChecked(true);
        f.updateButton.performClick();
        assertEquals(List.of("Deepa K|Other|INACTIVE"),
                rows("SELECT staff_name, staff_gender, staff_status FROM staff_details"));
        assertEquals("Updated Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(f.nameEditText.isEnabled());
    }

    @Test
    public void cameraShotIsShownOnTheProfile() throws Exception {
        StaffProfileFragment f = open(StaffProfileFragment.class, staff("Uma", "+917", "ACTIVE"), "Uma");
        // Writes a small JPEG where the fragment expects the camera shot, clears the image, then
        // reports request code 1, which must load the file into the view.
        f.photoFile = new File(app().getCacheDir(), "Temp.jpg");
        try (FileOutputStream out = new FileOutputStream(f.photoFile)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        f.photoImageView.setImageDrawable(null);
        f.onActivityResult(1, RESULT_OK, null);
        assertNotNull(f.photoImageView.getDrawable());
    }

    /**
     * Makes MediaStore bitmap loading throw FileNotFoundException for any uri, so a gallery pick
     * reaches the screens' failure path.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class UnreadableGallery {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            throw new FileNotFoundException(url.toString());
        }
    }

    @Test
    @Config(shadows = UnreadableGallery.class)
    public void anUnreadableGalleryPickChangesNoPhoto() {
        Intent pick = new Intent().setData(Uri.parse("content://media/external/images/media/9"));
        StaffProfileFragment f = open(StaffProfileFragment.class, staff("Uma", "+917", "ACTIVE"), "Uma");
        Drawable shown = f.photoImageView.getDrawable();
        // With an unreadable image, request code 2 must keep the very same drawable, and in
        // AddStaffDetail must leave tempFileName empty.
        f.onActivityResult(2, RESULT_OK, pick);
        assertSame(shown, f.photoImageView.getDrawable());
        AddStaffDetail add = Robolectric.buildActivity(AddStaffDetail.class).setup().get();
        add.onActivityResult(2, RESULT_OK, pick);
        assertEquals("", add.tempFileName);
    }

    @Test
    public void deletesStaffWhenConfirmed() {
        String id = staff("Esha", "+919800000002", "ACTIVE");
        StaffProfile p = open(StaffProfile.class, id, "Esha");
        // Delete asks for confirmation; its positive button removes the row and finishes the
        // profile.
        p.staffDelete(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rows("SELECT staff_id FROM staff_details").isEmpty());
        assertTrue(p.isFinishing());
    }

    @Test
    public void callsMessagesAndWhatsAppsTheStaffMember() {
        String id = staff("Farah", "+91 98000 00003", "ACTIVE");
        StaffProfile p = open(StaffProfile.class, id, "Farah");
        p.staffCall(null);
        Intent call = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dial and SMS intents use the stored mobile unchanged, spaces included.
        assertEquals("+91 98000 00003", call.getData().getSchemeSpecificPart());
        p.staffMessage(null);
        Intent sms = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+91 98000 00003", sms.getDataString());
        p.staffWhatsapp(null);
        Intent chat = shadowOf(p).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        // For WhatsApp, the plus sign and spaces are dropped to form the jid.
        assertEquals("919800000003@s.whatsapp.net", chat.getStringExtra("jid"));

        // A mobile without a leading country code starts nothing and shows a toast instead.
        StaffProfile local = open(StaffProfile.class, staff("Gopal", "98000", "ACTIVE"), "Gopal");
        local.staffWhatsapp(null);
        assertNull(shadowOf(local).getNextStartedActivity());
        assertEquals("Mobile Number must have Country Code. eg +9199XXXXXXXX", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoDialogShowsTheRowsStaffAndCallsThem() {
        staff("Hema", "+919800000004", "ACTIVE");
        StaffAttendance sheet = Robolectric.buildActivity(StaffAttendance.class).setup().get();
        idle();
        LinearLayout rowsLayout = sheet.findViewById(R.id.studentsAttendanceLayout);
        // The info icon of the only row opens a dialog naming that staff member.
        rowsLayout.getChildAt(0).findViewById(R.id.studentInfoImageView).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Hema", ((TextView) d.findViewById(R.id.staffNameTV)).getText().toString());

        // With CALL_PHONE granted, tapping the mobile places a direct call rather than opening the
        // dialer.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        d.findViewById(R.id.mobileTV).performClick();
        idle();
        Intent call = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919800000004", call.getDataString());
        d.findViewById(R.id.okBT).performClick();
        assertFalse(d.isShowing());
    }

    /**
     * These helpers act on the sheet's first row, which in the tests using them is the only active
     * staff member.
     */
    private static View row(StaffAttendance sheet) {
        return ((LinearLayout) sheet.findViewById(R.id.studentsAttendanceLayout)).getChildAt(0);
    }

    private static void mark(StaffAttendance sheet, int button) {
        row(sheet).findViewById(button).performClick();
    }

    private static boolean checked(StaffAttendance sheet, int button) {
        return ((RadioButton) row(sheet).findViewById(button)).isChecked();
    }

    @Test
    public void marksDailyAttendancePerDay() {
        staff("Indu", "+911", "ACTIVE");
        staff("Left", "+912", "INACTIVE");
        StaffAttendance sheet = Robolectric.buildActivity(StaffAttendance.class).setup().get();
        idle();
        LinearLayout rowsLayout = sheet.findViewById(R.id.studentsAttendanceLayout);
        // The inactive staff member gets no row.
        assertEquals(1, rowsLayout.getChildCount());
        // The batch and class fields show the staff type and the start date.
        assertEquals("Quarterly", ((TextView) row(sheet).findViewById(R.id.batchNameTV)).getText().toString());
        assertEquals("3/2/2023", ((TextView) row(sheet).findViewById(R.id.classNameTV)).getText().toString());
        String today = sheet.selectedDate;

        // Two marks on one day leave a single row holding the latest status.
        mark(sheet, R.id.presentRB);
        mark(sheet, R.id.absentRB);
        String query = "SELECT date, status FROM staff_attendance_register ORDER BY date";
        assertEquals(List.of(today + "|Absent"), rows(query));

        // On the next day, the date button shows the new date and the row shows the unset choice.
        // A mark there adds a second row and leaves the first unchanged.
        sheet.findViewById(R.id.nextDateBT).performClick();
        idle();
        String tomorrow = sheet.selectedDate;
        assertEquals(tomorrow, ((TextView) sheet.findViewById(R.id.selectDateBT)).getText().toString());
        assertTrue(checked(sheet, R.id.notSetRB));
        mark(sheet, R.id.leaveRB);
        assertEquals(List.of(today + "|Absent", tomorrow + "|Leave"), rows(query));

        sheet.findViewById(R.id.selectDateBT).performClick();
        idle();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                sheet.getSupportFragmentManager().findFragmentByTag("datepicker");
        Calendar now = Calendar.getInstance();
        // Picks today on the material date picker and fires its listener, which must bring back
        // the earlier date and its saved Absent mark.
        picker.onDayOfMonthSelected(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        picker.notifyOnDateListener();
        idle();
        assertEquals(today, sheet.selectedDate);
        assertTrue(checked(sheet, R.id.absentRB));
    }

    @Test
    public void calendarCountsAndWhatsAppSummary() {
        String id = staff("Jaya", "+91 90000 00005", "ACTIVE");
        Calendar c = Calendar.getInstance();
        // Year and month as yyyy-MM prefix the stored dates. Stepping back one month also rolls
        // the year back when needed.
        String month = String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        c.add(Calendar.MONTH, -1);
        String last = String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        StaffAttendanceRegisterDbAdapter db = new StaffAttendanceRegisterDbAdapter(app()).open();
        // This month has 2 Present, 1 Absent and 1 Leave, and last month 1 Present. So current
        // counts are 2 and 1 and totals 3 and 1, with Leave counted in neither.
        String[][] marks = {{month + "-01", "Present"}, {month + "-02", "Present"}, {month + "-03", "Absent"},
                {month + "-04", "Leave"}, {last + "-15", "Present"}};
        for (String[] m : marks) {
            ContentValues v = new ContentValues();
            v.put("staff_id", id);
            v.put("date", m[0]);
            v.put("status", m[1]);
            db.addAttendance(v);
        }
        db.close();

        StaffAttendanceFragment f = open(StaffAttendanceFragment.class, id, "Jaya");
        assertEquals("2", f.currentPresentTV.getText().toString());
        assertEquals("1", f.currentAbsentTV.getText().toString());
        assertEquals("3", f.totalPresentTV.getText().toString());
        assertEquals("1", f.totalAbsentTV.getText().toString());

        shadowOf(f).clickMenuItem(R.id.action_whats_app);
        Intent send = shadowOf(f).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("919000000005@s.whatsapp.net", send.getStringExtra("jid"));
        // The shared text ends with the current month's counts.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("Present: 2\nAbsent: 1"));
    }

    @Test
    public void recordsSalaryWithItsExpense() {
        String id = staff("Kavi", "+913", "ACTIVE");
        SalaryHistory history = open(SalaryHistory.class, id, "Kavi");
        history.addFab.performClick();
        ShadowActivity.IntentForResult request = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(AddSalary.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(10, request.requestCode);
        AddSalary add = Robolectric.buildActivity(AddSalary.class, request.intent).setup().get();

        add.saveButton(null);
        // Saving with no dates fails first on the from date.
        assertEquals(app().getString(R.string.salary_date), add.fromDateInput.getError().toString());

        // Month arguments are zero-based, so 2 and 3 are stored as months 03 and 04 in the
        // yyyy-MM-dd columns.
        pickDate(add.fromDateInput, 2024, 2, 1);
        pickDate(add.toDateInput, 2024, 2, 31);
        pickDate(add.salaryDateInput, 2024, 3, 2);
        add.salaryInput.setText("1500");
        add.deductionInput.setText("200.5");
        add.remarksInput.setText("March");
        add.saveButton(null);

        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        // The amount is stored as 1500.0, and payment mode defaults to Cash.
        assertEquals(List.of(id + "|Kavi|2024-03-01|2024-03-31|1500.0|200.5|Cash"), rows("SELECT staff_id, staff_name, "
                + "salary_from_date, salary_to_date, amount, deduction, payment_mode FROM salary_register"));
        // The save also adds an expense row. Its name is the staff name plus Salary, its amount
        // 1500 - 200.5 = 1299.5, its remarks the payment mode then the remarks, and its date the
        // salary date.
        assertEquals(List.of("Kavi Salary|1299.5|Cash March|2024-04-02"),
                rows("SELECT expense_name, expense_amount, expense_remarks, expense_date FROM expense_details"));
        shadowOf(history).receiveResult(request.intent, RESULT_OK, null);
        idle();
        assertEquals("1299.5", history.salaryListViewAdapter.getItem(0).getNetAmount());
    }

    @Test
    public void deletesASalaryFromTheHistory() {
        String id = staff("Lata", "+914", "ACTIVE");
        // Only id, amount and deduction are set, and the row is still listed.
        SalaryRegisterDbAdapter db = new SalaryRegisterDbAdapter(app()).open();
        ContentValues v = new ContentValues();
        v.put("staff_id", id);
        v.put("amount", "800");
        v.put("deduction", "0");
        db.insertSalaryData(v);
        db.close();
        SalaryHistory history = open(SalaryHistory.class, id, "Lata");
        ListView lv = history.salaryListView;
        lv.performItemClick(history.salaryListViewAdapter.getView(0, null, lv), 0, 0);
        // Tapping a salary shows a choice list. Item 0 leads to a confirmation whose positive
        // button removes the row from both the adapter and the table.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, history.salaryListViewAdapter.getCount());
        assertTrue(rows("SELECT salary_id FROM salary_register").isEmpty());
    }

    @Test
    public void salaryListFromTheMenuOpensAStaffHistory() {
        staff("Mala", "+915", "ACTIVE");
        String id = staff("Nila", "+916", "ACTIVE");
        StaffMenu menu = Robolectric.buildActivity(StaffMenu.class).setup().get();
        menu.salaryManager(null);
        Intent next = shadowOf(menu).getNextStartedActivity();
        StaffSalaryList list = Robolectric.buildActivity(StaffSalaryList.class, next).setup().get();
        ListView lv = list.findViewById(R.id.staffListview);
        // Position 1 is Nila, the second staff member inserted, so the list follows insertion
        // order here.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent history = shadowOf(list).getNextStartedActivity();
        assertEquals(SalaryHistory.class.getName(), history.getComponent().getClassName());
        assertEquals(id, history.getStringExtra("STAFF_ID"));
        assertEquals("Nila", history.getStringExtra("STAFF_NAME"));
    }
}
