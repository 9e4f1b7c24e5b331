/*
 * Collects a new student's details on a form and saves them as one record through the student
 * database adapter. onCreate fills the form, optionally from intent extras, and suggests an id
 * from preferences or from the highest student_id in student_profile. It also starts LoadData,
 * which fills the batch spinner from the active batches. saveButton validates the fields in order,
 * copies their text into the public fields and shows a dialog built with listeners that get this
 * activity. InsertData then rejects an id already in use, inserts the row, stores the next id,
 * renames the temporary photo and can open an SMS app. Photo capture, gallery pick and contact
 * pick go through runtime permission requests and startActivityForResult, matched by request codes
 * in the two result callbacks.
 */
package com.mivitra.student_management;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.DatabaseHelper;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.CompressFile;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BatchSelectedListener;
import unnamed.DobClickListener;
import unnamed.EndDateClickListener;
import unnamed.FeesTypeSelectedListener;
import unnamed.GenderCheckedListener;
import unnamed.Mobile2TouchListener;
import unnamed.MobileTouchListener;
import unnamed.PictureDialogItemListener;
import unnamed.SendNotificationNoListener;
import unnamed.SendNotificationYesListener;
import unnamed.StartDateClickListener;
import unnamed.ViewUtils;

public class AddStudentDetail extends AppCompatActivity {

    /**
     * tempFileName stays empty until launchCamera or saveImage sets it to Temp.jpg, and InsertData
     * renames a photo only when it is non-empty. The other strings receive the form text copied in
     * saveButton, and InsertData writes them.
     */
    public String tempFileName = "", studentId, studentName, guardianName, dob, mobile, mobile2, address, batchId = "", batchName, fees, startDate, endDate, classSubject, school;
    /**
     * batchIds[i] is the id of the batch shown at spinner position i + 1, because allBatches
     * inserts a placeholder at the front of batchNames only.
     */
    public List<String> batchIds = new ArrayList<>();
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Target of the camera capture and of the gallery copy; onActivityResult compresses this file
     * in place.
     */
    public File tempPhotoFile;
    public Spinner batchSpinner, feesTypeSpinner;
    public List<String> batchNames = new ArrayList<>();
    public EditText idInput, dobInput, nameInput, guardianNameInput, mobileInput, mobile2Input, addressInput, feesInput, startDateInput, endDateInput, classInput, schoolInput;
    // The mobile field whose contact icon was touched; the picked number goes into it.
    public EditText contactInput;
    public RadioGroup genderGroup;
    public LinearLayout endDateLayout;
    public TextView endDateLabel;

    public SharedPreferences preferences;
    public ImageView photoView;

    /**
     * InsertData writes these defaults unless they are changed first; saveButton requires an end
     * date only when feesType equals "Course Basis".
     */
    public String feesType = "Monthly", gender = "Male";
    /**
     * Each is set to the current time in onCreate, before the click listeners of the date fields
     * are attached.
     */
    public Calendar startDateCalendar, endDateCalendar, dobCalendar;
    /**
     * TakePicture requests both together with request code 2; onRequestPermissionsResult looks
     * only at the first grant result.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String extraName = "", extraMobile = "", extraAddress = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_student_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The same preferences hold the STUDENT_ID that InsertData writes, and the SMS template
        // and academy name it reads.
        preferences = getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);

        Bundle bundle = getIntent().getExtras();

        // When the screen is opened with extras, the name, mobile and address fields below are
        // prefilled from them.
        if (bundle != null) {
            extraName = bundle.getString("STUDENT_NAME");
            extraMobile = bundle.getString("STUDENT_MOBILE");
            extraAddress = bundle.getString("STUDENT_ADDRESS");
        }

        // getSupportActionBar can return null; the exception is caught and only logged, so the
        // screen still opens without the up arrow.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        idInput = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.idEditText);
        nameInput = (EditText) findViewById(R.id.nameEditText);
        guardianNameInput = (EditText) findViewById(R.id.guardianNameEditText);
        mobileInput = (EditText) findViewById(R.id.mobileEditText);
        mobile2Input = (EditText) findViewById(R.id.mobile2EditText);
        addressInput = (EditText) findViewById(R.id.addressEditText);
        feesInput = (EditText) findViewById(R.id.feesEditText);
        startDateInput = (EditText) findViewById(R.id.startDateEditText);
        endDateInput = (EditText) findViewById(R.id.endDateEditText);
        endDateLayout = (LinearLayout) findViewById(R.id.endDate_input_layout);
        endDateLabel = (TextView) findViewById(R.id.endDate_lbl_layout);
        dobInput = (EditText) findViewById(R.id.DOBEditText);
        classInput = (EditText) findViewById(R.id.classEditText);
        schoolInput = (EditText) findViewById(R.id.schoolEditText);
        genderGroup = (RadioGroup) findViewById(R.id.genderRadioGroup);
        batchSpinner = (Spinner) findViewById(R.id.batchNameSpinner);
        feesTypeSpinner = (Spinner) findViewById(R.id.feesTypeSP);
        photoView = findViewById(R.id.medicineImageIMB);

        nameInput.setText(extraName);
        addressInput.setText(extraAddress);
        mobileInput.setText(extraMobile);

        feesTypeSpinner.setOnItemSelectedListener(new FeesTypeSelectedListener(this));

        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));


        startDateCalendar = Calendar.getInstance();
        endDateCalendar = Calendar.getInstance();
        dobCalendar = Calendar.getInstance();

        startDateInput.setOnClickListener(new StartDateClickListener(this));

        endDateInput.setOnClickListener(new EndDateClickListener(this));

        dobInput.setOnClickListener(new DobClickListener(this));

        mobileInput.setOnTouchListener(new MobileTouchListener(this));

        mobile2Input.setOnTouchListener(new Mobile2TouchListener(this));

        // A stored STUDENT_ID greater than zero takes precedence; otherwise the next id is derived
        // from the table. Example: stored 42 shows 42; with nothing stored and a highest
        // student_id of 41, the field also shows 42.
        if (preferences.getInt("STUDENT_ID", 0) > 0)
            idInput.setText(String.valueOf(preferences.getInt("STUDENT_ID", 0)));
        else {
            int maxId = 0;
            Log.d("StudentDataDbAdapter", "Opening the database");
            DatabaseHelper databaseHelper = new DatabaseHelper(this);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            // Ordered highest first, the limit "1" returns at most one row, so the loop reads the
            // highest student_id. An empty table leaves maxId at 0, so the suggestion is 1.
            Cursor c = db.query("student_profile", new String[]{"student_id"}, null, null, null, null, "student_id DESC", "1");

            while (c.moveToNext()) {
                maxId = c.getInt(c.getColumnIndex("student_id"));
            }
            c.close();
            Log.d("StudentDataDbAdapter", "Closing the database");
            databaseHelper.close();
            idInput.setText(maxId + 1 + "");
        }

        nameInput.requestFocus();

        // Batches load asynchronously, so the spinner has no adapter until onPostExecute runs
        // allBatches.
        new LoadData().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving, like cancelButton.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void cancelButton(View v) {
        finish();
    }

    /**
     * Checks run in order and stop at the first failure, which shows an error and focuses that
     * field, so one problem is reported per tap. Date of birth and the second mobile are not
     * checked.
     */
    public void saveButton(View v) {

        if (ViewUtils.textEquals(idInput, "")) {
            ViewUtils.showError(this, R.string.valid_id, idInput);
            idInput.requestFocus();
            return;
        }
        if (ViewUtils.textEquals(nameInput, "")) {
            ViewUtils.showError(this, R.string.valid_name, nameInput);
            nameInput.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(guardianNameInput, "")) {
            ViewUtils.showError(this, R.string.valid_guardian_name, guardianNameInput);
            guardianNameInput.requestFocus();
            return;
        }

        // Only the presence of a '+' anywhere is tested, so "+9198" passes and "919800" fails;
        // length and digits are not checked.
        if (!mobileInput.getText().toString().contains("+")) {
            mobileInput.setError("Mobile Number must have Country Code. eg +9199XXXXXXXX");
            mobileInput.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(addressInput, "")) {
            ViewUtils.showError(this, R.string.valid_address, addressInput);
            addressInput.requestFocus();
            return;
        }

        // Position 0 is the placeholder added by allBatches, so this check requires a real batch
        // to be chosen.
        if (batchSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_batch), Toast.LENGTH_SHORT).show();
            return;
        }

        if (ViewUtils.textEquals(feesInput, "")) {
            ViewUtils.showError(this, R.string.valid_monthly_fee, feesInput);
            feesInput.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(startDateInput, "")) {
            ViewUtils.showError(this, R.string.valid_start_date, startDateInput);
            startDateInput.requestFocus();
            return;
        }

        // For other fee types an empty end date is accepted and saved as empty text.
        if (ViewUtils.textEquals(endDateInput, "") && feesType.equals("Course Basis")) {
            ViewUtils.showError(this, R.string.valid_end_date, endDateInput);
            endDateInput.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(classInput, "")) {
            ViewUtils.showError(this, R.string.valid_class, classInput);
            classInput.requestFocus();
            return;
        }

        if (ViewUtils.textEquals(schoolInput, "")) {
            ViewUtils.showError(this, R.string.valid_school, schoolInput);
            schoolInput.requestFocus();
            return;
        }

        // Values are copied only after every check passes; the dialog's listeners receive this
        // activity, and InsertData reads these fields.
        studentId = idInput.getText().toString();
        studentName = nameInput.getText().toString();
        guardianName = guardianNameInput.getText().toString();
        dob = dobInput.getText().toString();
        mobile = mobileInput.getText().toString();
        mobile2 = mobile2Input.getText().toString();
        address = addressInput.getText().toString();
        fees = feesInput.getText().toString();
        startDate = startDateInput.getText().toString();
        endDate = endDateInput.getText().toString();
        classSubject = classInput.getText().toString();
        school = schoolInput.getText().toString();
        batchName = batchSpinner.getSelectedItem().toString();

        AlertDialog alertDialog = new AlertDialog.Builder(AddStudentDetail.this)
                .setTitle("Alert")
                .setMessage("Do you want to send notification message")
                .setPositiveButton("Yes", new SendNotificationYesListener(this))
                .setNegativeButton("No", new SendNotificationNoListener(this))
                .create();
        alertDialog.show();
    }

    /**
     * Runs the active-batch query off the UI thread and appends ids and names in the same order,
     * so one index pairs a name with its id.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // Clearing first keeps the lists from doubling if the task runs again.
            batchNames.clear();
            batchIds.clear();
            BatchDetailsDbAdapter adapter = new BatchDetailsDbAdapter(AddStudentDetail.this);
            adapter.open();
            Cursor batch = adapter.fetchActiveBatchDetails();

            while (batch.moveToNext()) {
                String id = batch.getString(batch.getColumnIndex("batch_id"));
                String name = batch.getString(batch.getColumnIndex("batch_name"));

                batchIds.add(id);
                batchNames.add(name);
            }

            batch.close();
            adapter.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean b) {
            // onPostExecute runs on the UI thread, where the spinner may be changed.
            allBatches();
        }
    }

    /**
     * Example: active batches A with id 7 and B with id 9 give batchNames [placeholder, A, B] and
     * batchIds [7, 9]; B at spinner position 2 pairs with batchIds index 1.
     */
    public void allBatches() {
        batchNames.add(0, getResources().getString(R.string.student_batch_name));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, batchNames);
        dataAdapter.setDropDownViewResource(R.layout.drpdown_item);
        batchSpinner.setAdapter(dataAdapter);
        batchSpinner.setOnItemSelectedListener(new BatchSelectedListener(this));
    }

    /**
     * sendSMS decides whether the registration message opens in an SMS app after a successful
     * insert.
     */
    public void InsertData(boolean sendSMS) {
        StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(this);
        studentDetailsDbAdapter.open();

        ContentValues contentValues = new ContentValues();
        contentValues.put("student_id", studentId);
        contentValues.put("student_name", studentName);
        contentValues.put("student_guardian_name", guardianName);
        contentValues.put("student_dob", dob);
        contentValues.put("student_mobile", mobile);
        contentValues.put("student_mobile_2", mobile2);
        contentValues.put("student_gender", gender);
        contentValues.put("student_address", address);
        contentValues.put("student_batch_id", batchId);
        contentValues.put("student_batch_name", batchName);
        contentValues.put("student_fees_type", feesType);
        contentValues.put("student_fees", fees);
        contentValues.put("student_start_date", startDate);
        contentValues.put("student_end_date", endDate);
        contentValues.put("student_class_subject", classSubject);
        contentValues.put("student_school_college", school);
        contentValues.put("student_status", "ACTIVE");
        contentValues.put("student_added_datetime", MyFunctions.getDateTime());

        // If a row is already found for studentId, the method stops before writing anything, shows
        // the duplicate-id error and leaves the screen open.
        Cursor idCursor = studentDetailsDbAdapter.showStudentDetails(studentId);
        int existingIdCount = idCursor.getCount();
        idCursor.close();
        if (existingIdCount > 0) {
            studentDetailsDbAdapter.close();
            ViewUtils.showError(AddStudentDetail.this, R.string.valid_id_already, idInput);
            idInput.requestFocus();
            return;
        }
        // Any exception from the insert or from the steps after it shows the same duplicate-id
        // error and keeps the screen open.
        try {
            int code = (int) studentDetailsDbAdapter.insertStudentData(contentValues);
            studentDetailsDbAdapter.close();

            SharedPreferences.Editor editor = preferences.edit();
            // Example: a returned value of 41 stores 42, which the next onCreate shows as the
            // suggested id; 41 also names the photo 41.jpg. commit writes synchronously.
            editor.putInt("STUDENT_ID", code + 1).commit();

            // Temp.jpg is renamed in the same folder to the returned value plus ".jpg"; the result
            // of renameTo is not checked.
            if (!tempFileName.equals("")) {
                File picsDir = new File(Environment.getExternalStorageDirectory() + "/TCMS/Students Pics");
                String newFileName = code + ".jpg";
                File temp = new File(picsDir, tempFileName);
                temp.renameTo(new File(picsDir, newFileName));
            }

            Toast.makeText(AddStudentDetail.this, "Student Added Successfully", Toast.LENGTH_LONG).show();
            // Each placeholder in the stored template, or in the default one, is replaced; an
            // academy name missing from preferences leaves that part empty.
            if (sendSMS)
                startSMSIntent(mobile, preferences.getString("registration_sms", "[STUDENT_NAME] is registered successfully with [ACADEMY_NAME] on date [DATE]")
                        .replace("[STUDENT_NAME]", studentName)
                        .replace("[ACADEMY_NAME]", preferences.getString("user_academy_name", ""))
                        .replace("[DATE]", MyFunctions.getDate()));

            // RESULT_OK with the launching intent tells the caller that a student was added.
            setResult(RESULT_OK, getIntent());
            finish();
        } catch (Exception e) {
            ViewUtils.showError(AddStudentDetail.this, R.string.valid_id_already, idInput);
            idInput.requestFocus();
            return;
        }

    }


    /**
     * Request code 1 is also the camera's activity result code; onRequestPermissionsResult
     * launches the camera only when the first result is granted.
     */
    public void CameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launchCamera();
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, although both storage permissions are requested;
     * once it is granted, the photo choice dialog opens.
     */
    public void TakePicture(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    2);
        } else {
            showPictureDialog();
        }
    }

    /**
     * Every capture writes the same Temp.jpg, so only the latest photo is kept until InsertData
     * renames it.
     */
    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/TCMS");
        File picsDir = new File(ViewUtils.makeDirAndNewBuilder(sdCardDirectory).append(Environment.getExternalStorageDirectory()).append("/TCMS/Students Pics").toString());
        picsDir.mkdir();
        tempFileName = "Temp.jpg";
        tempPhotoFile = new File(picsDir, tempFileName);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AddStudentDetail.this, "com.mivitra.tuitionclassmanagementsystem.provider", tempPhotoFile);
        } else {
            uri = Uri.fromFile(tempPhotoFile);
        }

        // Without an app that can capture images, nothing is started and only a toast appears.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(this, "ERROR TOAST", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap loadedBitmap;

        // Request codes: 1 camera capture, 2 gallery pick, 3 contact pick, 10 a result that can
        // close this screen.
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The camera wrote straight to tempPhotoFile, so it is compressed before being
                // loaded for the preview; a failed load clears the preview.
                new CompressFile(getApplicationContext()).compressImageFile(tempPhotoFile.toString());

                try {
                    loadedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(tempPhotoFile));
                } catch (IOException e) {
                    loadedBitmap = null;
                    e.printStackTrace();
                }
                photoView.setImageBitmap(loadedBitmap);
                break;

            case 2:
                // the gallery result is used whenever it carries data, whatever the result code
                if (data == null) {
                    return;
                }
                // The picked image is decoded, written to Temp.jpg by saveImage, which also sets
                // tempPhotoFile, and then compressed; the preview is not updated in this branch.
                try {
                    Uri imageUri = data.getData();
                    loadedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                saveImage(loadedBitmap);
                new CompressFile(getApplicationContext()).compressImageFile(tempPhotoFile.toString());
                break;

            case 3:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Only the first row's NUMBER is used; DISPLAY_NAME is in the projection but is
                // not read.
                Uri contactUri = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        contactInput.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        cursor.close();
                    }
                }
                break;

            // An OK result under code 10 also closes this screen; any other result keeps it open.
            case 10:
                if (resultCode != RESULT_OK) {
                    return;
                }
                finish();
                break;
        }
    }

    /**
     * Before Android M, permissions are granted at install, so the check passes; on M and later a
     * missing permission is requested with code 4, and the picker then opens from
     * onRequestPermissionsResult.
     */
    public void pickContact() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 3);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                }
                break;
            // The picker is started for any result under code 4, without reading grantResults.
            case 4:
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 3);
        }
    }

    /**
     * ACTION_SENDTO with an smsto: Uri opens a messaging app with the number and body filled in,
     * and the user still sends the message. If no app can handle it, nothing happens.
     */
    public void startSMSIntent(String phoneNumber, String smsBody) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setData(Uri.parse("smsto:" + phoneNumber));
        smsIntent.putExtra("sms_body", smsBody);

        if (smsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(smsIntent);
        }
    }

    /**
     * The item order sets the index PictureDialogItemListener receives on a tap: 0 for gallery, 1
     * for camera.
     */
    public final void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems, new PictureDialogItemListener(this));
        pictureDialog.show();
    }

    /**
     * The picked image comes back to onActivityResult under request code 2.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 in memory, writes it over Temp.jpg in the pictures
     * folder and asks the media scanner to index it. Returns the absolute path, or an empty string
     * when creating or writing the file fails.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/TCMS");
        File picsDir = new File(ViewUtils.makeDirAndNewBuilder(sdCardDirectory).append(Environment.getExternalStorageDirectory()).append("/TCMS/Students Pics").toString());
        picsDir.mkdir();
        tempFileName = "Temp.jpg";
        tempPhotoFile = new File(picsDir, tempFileName);
        try {
            tempPhotoFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(tempPhotoFile);
            fo.write(bytes.toByteArray());
            MediaScannerConnection.scanFile(this, new String[]{tempPhotoFile.getPath()}, new String[]{"image/jpeg"}, null);
            fo.close();
            Log.d("TAG", "File Saved::--->" + tempPhotoFile.getAbsolutePath());

            return tempPhotoFile.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }
}
