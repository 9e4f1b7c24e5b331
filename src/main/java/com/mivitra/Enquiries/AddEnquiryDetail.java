/*
 * Collects a new enquiry from a form, checks it, and stores it as an OPEN record through
 * EnquiryRegisterDbAdapter. It can also open a messaging app with a filled-in welcome text.
 * onCreate binds the fields and pre-fills the date with today. saveButton validates in a fixed
 * order and copies the field text into the String fields, which InsertData then reads, so
 * InsertData must run only after that copy. When SEND_SMS is granted, the choice of sending is put
 * to the user in a dialog whose buttons are handled by separate listener classes; otherwise the
 * record is saved with no message. The contact picker path fills the mobile field from a chosen
 * phone entry through onActivityResult.
 */
package com.mivitra.Enquiries;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mivitra.db.EnquiryRegisterDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.util.Calendar;

import unnamed.EnquiryDateClickListener;
import unnamed.ViewUtils;
import unnamed.MobileTouchListener;
import unnamed.SmsDeclineListener;
import unnamed.SmsConfirmListener;

public class AddEnquiryDetail extends AppCompatActivity {

    /**
     * Form inputs bound once in onCreate; they are null until then.
     */
    public EditText nameEditText, mobileEditText, addressEditText, topicEditText, dateEditText, commentsEditText;
    /**
     * Snapshot of the form taken by saveButton just before saving; InsertData and the SMS text
     * read these, not the views.
     */
    public String enquiryDate, studentName, studentMobile, studentAddress, enquiryTopic, enquiryComments;
    /**
     * Starts empty and is overwritten with the spinner's selected item on each successful
     * validation.
     */
    public String enquiryReference = "";
    /**
     * Opened in onCreate from the app's private preferences; InsertData reads the SMS template and
     * academy name from it.
     */
    public SharedPreferences pref;
    /**
     * Set to the current moment in onCreate to build the default enquiry date.
     */
    public Calendar calendar;
    public Spinner referenceSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_enquiry_detail);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("New Enquiry");

        pref = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        // getSupportActionBar can return null when no action bar is attached; the catch logs and
        // leaves the screen without an Up arrow rather than crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }
        nameEditText = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.nameEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        addressEditText = findViewById(R.id.addressEditText);
        topicEditText = findViewById(R.id.enquiryTopicEditText);
        dateEditText = findViewById(R.id.enquiryDateEditText);
        commentsEditText = findViewById(R.id.enquiryCommentsEditText);
        referenceSpinner = findViewById(R.id.enquiryReferenceSpinner);

        calendar = Calendar.getInstance();

        dateEditText.setOnClickListener(new EnquiryDateClickListener(this));

        // Default the enquiry date to today as yyyy-MM-dd
        StringBuilder dateBuilder = new StringBuilder();
        dateBuilder.append(calendar.get(Calendar.YEAR));
        dateBuilder.append("-");
        // Calendar.MONTH counts from 0, so 1 is added, and %02d pads to two digits: month index 2
        // gives "03".
        ViewUtils.appendFormatted("%02d", new Object[]{calendar.get(Calendar.MONTH) + 1}, dateBuilder, "-");
        // The day is padded the same way, so day 5 becomes "05", completing the yyyy-MM-dd text
        // for dateEditText.
        ViewUtils.appendFormattedAndSet("%02d", new Object[]{calendar.get(Calendar.DAY_OF_MONTH)}, dateBuilder, dateEditText);

        mobileEditText.setOnTouchListener(new MobileTouchListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up just finishes without setting a result, so the caller does not see RESULT_OK.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks run in the order name, mobile, address, topic and stop at the first failure, which
     * gets an error and focus. Date, comments and reference are not checked.
     */
    public void saveButton(View v) {
        if (ViewUtils.textEquals(nameEditText, "")) {

            ViewUtils.showError(AddEnquiryDetail.this, R.string.valid_name, nameEditText);
            nameEditText.requestFocus();

        } else if (!mobileEditText.getText().toString().contains("+")) {

            mobileEditText.setError("Mobile Number must have Country Code. eg +9199XXXXXXXX");
            mobileEditText.requestFocus();

        } else if (ViewUtils.textEquals(addressEditText, "")) {
            ViewUtils.showError(AddEnquiryDetail.this, R.string.valid_address, addressEditText);
            addressEditText.requestFocus();

        } else if (ViewUtils.textEquals(topicEditText, "")) {
            ViewUtils.showError(AddEnquiryDetail.this, R.string.valid_enquiry_topic, topicEditText);
            topicEditText.requestFocus();
        } else {
            studentName = nameEditText.getText().toString();
            studentMobile = mobileEditText.getText().toString();
            studentAddress = addressEditText.getText().toString();
            enquiryTopic = topicEditText.getText().toString();
            enquiryDate = dateEditText.getText().toString();
            enquiryComments = commentsEditText.getText().toString();
            enquiryReference = referenceSpinner.getSelectedItem().toString();

            // Without SEND_SMS the record is saved at once with no message and no dialog; with it,
            // saving waits for the user's answer in the dialog.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {

                new AlertDialog.Builder(this)
                        .setTitle("Alert")
                        .setMessage("Do you want to send notification message")
                        .setPositiveButton("Yes", new SmsConfirmListener(this))
                        .setNegativeButton("No", new SmsDeclineListener(this))
                        .create()
                        .show();

            } else {
                InsertData(false);
            }
        }
    }

    /**
     * Writes one row with the save time, shows a toast, optionally opens an SMS app, then returns
     * RESULT_OK and closes. It reads the String fields filled by saveButton, so calling it before
     * that would store nulls.
     */
    public void InsertData(boolean sendSms) {
        // A fresh adapter is opened for each save and closed right after the insert.
        EnquiryRegisterDbAdapter dbAdapter = new EnquiryRegisterDbAdapter(this);
        dbAdapter.open();

        ContentValues cv = new ContentValues();
        cv.put("student_name", studentName);
        cv.put("student_mobile", studentMobile);
        cv.put("student_address", studentAddress);
        cv.put("enquiry_topic", enquiryTopic);
        cv.put("enquiry_date", enquiryDate);
        cv.put("enquiry_reference", enquiryReference);
        cv.put("enquiry_comments", enquiryComments);
        // New enquiries always start OPEN; EnquiryList later reads this status to label its status
        // button.
        cv.put("enquiry_status", "OPEN");
        cv.put("added_datetime", MyFunctions.getDateTime());

        dbAdapter.insertEquiryData(cv);
        dbAdapter.close();

        Toast.makeText(this, "Enquiry Added Successfully", Toast.LENGTH_LONG).show();
       if(sendSms){
           // The stored template, or this default, has its placeholders filled in. [DATE] gets the
           // time of saving from MyFunctions.getDateTime, not the enquiry date in the form, and an
           // unset academy name becomes empty text.
           String smsBody = pref.getString("enquiry_add_sms", "Welcome [STUDENT_NAME] to [ACADEMY_NAME]\nYou came to our academy enquiry for [ENQUIRY_TOPIC] on [DATE]")
                   .replace("[STUDENT_NAME]",studentName)
                   .replace("[ACADEMY_NAME]",pref.getString("user_academy_name",""))
                   .replace("[DATE]",MyFunctions.getDateTime())
                   .replace("[ENQUIRY_TOPIC]",enquiryTopic);

           // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the mobile number
           // with the text prefilled; the user still sends it there.
           Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
           smsIntent.setData(Uri.parse(new StringBuilder("smsto:").append(studentMobile).toString()));
           smsIntent.putExtra("sms_body", smsBody);
           // If no app can handle the intent, nothing is started, but the record is already saved
           // and the screen still closes.
           if (smsIntent.resolveActivity(AddEnquiryDetail.this.getPackageManager()) != null) {
               startActivity(smsIntent);
           }
       }

        // RESULT_OK tells the caller a row was added; EnquiryList reloads its list when request
        // code 10 returns OK.
        setResult(RESULT_OK,getIntent());
        finish();
    }

    public void cancelButton(View v) {
        finish();
    }

    /**
     * With READ_CONTACTS granted, opens a picker limited to phone entries under request code 3.
     * Otherwise it asks for the permission under code 4, which is a runtime request only from
     * Android M on, so older versions do nothing here.
     */
    public void pickContact() {
        int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);

        // If we have permission then open the contacts app
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // From the Contacts content URI, only return phone numbers.
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

            startActivityForResult(contactPickerIntent, 3);
        }

        // If we don't have permission then request it
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 4);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 3 is the phone pick started by pickContact or onRequestPermissionsResult.
        if (requestCode == 3) {
            // If the user picked a contact
            if (resultCode == RESULT_OK) {
                // Contact list URI
                Uri contactData = intent.getData();
                //Query the content uris
                Cursor cur = getContentResolver().query(contactData, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                // A null cursor means the provider could not be queried; the mobile field is left
                // as it was.
                if (cur == null) {
                    return;
                }

                try {
                    String number = "";

                    // Each row overwrites number, so the last row's number is used; with no rows
                    // the field is set to empty text.
                    while (cur.moveToNext()) {
                        number = cur.getString(
                                cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    }
                    mobileEditText.setText(number);
                } finally {
                    // The cursor is closed even if reading a column throws.
                    cur.close();
                }

            }
        }

        // Request code 10 returning OK closes this screen too.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers the permission request made by pickContact by opening the same phone picker
        // under code 3.
        if (requestCode == 4) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contactPickerIntent, 3);
        }
    }
}
