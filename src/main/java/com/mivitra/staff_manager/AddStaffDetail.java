/*
 * An Android activity that collects a new staff member's details in a form, optionally prefilled
 * from intent extras, validates them and inserts one row through StaffDetailsDbAdapter. A photo
 * can come from the gallery or the camera, and both paths write it to Temp.jpg under TCMS/Staff
 * Pics on external storage. A successful insert renames that file to the new row id plus ".jpg".
 * Permission requests and started activities share the request codes 1 (camera), 2 (gallery and
 * storage), 3 (contact pick) and 4 (contacts permission), which onRequestPermissionsResult and
 * onActivityResult route. The fields tempFileName and imageFile carry state from the picture
 * methods to InsertData, so a photo is only renamed if it is taken before saving.
 */
package com.mivitra.staff_manager;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.CompressFile;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import unnamed.ViewUtils;
import unnamed.SalaryTypeListener;
import unnamed.GenderChangeListener;
import unnamed.StartDatePickerListener;
import unnamed.MobileTouchListener2;
import unnamed.PhotoSourceDialogListener;

/**
 * Form fields, spinners and the values read from them are public, and this activity is handed to
 * the listener objects built in onCreate.
 */
public class AddStaffDetail extends AppCompatActivity{

    public EditText nameEditText,guardianNameEditText,mobileEditText,addressEditText,startDateEditText;
    public EditText salaryEditText,specialisationEditText,qualificationEditText;
    public ImageView staffImageView;

    public static final String DATEPICKER_TAG = "datepicker";
    public Calendar calendar;
    public RadioGroup genderRadioGroup;
    public Spinner staffTypeSpinner, salaryTypeSpinner;

    /**
     * gender starts as "Male" and is never read from the radio group in this class, so it changes
     * only if other code assigns it. salaryType starts as "Monthly" but is overwritten from the
     * spinner in saveButton.
     */
    public String staffName, guardianName, gender = "Male", address, mobileNumber, salary, salaryType = "Monthly", startDate;
    public String staffType, specialisation, qualification;
    /**
     * An empty tempFileName means no photo was stored in this session, and InsertData then skips
     * the rename. Bundle.getString returns null for a missing key, so the prefilled values can be
     * null when extras exist without these keys.
     */
    public String tempFileName = "",prefilledAddress="",prefilledMobile="",prefilledName="";
    public File imageFile;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_staff_detail);
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.setTitle(getResources().getString(R.string.register_new_staff_title));
        getSharedPreferences("TuitionClassManagementSystem",MODE_PRIVATE);
        // The three extras only prefill the name, address and mobile boxes, and the user can still
        // edit them before saving.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            prefilledName = extras.getString("staff_NAME");
            prefilledMobile = extras.getString("staff_MOBILE");
            prefilledAddress = extras.getString("staff_ADDRESS");
        }

        // getSupportActionBar can return null, and the catch logs that case so the rest of
        // onCreate still runs.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        guardianNameEditText = (EditText) findViewById(R.id.guardianNameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        salaryEditText = (EditText) findViewById(R.id.salaryEditText);
        startDateEditText = (EditText) findViewById(R.id.startDateEditText);
        specialisationEditText = (EditText) findViewById(R.id.specialisationEditText);
        qualificationEditText = (EditText) findViewById(R.id.qualificationEditText);
        genderRadioGroup = (RadioGroup) findViewById(R.id.genderRadioGroup);
        staffTypeSpinner = (Spinner) findViewById(R.id.staffTypeSpinner);
        salaryTypeSpinner = (Spinner) findViewById(R.id.salaryTypeSP);
        staffImageView = (ImageView) findViewById(R.id.medicineImageIMB);

        nameEditText.setText(prefilledName);
        addressEditText.setText(prefilledAddress);
        mobileEditText.setText(prefilledMobile);

        salaryTypeSpinner.setOnItemSelectedListener(new SalaryTypeListener(AddStaffDetail.this));
        genderRadioGroup.setOnCheckedChangeListener(new GenderChangeListener(AddStaffDetail.this));

        // calendar holds the current date and time when the screen opens. It is public, and the
        // start date listener receives this activity.
        calendar = Calendar.getInstance();

        startDateEditText.setOnClickListener(new StartDatePickerListener(AddStaffDetail.this));
        mobileEditText.setOnTouchListener(new MobileTouchListener2(AddStaffDetail.this));
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked, but both storage permissions are requested. The
     * request code is PICK_GALLERY_REQUEST (2), so a grant reopens the picture dialog in
     * onRequestPermissionsResult.
     */
    public void TakePicture(View view) {
        if (ContextCompat.checkSelfPermission(AddStaffDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    AddStaffDetail.this,
                    PERMISSIONS_STORAGE,
                    PICK_GALLERY_REQUEST);
        } else {
            showPictureDialog();
        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 90 in memory, then writes the bytes to Temp.jpg,
     * replacing any earlier temp photo. It returns the absolute path, or "" if creating or writing
     * the file throws an IOException.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File staffPicsDirectory = new File(ViewUtils.makeDirAndNewBuilder(new File(Environment.getExternalStorageDirectory() + "/TCMS")).append(Environment.getExternalStorageDirectory()).append("/TCMS/Staff Pics").toString());
        // mkdir creates only the last level, Staff Pics, so its TCMS parent must already exist for
        // the write below to succeed.
        staffPicsDirectory.mkdir();
        tempFileName = "Temp.jpg";
        imageFile = new File(staffPicsDirectory, tempFileName);
        try {
            imageFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                fos.write(bytes.toByteArray());
                // Scanning registers the new JPEG with the media store so that gallery apps can
                // list it.
                MediaScannerConnection.scanFile(this,
                        new String[]{imageFile.getPath()},
                        new String[]{"image/jpeg"}, null);
            }
            Log.d("TAG", "File Saved::--->" + imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * The item order sets the index the listener gets: 0 for the gallery and 1 for the camera.
     */
    public final void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new PhotoSourceDialogListener(AddStaffDetail.this));
        pictureDialog.show();
    }



    /**
     * Request code 1 is shared by the camera permission request and the camera capture result, and
     * the two are told apart by which callback receives them.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 1;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Builds one row from the fields that saveButton just filled, with status "ACTIVE" and the
     * current date-time from MyFunctions, and inserts it. The row id is cast to int to name the
     * photo, so row 42 renames Temp.jpg to 42.jpg. Then it shows a toast, returns RESULT_OK with
     * the original intent and closes. Any exception in the try skips the rename, toast and finish,
     * which leaves the form open.
     */
    public void InsertData(boolean editMode) {
        StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(AddStaffDetail.this);
        staffDetailsDbAdapter.open();
        ContentValues staffValues = new ContentValues();

        staffValues.put("staff_name", staffName);
        staffValues.put("staff_guardian_name", guardianName);
        staffValues.put("staff_mobile", mobileNumber);
        staffValues.put("staff_gender", gender);
        staffValues.put("staff_address", address);
        staffValues.put("staff_type", staffType);
        staffValues.put("staff_salary_type", salaryType);
        staffValues.put("staff_salary", salary);
        staffValues.put("staff_start_date", startDate);
        staffValues.put("staff_specialisation", specialisation);
        staffValues.put("staff_qualification", qualification);
        staffValues.put("staff_status", "ACTIVE");
        staffValues.put("staff_added_datetime", MyFunctions.getDateTime());
        try {
            long rowId = staffDetailsDbAdapter.insertStaffData(staffValues);
            staffDetailsDbAdapter.close();
            int newId = (int) rowId;

            if (!tempFileName.equals("")) {
                String newFileName = newId + ".jpg";
                String fileExtStorageDir = String.valueOf(Environment.getExternalStorageDirectory());
                // The directory path is built again here and must match the one used by saveImage
                // and openCamera, or renameTo finds no Temp.jpg and returns false.
                File myDir = new File(fileExtStorageDir + "/TCMS/Staff Pics");
                File oldFile = new File(myDir, tempFileName);
                File newFile = new File(myDir, newFileName);
                oldFile.renameTo(newFile);
            }

            Toast.makeText(AddStaffDetail.this, "Staff Added Successfully", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK, getIntent());
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only grantResults[0] is checked. For the storage request that is READ_EXTERNAL_STORAGE,
        // the first entry of PERMISSIONS_STORAGE.
        switch (requestCode) {
            case MY_CAMERA_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();

                }
                break;

            case PICK_GALLERY_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                }
                break;
            // contacts permission request from pickContact()
            case 4:
                // Opens the same phone-number picker as pickContact, and its result arrives in
                // onActivityResult under RESULT_PICK_CONTACT.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, RESULT_PICK_CONTACT);
                break;

        }
    }

    /**
     * Points the camera app at Temp.jpg so the full-size picture is written there, and handles the
     * result under request code 1 in onActivityResult.
     */
    public final void openCamera() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        File staffPicsDirectory = new File(ViewUtils.makeDirAndNewBuilder(new File(Environment.getExternalStorageDirectory() + "/TCMS")).append(Environment.getExternalStorageDirectory()).append("/TCMS/Staff Pics").toString());
        staffPicsDirectory.mkdir();
        tempFileName = "Temp.jpg";
        imageFile = new File(staffPicsDirectory, tempFileName);

        Uri fileUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            fileUri = FileProvider.getUriForFile(this, "com.mivitra.tuitionclassmanagementsystem.provider", imageFile);
        else
            fileUri = Uri.fromFile(imageFile);

        // resolveActivity returns null when no installed app handles image capture, and in that
        // case only an error toast is shown.
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            startActivityForResult(cameraIntent, MY_CAMERA_REQUEST_CODE);
        } else {
            Toast.makeText(this, "ERROR TOAST", Toast.LENGTH_LONG).show();
        }
    }

    private static final int PICK_GALLERY_REQUEST = 2;

    /**
     * Opens the system image picker, and the chosen image URI comes back under
     * PICK_GALLERY_REQUEST.
     */
    public void choosePhotoFromGallary() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickPhoto, PICK_GALLERY_REQUEST);
    }


    static final int RESULT_PICK_CONTACT = 3;

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Each case matches a request code that this activity started.
        switch (reqCode) {
            case RESULT_PICK_CONTACT:

                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();

                    // Only the number is read from the projection. The first row of the picked
                    // contact URI fills the mobile box, replacing any prefilled value.
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor c = getContentResolver().query(contactData, projection, null, null, null);

                    if (c != null) {
                        if (c.moveToNext()) {
                            mobileEditText.setText(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                            c.close();
                        }
                    }
                }
                break;

            // The gallery branch only needs data to be non-null, and stops if the picture cannot be
            // read. The picked bitmap is re-saved as Temp.jpg and then compressed in place.
            case PICK_GALLERY_REQUEST:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // The path that saveImage returns is not used, and the next line compresses
                    // whatever file the imageFile field points to.
                    saveImage(bitmap);
                    CompressFile c = new CompressFile(getApplicationContext());
                    c.compressImageFile(imageFile.toString());
                }
                break;
            case MY_CAMERA_REQUEST_CODE:
                // Compresses the captured file in place before decoding it, so the preview shows
                // the compressed image. If decoding fails, bitmap stays null and setImageBitmap
                // clears the view.
                if (resultCode == RESULT_OK) {
                    CompressFile c = new CompressFile(getApplicationContext());
                    c.compressImageFile(imageFile.toString());
                    ContentResolver cr = this.getContentResolver();
                    Bitmap bitmap = null;
                    try {
                        bitmap = android.provider.MediaStore.Images.Media
                                .getBitmap(cr, Uri.fromFile(imageFile));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    staffImageView.setImageBitmap(bitmap);
                }
                break;
            // A RESULT_OK result for request code 10 also closes this screen.
            case 10:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order. The first failing field gets an error and focus, and
     * nothing is saved. The photo, the gender and the spinners are not validated.
     */
    public void saveButton(View view) {
        if (ViewUtils.textEquals(nameEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_name, nameEditText);
            nameEditText.requestFocus();
        } else if (ViewUtils.textEquals(guardianNameEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_guardian_name, guardianNameEditText);
            guardianNameEditText.requestFocus();
        } else if (!mobileEditText.getText().toString().contains("+")) {
            mobileEditText.setError("Mobile Number must have Country Code. eg +9199XXXXXXXX");
            mobileEditText.requestFocus();
        } else if (ViewUtils.textEquals(addressEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_address, addressEditText);
            addressEditText.requestFocus();
        }else if (ViewUtils.textEquals(salaryEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_monthly_salary, salaryEditText);
            salaryEditText.requestFocus();
        }else if (ViewUtils.textEquals(startDateEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_start_date, startDateEditText);
            startDateEditText.requestFocus();
        }else if (ViewUtils.textEquals(specialisationEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_specialisation, specialisationEditText);
            specialisationEditText.requestFocus();
        }else if (ViewUtils.textEquals(qualificationEditText, "")) {
            ViewUtils.showError(AddStaffDetail.this, R.string.staff_valid_qualification, qualificationEditText);
            qualificationEditText.requestFocus();
        } else {
            staffName = nameEditText.getText().toString();
            guardianName = guardianNameEditText.getText().toString();
            mobileNumber = mobileEditText.getText().toString();
            address = addressEditText.getText().toString();
            salary = salaryEditText.getText().toString();
            startDate = startDateEditText.getText().toString();
            specialisation = specialisationEditText.getText().toString();
            qualification = qualificationEditText.getText().toString();
            // getSelectedItem returns null on an empty spinner, so both spinners must have at
            // least one entry before saving.
            staffType = staffTypeSpinner.getSelectedItem().toString();

            salaryType = salaryTypeSpinner.getSelectedItem().toString();

            InsertData(false);
        }
    }

    public void cancelButton(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the only toolbar action is the up arrow handled in
        // onOptionsItemSelected.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow that onCreate enables, and it closes the form without
        // saving.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * If contacts access is already granted, the picker opens at once. Otherwise, on Android M and
     * later, request code 4 asks for it and onRequestPermissionsResult opens the picker. Before M,
     * permissions are granted at install, so an ungranted state does nothing here.
     */
    public void pickContact(){
        if (ContextCompat.checkSelfPermission( this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, RESULT_PICK_CONTACT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 4);
        }
    }

    /**
     * Opens the camera directly when permission is held. Otherwise it requests permission with
     * code 1, and a grant calls openCamera from onRequestPermissionsResult.
     */
    public void CameraPermission() {
        if (ContextCompat.checkSelfPermission(AddStaffDetail.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(AddStaffDetail.this, new String[]{android.Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
        } else {
            openCamera();
        }

    }
}
