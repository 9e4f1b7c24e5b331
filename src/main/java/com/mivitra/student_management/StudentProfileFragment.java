/*
 * Shows one student's stored record as a read-only form, lets the user unlock it from the options
 * menu, and saves edits back through StudentDetailsDbAdapter. onCreate takes the student id from
 * the launching intent, binds the views and listeners, locks the fields and starts LoadBatches.
 * LoadBatches reads active batches into two parallel lists in the background, and when it finishes
 * it builds the batch spinner and only then calls loadData, so the stored batch can be selected by
 * position. updateData checks the form in a fixed order, writes one ContentValues update keyed by
 * the student id, renames a pending photo to the id's file name and locks the form again. Camera,
 * gallery and contact requests leave through startActivityForResult or permission requests and
 * come back in onActivityResult and onRequestPermissionsResult, matched by request codes, while
 * the listeners and updateData share fields such as selectedFeesType, selectedGender, batchId and
 * tempFileName.
 */
package com.mivitra.student_management;

import android.Manifest;
import android.app.Activity;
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
import android.os.AsyncTask;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.CompressFile;
import com.subscription.demo123.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class StudentProfileFragment extends AppCompatActivity {
    public Spinner feesTypeSpinner;
    public LinearLayout endDateInputLayout;
    public Switch activeSwitch;
    public ImageView photoImageView;

    /**
     * studentId is the STUDENT_ID extra from the launching intent; it keys the record read by
     * loadData, the row written by updateData and the photo file name "<id>.jpg". studentName
     * starts as the STUDENT_NAME extra and is replaced by the edited name when updateData saves.
     */
    public String studentId, studentName;
    public Button updateButton;

    public EditText idEditText,nameEditText,guardianNameEditText,mobileEditText,mobile2EditText,dobEditText,
            addressEditText, feesEditText,startDateEditText,endDateEditText,classEditText,schoolEditText;

    public RadioGroup genderRadioGroup;
    public Spinner batchSpinner;
    public String guardianName,dob,mobile,mobile2,address,selectedBatchName,
            fees,startDate,endDate,classSubject,school;

    public TextView txtEndDate;

    /**
     * An empty tempFileName means no new photo is pending; launchCamera and saveImage set it to
     * "Temp.jpg" and point tempPhotoFile at that file, and updateData renames the file only when
     * the name is non-empty.
     */
    public String tempFileName="",batchId="";
    public File tempPhotoFile;
    /**
     * LoadBatches fills batchIds and batchNames together, so index k of one matches index k of the
     * other until allBatches inserts the placeholder at the front of batchNames; after that a
     * name's index is one higher than its id's.
     */
    public List<String> batchNames = new ArrayList<String>();
    public List<String> batchIds = new ArrayList<String>();
    public static final String DATEPICKER_TAG = "datepicker";
    public Calendar startDateCalendar,endDateCalendar,dobCalendar;
    public boolean editMode = false;

    /**
     * selectedFeesType is written by the fee-type spinner listener and by loadData, and is read by
     * the start-date picker, the listener's change check and updateData; selectedGender is written
     * by the gender radio listener and saved as student_gender.
     */
    public String selectedFeesType="Monthly",selectedGender="Male";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_student_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, in which case the up arrow is skipped and a log
        // line is written instead of the activity failing.
        try {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }catch (NullPointerException npe){
            Log.e("SearchActivity Toolbar","You have got a NULL POINTER EXCEPTION");
        }
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
        Bundle extras = getIntent().getExtras();
        studentId = extras.getString("STUDENT_ID");
        studentName = extras.getString("STUDENT_NAME");
        getSharedPreferences("TuitionClassManagementSystem",Context.MODE_PRIVATE);
        activeSwitch = (Switch)findViewById(R.id.activeSwitch);
        idEditText = (EditText) findViewById(R.id.idEditText);
        // The id from the intent is shown at once; loadData later replaces it with the stored
        // student_id, and the field stays disabled even in edit mode.
        idEditText.setText(studentId);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        guardianNameEditText = (EditText) findViewById(R.id.guardianNameEditText);
        mobileEditText = (EditText) findViewById(R.id.mobileEditText);
        mobile2EditText = (EditText) findViewById(R.id.mobile2EditText);
        dobEditText = (EditText) findViewById(R.id.DOBEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        feesEditText = (EditText) findViewById(R.id.feesEditText);
        startDateEditText = (EditText) findViewById(R.id.startDateEditText);
        endDateEditText = (EditText) findViewById(R.id.endDateEditText);
        classEditText = (EditText) findViewById(R.id.classEditText);
        schoolEditText = (EditText) findViewById(R.id.schoolEditText);

        genderRadioGroup = (RadioGroup) findViewById(R.id.genderRadioGroup);
        batchSpinner = (Spinner) findViewById(R.id.batchNameSpinner);

        feesTypeSpinner = (Spinner) findViewById(R.id.feesTypeSP);
        txtEndDate = (TextView) findViewById(R.id.txtend);
        endDateInputLayout = (LinearLayout)findViewById(R.id.endDate_input_layout);

        photoImageView = (ImageView)findViewById(R.id.medicineImageIMB);
        updateButton = (Button) findViewById(R.id.updateBT);
        // The update button stays hidden until the edit menu item makes it visible.
        updateButton.setVisibility(View.GONE);

        // Runs when the user changes the fee type and also after a setSelection that changes the
        // position, such as loadData's, keeping the end-date row, its month label and
        // selectedFeesType in line with the chosen type.
        feesTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String feesType = (String)parent.getItemAtPosition(position);
                Calendar calendar = Calendar.getInstance();
                // Start dates are kept as day/month/year without padding, so index 1 is the month;
                // "15/3/2024" splits to ["15", "3", "2024"] and gives month 3. An empty field
                // splits to a single empty string, so the calendar stays on today.
                String startdateArray[] = startDateEditText.getText().toString().split("/");
                if (startdateArray.length > 1) {
                    int month = Integer.parseInt(startdateArray[1]);
                    if(month != 0){
                        // Only the month comes from the start date; the year is the current one
                        // and the day is fixed to 1, since just the month name is shown. Month 3
                        // sets Calendar month 2, which the "MMMM" format prints in full, March in
                        // an English default locale.
                        calendar.set (calendar.get(Calendar.YEAR), month-1, 1);
                    }
                }
                SimpleDateFormat format = new SimpleDateFormat("MMMM");
                String monthName=format.format(calendar.getTime());
                // A change of fee type clears the end date; the selection loadData makes keeps it.
                if (!feesType.equals(selectedFeesType)) endDateEditText.setText("");
                // Course Basis is the only type that shows the end-date row, with the start
                // month's name in txtEndDate; every other type hides the row, and any label other
                // than Quarterly or Yearly is recorded as Monthly.
                if(feesType.equals("Course Basis")){
                    endDateInputLayout.setVisibility(View.VISIBLE);
                    txtEndDate.setText(monthName);
                    selectedFeesType = "Course Basis";
                }else if(feesType.equals("Quarterly")){
                    endDateInputLayout.setVisibility(View.GONE);
                    selectedFeesType = "Quarterly";
                }else if(feesType.equals("Yearly")){
                    endDateInputLayout.setVisibility(View.GONE);
                    selectedFeesType = "Yearly";
                }else{
                    endDateInputLayout.setVisibility(View.GONE);
                    selectedFeesType = "Monthly";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        /*Photo Image Selector*/
        photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Lollipop on, the tap goes through CameraPermission, which launches the
                // camera only once the CAMERA permission is held; on older versions the camera is
                // launched directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    /*Request for Camera*/
                    CameraPermission();
                }else{
                    launchCamera();
                }
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData();
            }
        });

        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);
                // This puts the value (true/false) into the variable
                boolean isChecked = checkedRadioButton.isChecked();
                // If the radiobutton that has changed in check state is now checked...
                if (isChecked)
                {
                    // The stored gender is the label of the checked button. loadData compares it
                    // with "Male" and "Female", so the button labels must stay equal to those
                    // strings. Calling check() in loadData fires this listener, so selectedGender
                    // follows the loaded record.
                    selectedGender = (String) checkedRadioButton.getText();
                }
            }
        });

        /*DOB Picker*/
        startDateCalendar = Calendar.getInstance();
        endDateCalendar = Calendar.getInstance();
        dobCalendar = Calendar.getInstance();

        /*On select Date*/
        startDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each date picker opens on today's date rather than on the date already in the
                // field.
                DatePickerDialog datepicker = new DatePickerDialog(StudentProfileFragment.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker oDatePicker, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                // DatePickerDialog gives a zero-based month, so one is added; 5
                                // March 2024 arrives as (2024, 2, 5) and is written as "5/3/2024",
                                // the form the fee-type listener splits on "/".
                                startDateEditText.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                                // For course-basis fees the label beside the end date shows the
                                // month of the newly picked start date, using the picked year this
                                // time.
                                if(selectedFeesType.equals("Course Basis")){
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set (selectedYear, selectedMonth, 1);
                                    SimpleDateFormat format = new SimpleDateFormat("MMMM");
                                    String monthName=format.format(calendar.getTime());
                                    txtEndDate.setText(monthName);
                                }

                            }
                        }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datepicker.show();
            }
        });

        /*Select End Date*/
        endDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datepicker = new DatePickerDialog(StudentProfileFragment.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker oDatePicker, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                // The end date uses the same unpadded day/month/year form; nothing
                                // here compares it with the start date.
                                endDateEditText.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                            }
                        }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datepicker.show();
            }
        });
        /*Fetch Date of Birth*/
        dobEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datepicker = new DatePickerDialog(StudentProfileFragment.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker oDatePicker, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                // The date of birth uses the same form, and updateData saves it as
                                // typed without requiring it.
                                dobEditText.setText(selectedDay + "/" + (selectedMonth + 1)+ "/" + selectedYear);
                            }
                        }, Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datepicker.show();
            }
        });

        // A finger lifted over the right-hand compound drawable of the phone field counts as a tap
        // on a contact icon and opens the contact picker.
        mobileEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, as the array is ordered
                // left, top, right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The tap counts when its x position lies within one drawable width of the
                    // field's right edge; with the right edge at 700 and a 48-pixel icon, x values
                    // from 652 up qualify.
                    if(event.getRawX() >= (mobileEditText.getRight() - mobileEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        pickContact();
                        // Returning true consumes the event so the field does not also handle the
                        // tap; other touches return false and edit normally.
                        return true;
                    }
                }
                return false;
            }
        });
        // Same icon handling for the second phone field; pickContact takes no target, and
        // onActivityResult writes the picked number to mobileEditText.
        mobile2EditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (mobile2EditText.getRight() - mobile2EditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        pickContact();
                        return true;
                    }
                }
                return false;
            }
        });
        // Fields start locked, so the profile stays read-only until the edit menu item is chosen.
        disableAllFields();
        // The batch list is read off the main thread; loadData runs when that task completes, so
        // the record is never applied before the batch spinner has entries.
        new LoadBatches().execute();
    }

    /**
     * Reads the active batches in doInBackground and hands over to allBatches on the main thread
     * in onPostExecute.
     */
    public class LoadBatches extends AsyncTask<Void, Void, Boolean> {
        @Override
        public Boolean doInBackground(Void... urls) {
            // Clearing first keeps a repeated run from appending the same batches twice.
            batchNames.clear();
            batchIds.clear();
            BatchDetailsDbAdapter mDbHelper = new BatchDetailsDbAdapter(StudentProfileFragment.this);
            mDbHelper.open();
            Cursor batchCursor = mDbHelper.fetchActiveBatchDetails();
            // Each row adds its id and its name at the same index, keeping the two lists parallel.
            while (batchCursor.moveToNext()) {
                String batchId  = batchCursor.getString(batchCursor.getColumnIndex("batch_id"));
                String batchName     = batchCursor.getString(batchCursor.getColumnIndex("batch_name"));
                batchIds.add(batchId);
                batchNames.add(batchName);
            }
            mDbHelper.close();
            return true;
        }
        @Override
        public void onPostExecute(Boolean result) {
            allBatches();
        }
    }

    public void allBatches(){
        // The placeholder at position 0 pushes each real batch one place to the right, which is
        // why the spinner listener subtracts one and updateData rejects position 0.
        batchNames.add(0, getResources().getString(R.string.student_batch_name));
        // The adapter wraps batchNames itself, so a name's index in the list equals its spinner
        // position; loadData relies on that.
        ArrayAdapter batchNameArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, batchNames);
        batchNameArrayAdapter.setDropDownViewResource(R.layout.drpdown_item);
        batchSpinner.setAdapter(batchNameArrayAdapter);
        batchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                /*Get Batch Details; position 0 is the placeholder entry*/
                if(i != 0){
                    // With batchNames [placeholder, "A", "B"] and batchIds ["10", "11"], choosing
                    // position 2 ("B") gives batchIds.get(1), which is "11". Choosing the
                    // placeholder leaves batchId as it was, so a batch id set by loadData
                    // survives.
                    batchId = batchIds.get(i - 1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called here rather than from onCreate so the batch spinner already holds the names the
        // record is matched against.
        loadData(studentId);
    }

    /**
     * Copies the stored record for the given id into the form, selects the matching gender, batch,
     * fee type and status, then shows the saved photo if one exists.
     */
    public void loadData(String studentId){
        StudentDetailsDbAdapter mDbHelper = new StudentDetailsDbAdapter(StudentProfileFragment.this);
        mDbHelper.open();
        Cursor studentCursor = mDbHelper.showStudentDetails(studentId);
        // Each row overwrites the fields, so with several rows the last one wins; with none the
        // form keeps its empty values and the id taken from the intent.
        while (studentCursor.moveToNext()) {
            idEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_id")));
            nameEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_name")));
            guardianNameEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_guardian_name")));
            dobEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_dob")));
            addressEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_address")));
            mobileEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_mobile")));
            mobile2EditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_mobile_2")));
            feesEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_fees")));
            startDateEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_start_date")));
            endDateEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_end_date")));
            classEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_class_subject")));
            schoolEditText.setText(studentCursor.getString(studentCursor.getColumnIndex("student_school_college")));
            // batchId is restored from the record, so saving without touching the batch spinner
            // writes back the same id.
            batchId = studentCursor.getString(studentCursor.getColumnIndex("student_batch_id"));
            if(studentCursor.getString(studentCursor.getColumnIndex("student_gender")).equals("Male")) {
                genderRadioGroup.check(R.id.radioButton);
            }else if(studentCursor.getString(studentCursor.getColumnIndex("student_gender")).equals("Female")){
                genderRadioGroup.check(R.id.radioButton2);
            }else{
                genderRadioGroup.check(R.id.radioButton3);
            }
            // indexOf returns the spinner position directly because the adapter is built on
            // batchNames, placeholder included.
            batchSpinner.setSelection(batchNames.indexOf(studentCursor.getString(studentCursor.getColumnIndex("student_batch_name"))));
            // selectedFeesType is set before the spinner selection so that, when the fee-type
            // listener fires for it, the two types match and the loaded end date is not cleared.
            selectedFeesType = studentCursor.getString(studentCursor.getColumnIndex("student_fees_type"));
            // The position is the stored fee type's index in the fees_type string array.
            feesTypeSpinner.setSelection(Arrays.asList(getResources().getStringArray(R.array.fees_type)).indexOf(studentCursor.getString(studentCursor.getColumnIndex("student_fees_type"))));
            // Only the exact string "ACTIVE" turns the switch on; updateData writes "ACTIVE" or
            // "INACTIVE" to match.
            if(studentCursor.getString(studentCursor.getColumnIndex("student_status")).equals("ACTIVE")){
                activeSwitch.setChecked(true);
            }else{
                activeSwitch.setChecked(false);
            }
        }
        studentCursor.close();
        mDbHelper.close();
        /*Load the Student Profile Image*/
        String filename = this.studentId+".jpg";
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root +"/TCMS/Students Pics");
        File file = new File(myDir, filename);
        // decodeFile returns null for a missing file, and the image view keeps its layout image
        // unless the file exists.
        Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
        if (file.exists()) {
            photoImageView.setImageBitmap(bitmap);
        }
    }
    /**
     * Locks every input, including the id, the switch and both spinners; called at the end of
     * onCreate and after each successful update.
     */
    public void disableAllFields(){
        /*Disable All Fields*/
        activeSwitch.setEnabled(false);
        idEditText.setEnabled(false);
        nameEditText.setEnabled(false);
        dobEditText.setEnabled(false);
        mobileEditText.setEnabled(false);
        mobile2EditText.setEnabled(false);
        guardianNameEditText.setEnabled(false);
        addressEditText.setEnabled(false);
        feesEditText.setEnabled(false);
        startDateEditText.setEnabled(false);
        endDateEditText.setEnabled(false);
        classEditText.setEnabled(false);
        schoolEditText.setEnabled(false);
        batchSpinner.setEnabled(false);
        feesTypeSpinner.setEnabled(false);
        // Disabling a RadioGroup does not reach its buttons, so each child is disabled in turn.
        for (int i = 0; i < genderRadioGroup.getChildCount(); i++) {
            (genderRadioGroup.getChildAt(i)).setEnabled(false);
        }
    }

    /**
     * Checks the form in a fixed order and stops at the first gap, marking that field with an
     * error and focus; only when every check passes does it write the record.
     */
    public void updateData(){
        if (nameEditText.getText().toString().equals("")) {
            nameEditText.setError(getResources().getString(R.string.valid_name));
            nameEditText.requestFocus();
        } else if (guardianNameEditText.getText().toString().equals("")) {
            guardianNameEditText.setError(getResources().getString(R.string.valid_guardian_name));
            guardianNameEditText.requestFocus();
        } else if (addressEditText.getText().toString().equals("")) {
            addressEditText.setError(getResources().getString(R.string.valid_address));
            addressEditText.requestFocus();
        } else if (batchSpinner.getSelectedItemPosition()==0) {
            Toast.makeText(StudentProfileFragment.this, getResources().getString(R.string.valid_batch), Toast.LENGTH_SHORT).show();
        } else if (feesEditText.getText().toString().equals("")) {
            feesEditText.setError(getResources().getString(R.string.valid_monthly_fee));
            feesEditText.requestFocus();
        } else if (startDateEditText.getText().toString().equals("")) {
            startDateEditText.setError(getResources().getString(R.string.valid_start_date));
            startDateEditText.requestFocus();
        } else if (endDateEditText.getText().toString().equals("") && selectedFeesType.equals("Course Basis")) {
            endDateEditText.setError(getResources().getString(R.string.valid_end_date));
            endDateEditText.requestFocus();
        } else if (classEditText.getText().toString().equals("")) {
            classEditText.setError(getResources().getString(R.string.valid_class));
            classEditText.requestFocus();
        } else if (schoolEditText.getText().toString().equals("")) {
            schoolEditText.setError(getResources().getString(R.string.valid_school));
            schoolEditText.requestFocus();
        } else {
            // Date of birth and both phone numbers are read as typed and are not required.
            studentName = nameEditText.getText().toString();
            guardianName = guardianNameEditText.getText().toString();
            dob = dobEditText.getText().toString();
            mobile = mobileEditText.getText().toString();
            mobile2 = mobile2EditText.getText().toString();
            address = addressEditText.getText().toString();
            fees = feesEditText.getText().toString();
            startDate = startDateEditText.getText().toString();
            endDate = endDateEditText.getText().toString();
            classSubject = classEditText.getText().toString();
            school = schoolEditText.getText().toString();
            // The stored batch name is the spinner's text, while batchId comes from the spinner
            // listener or from loadData.
            selectedBatchName = batchSpinner.getSelectedItem().toString();
            final StudentDetailsDbAdapter myDbHelper = new StudentDetailsDbAdapter(StudentProfileFragment.this);
            myDbHelper.open();
            ContentValues initialValues = new ContentValues();
            initialValues.put("student_name", studentName);
            initialValues.put("student_guardian_name", guardianName);
            initialValues.put("student_dob", dob);
            initialValues.put("student_mobile", mobile);
            initialValues.put("student_mobile_2", mobile2);
            initialValues.put("student_gender", selectedGender);
            initialValues.put("student_address", address);
            initialValues.put("student_batch_id", batchId);
            initialValues.put("student_batch_name", selectedBatchName);
            // The fee type comes from selectedFeesType, which the fee-type spinner listener keeps
            // in step with the selection. It is not read from the spinner here.
            initialValues.put("student_fees_type", selectedFeesType);
            initialValues.put("student_fees", fees);
            initialValues.put("student_start_date", startDate);
            initialValues.put("student_end_date", endDate);
            initialValues.put("student_class_subject", classSubject);
            initialValues.put("student_school_college", school);
            // Status is stored as "ACTIVE" or "INACTIVE", the two values loadData's check expects.
            if (activeSwitch.isChecked()){
                initialValues.put("student_status", "ACTIVE");
            }else{
                initialValues.put("student_status", "INACTIVE");
            }
            // The row is chosen by the id from the intent; idEditText is never enabled, so the id
            // itself cannot be edited.
            myDbHelper.updateStudentDetails(studentId, initialValues);
            myDbHelper.close();
            /*Change Temp Image as student id Image*/
            if(!tempFileName.equals("")){
                /*Rename temp photo file to student id*/
                String fileName = studentId + ".jpg";
                // A pending Temp.jpg in the TCMS/Students Pics folder is renamed to "<id>.jpg",
                // the path loadData reads the photo from.
                String root = String.valueOf(Environment.getExternalStorageDirectory());
                File picsDir = new File(root + "/TCMS/Students Pics");
                File oldfile = new File(picsDir, tempFileName);
                File newfile = new File(picsDir, fileName);
                oldfile.renameTo(newfile);
            }
            Toast.makeText(StudentProfileFragment.this, "Updated Successfully", Toast.LENGTH_LONG).show();
            // Locks the form again after saving; the fields reopen only through the edit menu
            // item.
            disableAllFields();
        }
    }

    /*Create Options Menu*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_student_profile_fragment, menu);
        /*Tint the icon of the first menu item*/
        Drawable myDrawable = menu.getItem(0).getIcon();
        // mutate gives this icon its own drawable state, so the colour filter does not spread to
        // other uses of the same resource.
        myDrawable.mutate();
        // SRC_IN keeps the icon's shape and paints it in titlecolor.
        myDrawable.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);
        return super.onCreateOptionsMenu(menu);
    }
    /*Options List selected*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Unlocks every field that disableAllFields locks except the id, and shows the update
            // button.
            case R.id.action_edit_profile:
                editMode = true;
                activeSwitch.setEnabled(true);
                updateButton.setVisibility(View.VISIBLE);
                nameEditText.setEnabled(true);
                mobileEditText.setEnabled(true);
                mobile2EditText.setEnabled(true);
                guardianNameEditText.setEnabled(true);
                dobEditText.setEnabled(true);
                addressEditText.setEnabled(true);
                feesEditText.setEnabled(true);
                startDateEditText.setEnabled(true);
                endDateEditText.setEnabled(true);
                classEditText.setEnabled(true);
                schoolEditText.setEnabled(true);
                batchSpinner.setEnabled(true);
                feesTypeSpinner.setEnabled(true);
                for (int i = 0; i < genderRadioGroup.getChildCount(); i++) {
                    (genderRadioGroup.getChildAt(i)).setEnabled(true);
                }
                return true;
            // The up arrow closes the activity without saving.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Launches the camera at once when CAMERA is already granted; otherwise it asks for the
     * permission with request code 1, and onRequestPermissionsResult launches the camera on a
     * grant.
     */
    public void CameraPermission() {
        if (ContextCompat.checkSelfPermission(StudentProfileFragment.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(StudentProfileFragment.this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            launchCamera();
        }
    }
    /**
     * Opens a chat for the first phone number in the messaging app named by the ComponentName
     * below.
     */
    public void WhatsApp() {
        String phone = mobileEditText.getText().toString();
        // The number must carry a country code with a plus sign; otherwise the user sees a toast
        // and the field is marked.
        if(!phone.contains("+")){
            Toast.makeText(StudentProfileFragment.this, "Mobile Number must have Country Code. eg +9199XXXXXXXX", Toast.LENGTH_LONG).show();
            mobileEditText.setError("Mobile Number must have Country Code. eg +9199XXXXXXXX");
        }else {
            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(phone.substring(1)) + "@s.whatsapp.net");
                startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(StudentProfileFragment.this, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Prepares Temp.jpg in the students' picture folder and asks a camera app to write the photo
     * there, with the result returning under request code 1.
     */
    public final void launchCamera() {
        Intent intent;
        Uri outputUri = null;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        File myDir = new File(root +"/TCMS");
        // mkdir creates one level only, so the TCMS parent is made first and then its Students
        // Pics folder; existing folders are left as they are.
        myDir.mkdir();
        myDir = new File(Environment.getExternalStorageDirectory() + "/TCMS/Students Pics");
        myDir.mkdir();
        // The fixed name means each capture overwrites the previous pending photo.
        tempFileName = "Temp.jpg";
        tempPhotoFile = new File(myDir, tempFileName );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(StudentProfileFragment.this, "com.mivitra.tuitionclassmanagementsystem.provider",tempPhotoFile);
        } else {
            outputUri = Uri.fromFile(tempPhotoFile);
        }
        // resolveActivity returns null when no app handles image capture, and then only a toast is
        // shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, 1);
        } else {
            Toast.makeText(StudentProfileFragment.this, "ERROR TOAST", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 follows the camera request, code 4 follows the contacts request from pickContact,
        // and code 2 opens the picture dialog on a grant.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
                return;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPictureDialog();
                }
                return;
            case 4:
                // After the contacts permission result, the phone-number picker opens with request
                // code 3, the same intent pickContact builds.
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri
                        .parse("content://contacts"));
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(contactPickerIntent, 3);
                return;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Bitmap bitmap = null;
        // The camera app writes a finished capture to tempPhotoFile rather than returning it in
        // the intent, so the file is read back here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // CompressFile is handed the photo's path before the image is loaded, so the preview
            // shows the file as it stands after that call.
            new CompressFile(StudentProfileFragment.this).compressImageFile(tempPhotoFile.toString());
            ContentResolver contentResolver = getContentResolver();
            // A plain file URI is used because the read happens inside this app, not in another
            // one.
            Uri imageUri = Uri.fromFile(tempPhotoFile);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        contentResolver, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If loading failed, bitmap is null and the image view is cleared.
            photoImageView.setImageBitmap(bitmap);
            return;
        }
        // Handles a gallery pick; a null intent, as on cancel, ends here with nothing changed.
        if (requestCode == 2) {
            if (intent == null) {
                return;
            }
            Uri contentURI = intent.getData();
            ContentResolver contentResolver = getContentResolver();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, contentURI);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // saveImage writes the picked image to Temp.jpg and sets tempFileName, so the next
            // successful update renames it to the student's photo.
            saveImage(bitmap);
            new CompressFile(StudentProfileFragment.this).compressImageFile(tempPhotoFile.toString());
            return;
        }
        // Reads the first row of the picked phone entry and copies its number into the first phone
        // field.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = intent.getData();
                String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
                Cursor cursor = getContentResolver().query(contactData, projection,
                        null, null, null);
                if (cursor != null) {
                    if (cursor.moveToNext()) {
                        String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        cursor.close();
                        mobileEditText.setText(number);
                    }
                }
            }
        }
    }

    /**
     * Opens the system image picker; the choice returns to onActivityResult under request code 2.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 2);
    }

    /**
     * Opens the phone-number picker under request code 3 when READ_CONTACTS is held, and otherwise
     * asks for that permission with code 4.
     */
    public void pickContact() {
        // check whether the read contacts permission is granted
        if ((ContextCompat.checkSelfPermission(StudentProfileFragment.this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, Uri
                    .parse("content://contacts"));
            contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(contactPickerIntent, 3);
        } else {
            // request permission (see result in onRequestPermissionsResult() method)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission requests exist from Android M; on older versions the
                // permission is granted at install, so the first branch applies.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        4);
            }
        }
    }

    /**
     * Encodes the bitmap as JPEG in memory, writes it to Temp.jpg in the students' picture folder
     * and returns the file's absolute path, or an empty string if writing fails.
     */
    public String saveImage(Bitmap myBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG quality is 90 out of 100.
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String root = String.valueOf(Environment.getExternalStorageDirectory());
        File myDir = new File(root +"/TCMS");
        myDir.mkdir();
        myDir = new File(Environment.getExternalStorageDirectory() + "/TCMS/Students Pics");
        myDir.mkdir();
        tempFileName = "Temp.jpg";
        tempPhotoFile = new File(myDir, tempFileName);
        try {
            // createNewFile does nothing when Temp.jpg already exists; the stream below truncates
            // and rewrites it either way.
            tempPhotoFile.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(tempPhotoFile)) {
                fo.write(bytes.toByteArray());
            }
            // Asks the media scanner to index the new file as image/jpeg so other apps can see it.
            MediaScannerConnection.scanFile(StudentProfileFragment.this,
                    new String[]{tempPhotoFile.getPath()},
                    new String[]{"image/jpeg"}, null);
            Log.d("TAG", "File Saved::--->" + tempPhotoFile.getAbsolutePath());
            return tempPhotoFile.getAbsolutePath();
        } catch (IOException e1) {
            e1.printStackTrace();
            return "";
        }
    }

    /**
     * Lets the user choose the gallery or the camera as the photo source.
     */
    public void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped item: 0 for the gallery entry, 1 for
                        // the camera entry.
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                launchCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

}
