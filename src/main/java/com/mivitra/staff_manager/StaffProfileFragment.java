/*
 * Shows one staff member's stored details, read through StaffDetailsDbAdapter for the id passed in
 * the launching intent, and lets the user edit and save them. All inputs start disabled; the edit
 * menu item unlocks every field except the id and reveals the update button, whose handler
 * validates the required fields and writes them back as a ContentValues update. A new photo,
 * picked from the gallery or taken with the camera, always goes through a shared Temp.jpg in the
 * TCMS/Staff Pics folder on external storage. Saving renames that file to the staff id, which is
 * the name loadData reads the photo from. Request codes link permission prompts to picker results:
 * 1 camera, 2 gallery, 3 contact pick, 4 contacts permission.
 */
package com.mivitra.staff_manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.CompressFile;
import com.subscription.demo123.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.ViewUtils;

/**
 * Every view and value field is public and mutable; the views are only bound inside onCreate, so
 * any method touching them must run after setContentView and the findViewById calls there.
 */
public class StaffProfileFragment extends AppCompatActivity {

    /**
     * Empty until launchCamera or saveImage sets it to Temp.jpg; a non-empty value is what makes
     * updateData move the temporary photo to the staff id's file name.
     */
    public String tempFileName="";
    public static final String DATEPICKER_TAG = "datepicker";
    public Calendar calendar;

    /**
     * Location of Temp.jpg, shared by the camera output, saveImage and the compress and reload
     * steps in onActivityResult.
     */
    public File photoFile;
    public Button updateButton;
    public boolean editMode = false;

    public Switch activeSwitch;
    public EditText idEditText;
    public EditText nameEditText;
    public EditText addressEditText;
    public EditText mobileEditText;
    public EditText guardianNameEditText;
    public EditText salaryEditText;
    public EditText startDateEditText;
    public EditText specialisationEditText;
    public EditText qualificationEditText;

    public RadioGroup genderRadioGroup;
    public Spinner salaryTypeSpinner;
    public Spinner staffTypeSpinner;

    public ImageView photoImageView;

    /**
     * These value fields are filled from the views just before the database write in updateData;
     * staffName is also set from the intent in onCreate.
     */
    public String staffName;
    public String guardianName;
    public String mobileNumber;
    /**
     * Kept in step with the radio group by its change listener, including the check() calls in
     * loadData, so it holds the stored gender unless the user changes it.
     */
    public String gender = "Male";
    public String address;
    public String staffType;
    public String salaryType = "Monthly";
    public String salary;
    public String startDate;
    public String specialisation;
    public String qualification;

    /**
     * Comes from the STAFF_ID intent extra; it selects the database row and names the saved photo
     * file.
     */
    public String staffId;
    public static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asks for the camera permission with request code 1 when it is missing;
     * onRequestPermissionsResult then calls launchCamera if it is granted, otherwise the camera
     * opens straight away.
     */
    @SuppressLint("MissingPermission")
    public void CameraPermission(){
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this ,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }
        else{
            launchCamera();

        }
    }
    /**
     * Opens a chat with the number in the mobile field by starting the conversation component of
     * the app package named below, passing the number as a jid extra.
     */
    public void WhatsApp() {
        // The number must include a country code marked by a plus sign, otherwise the field shows
        // an error and nothing is launched.
        if (!mobileEditText.getText().toString().contains("+")){
            Toast.makeText(this,"Mobile Number must have Country Code. eg +9199XXXXXXXX",Toast.LENGTH_LONG).show();
            mobileEditText.setError("Mobile Number must have Country Code. eg +9199XXXXXXXX");
            return;
        }

        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(mobileEditText.getText().toString().substring(1))+"@s.whatsapp.net");
            startActivity(sendIntent);
        }
        catch(Exception e) {
            Toast.makeText(this,"WhatsApp not installed or you using Business WhatsApp",Toast.LENGTH_LONG).show();
        }
    }


    @SuppressLint("MissingPermission")
    public final void launchCamera() {
        Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        File staffPicsFolder = new File(Environment.getExternalStorageDirectory() + "/TCMS/Staff Pics");

        // mkdir creates only the last folder, so this relies on TCMS already existing; on an
        // existing folder it just returns false.
        staffPicsFolder.mkdir();


        // Setting the name here marks a pending photo, so a later updateData moves Temp.jpg to the
        // staff's own file name.
        tempFileName = "Temp.jpg";
        photoFile = new File(staffPicsFolder, tempFileName);

        Uri photoURI;

        // From Android N a plain file URI handed to another app throws, so a content URI from the
        // FileProvider is used; its authority must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(this,
                    "com.mivitra.tuitionclassmanagementsystem.provider",
                    photoFile);
        }
        else{
            photoURI = Uri.fromFile(photoFile);

        }
        // resolveActivity returns null when no installed app handles image capture, so the toast
        // replaces a crash from startActivityForResult.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            takePictureIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivityForResult(takePictureIntent, 1);

        }
        else
        {
            Toast.makeText(this, "ERROR TOAST", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Opens the system image picker; the chosen image's URI comes back in onActivityResult under
     * request code 2.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

// Start the Intent
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Locks every input, including the id field, which the edit menu item never unlocks again.
     */
    public void disableAllFields() {
        activeSwitch.setEnabled(false);
        idEditText.setEnabled(false);
        nameEditText.setEnabled(false);
        mobileEditText.setEnabled(false);
        guardianNameEditText.setEnabled(false);
        addressEditText.setEnabled(false);
        startDateEditText.setEnabled(false);
        specialisationEditText.setEnabled(false);
        qualificationEditText.setEnabled(false);

        staffTypeSpinner.setEnabled(false);
        salaryTypeSpinner.setEnabled(false);
        salaryEditText.setEnabled(false);
        // Disabling a RadioGroup does not disable its buttons, so each child is switched off one
        // by one.
        int len = genderRadioGroup.getChildCount();
        for (int i = 0; i < len; i++) {
            genderRadioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Fills the form from the database row for the given id, then shows the saved photo if one
     * exists.
     */
    public void loadData(String staffId) {
        StaffDetailsDbAdapter staffDetailsDbAdapter;
        staffDetailsDbAdapter = new StaffDetailsDbAdapter(this);
        staffDetailsDbAdapter.open();
        Cursor cursor = staffDetailsDbAdapter.showStaffDetails(staffId);
        // One row is expected per id; if none matches the fields keep their current text, and with
        // several rows the last one wins.
        while (cursor.moveToNext()) {
            idEditText.setText(cursor.getString(cursor.getColumnIndex("staff_id")));
            nameEditText.setText(cursor.getString(cursor.getColumnIndex("staff_name")));
            guardianNameEditText.setText(cursor.getString(cursor.getColumnIndex("staff_guardian_name")));
            addressEditText.setText(cursor.getString(cursor.getColumnIndex("staff_address")));
            mobileEditText.setText(cursor.getString(cursor.getColumnIndex("staff_mobile")));
            salaryEditText.setText(cursor.getString(cursor.getColumnIndex("staff_salary")));
            startDateEditText.setText(cursor.getString(cursor.getColumnIndex("staff_start_date")));
            specialisationEditText.setText(cursor.getString(cursor.getColumnIndex("staff_specialisation")));
            qualificationEditText.setText(cursor.getString(cursor.getColumnIndex("staff_qualification")));

            // "Male" and "Female" select the first two buttons and any other value the third;
            // check() fires the gender listener, which updates the gender field.
            if (cursor.getString(cursor.getColumnIndex("staff_gender")).equals("Male")) {
                genderRadioGroup.check(R.id.radioButton);
            } else if (cursor.getString(cursor.getColumnIndex("staff_gender")).equals("Female")) {
                genderRadioGroup.check(R.id.radioButton2);

            } else {
                genderRadioGroup.check(R.id.radioButton3);

            }

            // Both spinners take their position from the fees_type string array, so a stored value
            // must match an entry of that array exactly to be selected.
            String[] fees_type = getResources().getStringArray(R.array.fees_type);
            List<String> list = Arrays.asList(fees_type);
            int position = list.indexOf(cursor.getString(cursor.getColumnIndex("staff_type")));
            staffTypeSpinner.setSelection(position);
            position = list.indexOf(cursor.getString(cursor.getColumnIndex("staff_salary_type")));
            salaryTypeSpinner.setSelection(position);

            // Only the exact text "ACTIVE" turns the switch on; any other status leaves it off.
            if (cursor.getString(cursor.getColumnIndex("staff_status")).equals("ACTIVE")){
                activeSwitch.setChecked(true);
            }
            else
            {
                activeSwitch.setChecked(false);

            }

        }
        cursor.close();
        staffDetailsDbAdapter.close();


        // The photo path uses the staffId field, which onCreate sets to the same value it passes
        // in, giving TCMS/Staff Pics/<id>.jpg.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/TCMS/Staff Pics");
        String fileName = this.staffId;
        File fileLoc = new File(myDir, fileName + ".jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(fileLoc.toString());
        // decodeFile returns null for a missing file, so the image view is only updated when the
        // file exists and otherwise keeps its layout image.
        if (fileLoc.exists()) {
            photoImageView.setImageBitmap(bitmap);
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;

        if (requestCode != 1) {

            // Contact pick: reads the phone number of the chosen entry and puts it in the mobile
            // field; a cancelled pick changes nothing.
            if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                    // The cursor is closed inside the loop before the break, so only the first
                    // row's number is used.
                    Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            int numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String number = cursor.getString(numberColumn);

                            cursor.close();
                            mobileEditText.setText(number);
                            break;
                        }
                    }

                }
                return;
            }
            // Any other request code, or a gallery result without data, ends here without touching
            // the photo.
            if (requestCode != 2 || data == null) {
                return;
            }

            Uri contentURI = data.getData();
            ContentResolver resolver = getContentResolver();
            Bitmap pickedBitmap;
            try {
                // Decodes the picked image at full size from its content URI; if it cannot be
                // read, the method stops before anything is written.
                pickedBitmap = MediaStore.Images.Media.getBitmap(resolver, contentURI);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // saveImage re-encodes the bitmap into Temp.jpg and resets photoFile, so the compress
            // call works on that copy and never on the user's gallery file.
            saveImage(pickedBitmap);

            CompressFile cf = new CompressFile(this);
            cf.compressImageFile(photoFile.toString());
        }
        // A cancelled camera capture returns here; for request 2 the gallery image is read and
        // saved once more from the returned data.
        if (resultCode != RESULT_OK) {
            if (requestCode != 2) {
                return;
            }

            Uri contentURI = data.getData();
            ContentResolver resolver = getContentResolver();
            Bitmap pickedBitmap;
            try {
                pickedBitmap = MediaStore.Images.Media.getBitmap(resolver, contentURI);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            saveImage(pickedBitmap);

            CompressFile cf = new CompressFile(this);
            cf.compressImageFile(photoFile.toString());
        }

        // For a successful capture this is the first time Temp.jpg is touched, since the camera
        // app wrote it through EXTRA_OUTPUT.
        CompressFile cf = new CompressFile(this);
        cf.compressImageFile(photoFile.toString());

        ContentResolver resolver = getContentResolver();
        // The image is read back through a file URI of Temp.jpg, so the preview shows the
        // compressed file rather than the in-memory bitmap.
        Uri imageUri = Uri.fromFile(photoFile);
        Bitmap imageBitmap;
        try {
            imageBitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            imageBitmap = null;
        }
        // On a read failure the bitmap stays null, which clears the image view.
        photoImageView.setImageBitmap(imageBitmap);

        // The camera path ends here; only the gallery path goes on to re-save and compress the
        // file again.
        if (requestCode != 2) {
            return;
        }

        // Reloads the bitmap from Temp.jpg itself, not from the picked URI, then writes and
        // compresses it again.
        data.getData();
        ContentResolver imageResolver = getContentResolver();
        try {
            bitmap = MediaStore.Images.Media.getBitmap(imageResolver, imageUri);

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        saveImage(bitmap);

        CompressFile compressFile = new CompressFile(this);
        compressFile.compressImageFile(photoFile.toString());
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_staff_profile);

        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Staff Profile");

        // getSupportActionBar can return null, so the NullPointerException is caught and logged
        // instead of crashing the screen.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        // The screen requires extras: getExtras returns null when the intent carries none, and
        // this call would then throw.
        staffId=bundle.getString("STAFF_ID");
        staffName=bundle.getString("STAFF_NAME");

        getSharedPreferences("TuitionClassManagementSystem", Context.MODE_PRIVATE);

        activeSwitch = findViewById(R.id.activeSwitch);
        idEditText = (EditText) findViewById(R.id.idEditText);
        // Shows the passed id at once; loadData later overwrites it with the stored value.
        idEditText.setText(staffId);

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

        photoImageView = (ImageView) findViewById(R.id.medicineImageIMB);

        updateButton = (Button) findViewById(R.id.updateBT);
        // The update button stays hidden until the edit menu item is chosen.
        updateButton.setVisibility(View.GONE);

        photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureDialog();

            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateData();
            }
        });

        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButton) {
                    gender = "Male";
                } else if (checkedId == R.id.radioButton2) {
                    gender = "Female";
                } else {
                    gender = "Other";
                }
            }
        });

        // The date picker always opens at this moment, because nothing updates the calendar after
        // it is created.
        calendar = Calendar.getInstance();


        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Initial picker values come from the calendar field, not from the text already in
                // the start date field.
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog dpd = new DatePickerDialog(StaffProfileFragment.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so day 5 of the third month writes "5/3/"
                        // plus the year, with no zero padding.
                        startDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                    }
                }, year, month, day);

                dpd.show();
            }
        });
        // A disabled view does not call its touch listener, so the contact picker only opens after
        // edit mode enables this field, once per tap when the finger lifts. Returning false lets
        // the EditText still handle the touch.
        mobileEditText.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    pickContact();
                }
                return false;
            }
        });


        // Loading comes after every listener is attached, and locking comes last so the loaded
        // values start read-only.
        loadData(staffId);
        disableAllFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_staff_profile_fragment, menu);

        // Tints the first menu item's icon with the title colour; mutate() keeps the tint off
        // other users of the same drawable, and the menu must hold at least one item.
        Drawable drawable = menu.getItem(0).getIcon();
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_edit_profile) {
            editMode = true;
            activeSwitch.setEnabled(true);
            updateButton.setVisibility(View.VISIBLE);
            nameEditText.setEnabled(true);
            mobileEditText.setEnabled(true);
            guardianNameEditText.setEnabled(true);
            addressEditText.setEnabled(true);
            startDateEditText.setEnabled(true);
            specialisationEditText.setEnabled(true);
            qualificationEditText.setEnabled(true);
            salaryEditText.setEnabled(true);

            staffTypeSpinner.setEnabled(true);
            salaryTypeSpinner.setEnabled(true);

            // As in disableAllFields, each radio button has to be enabled on its own.
            int len = genderRadioGroup.getChildCount();
            for (int i = 0; i < len; i++) {
                genderRadioGroup.getChildAt(i).setEnabled(true);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 4: {
                // Case 4 opens the contact picker with result code 3 as soon as the answer
                // arrives, whatever grantResults holds.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 3);

                break;
            }

            case 1:
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                break;
            case 2:
                if (grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                }
                break;
        }
    }

    /**
     * Opens a phone-number picker when contacts access is already held; otherwise, from Android
     * 6.0, it asks for access with code 4 and onRequestPermissionsResult then opens the picker.
     */
    public void pickContact() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 3);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission are needed from Android 6.0 (API level 23) and up
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 4);
        }
    }


    /**
     * Writes the bitmap to Temp.jpg as JPEG and returns its absolute path, or an empty string if
     * the write fails.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 90 is applied while encoding into memory; the bytes only go to disk once the
        // whole image has been encoded.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File staffPicsFolder = new File(Environment.getExternalStorageDirectory() + "/TCMS/Staff Pics");

        staffPicsFolder.mkdir();

        tempFileName = "Temp.jpg";
        photoFile = new File(staffPicsFolder, tempFileName);
        try {
            // createNewFile does nothing when Temp.jpg already exists, and FileOutputStream
            // truncates it, so every save replaces the previous temporary photo.
            photoFile.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(photoFile)) {
                fo.write(bytes.toByteArray());
                // The media scan lets the gallery and other media apps see the new file.
                MediaScannerConnection.scanFile(this,
                        new String[]{photoFile.getPath()},
                        new String[]{"image/jpeg"}, null);
            }
            Log.d("TAG", "File Saved::--->" + photoFile.getAbsolutePath());

            return photoFile.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    /**
     * Offers two choices: item 0 opens the gallery picker and item 1 goes through the camera
     * permission check.
     */
    public void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                CameraPermission();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    /**
     * Validates the form, writes every editable field back to the staff's row, moves any pending
     * photo to <id>.jpg and locks the form again.
     */
    public void updateData() {

        // Fields are checked in order and only the first empty one gets an error and focus; the
        // mobile field is never checked, so it may be saved blank.
        if (ViewUtils.textEquals(nameEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_name, nameEditText);
            nameEditText.requestFocus();
        } else if (ViewUtils.textEquals(guardianNameEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_guardian_name, guardianNameEditText);
            guardianNameEditText.requestFocus();
        } else if (ViewUtils.textEquals(addressEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_address, addressEditText);
            addressEditText.requestFocus();
        } else if (ViewUtils.textEquals(salaryEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_monthly_salary, salaryEditText);
            salaryEditText.requestFocus();
        } else if (ViewUtils.textEquals(startDateEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_start_date, startDateEditText);
            startDateEditText.requestFocus();
        } else if (ViewUtils.textEquals(specialisationEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_specialisation, specialisationEditText);
            specialisationEditText.requestFocus();
        } else if (ViewUtils.textEquals(qualificationEditText, "")) {

            ViewUtils.showError(this, R.string.staff_valid_qualification, qualificationEditText);
            qualificationEditText.requestFocus();
        } else {
            staffName = nameEditText.getText().toString();
            guardianName = guardianNameEditText.getText().toString();
            mobileNumber = mobileEditText.getText().toString();
            address = addressEditText.getText().toString();
            salary = salaryEditText.getText().toString();
            startDate = startDateEditText.getText().toString();
            specialisation= specialisationEditText.getText().toString();
            qualification = qualificationEditText.getText().toString();

            // Spinner values are saved as the text of the selected entry, the same text loadData
            // looks up again in the fees_type array.
            staffType = staffTypeSpinner.getSelectedItem().toString();
            salaryType = salaryTypeSpinner.getSelectedItem().toString();


            // Update details in the Database
            StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(this);
            staffDetailsDbAdapter.open();

            ContentValues cv = new ContentValues();
            cv.put("staff_name", staffName);
            cv.put("staff_guardian_name", guardianName);
            cv.put("staff_mobile", mobileNumber);
            // Gender comes from the field kept current by the radio listener, not from reading the
            // radio group here.
            cv.put("staff_gender", gender);
            cv.put("staff_address", address);
            cv.put("staff_type", staffType);
            cv.put("staff_salary_type", salaryType);
            cv.put("staff_salary", salary);
            cv.put("staff_start_date", startDate);
            cv.put("staff_specialisation", specialisation);
            cv.put("staff_qualification", qualification);
            // The switch maps to "ACTIVE" or "INACTIVE", the two values loadData tells apart.
            if (activeSwitch.isChecked())
                cv.put("staff_status", "ACTIVE");
            else
                cv.put("staff_status", "INACTIVE");

            // The row is chosen by the staffId from the intent; the id field itself is never
            // written.
            staffDetailsDbAdapter.updateStaffDetails(staffId, cv);
            staffDetailsDbAdapter.close();

            // When a photo was captured or picked, Temp.jpg becomes <id>.jpg, the file name
            // loadData reads on the next visit.
            if (!tempFileName.equals("")){
                String newFileName = staffId+".jpg";
                String extStore = String.valueOf(Environment.getExternalStorageDirectory());
                File folder = new File(extStore + "/TCMS/Staff Pics");
                File tempFile = new File(folder, tempFileName);
                File newFile = new File(folder, newFileName);
                tempFile.renameTo(newFile);

            }
            Toast.makeText(this,"Updated Successfully",Toast.LENGTH_LONG).show();
            // Locks the form again after saving; the update button stays visible.
            disableAllFields();
        }

    }



}
