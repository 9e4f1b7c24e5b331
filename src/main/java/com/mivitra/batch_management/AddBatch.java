/*
 * Collects a new batch's name, location, teacher, time, slot limit and week days, then saves it as
 * one database row. onCreate wires the time field and the save button to listener classes that
 * receive this activity; the fields are public so those classes can reach them. insertBatchDetails
 * reads every field at call time, stores the batch as ACTIVE with a timestamp, shows a
 * confirmation and finishes with RESULT_OK.
 */
package com.mivitra.batch_management;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import java.util.Calendar;

import unnamed.ViewUtils;
import unnamed.TimeClickListener;
import unnamed.SaveClickListener;

public class AddBatch extends AppCompatActivity {

    /**
     * Tag string for the time picker.
     */
    public static final String TIMEPICKER_TAG = "timepicker";

    public TimePickerDialog timePickerDialog;

    // Variable declaration for UI elements
    public EditText batchNameField, batchLocationField, batchTeacherField, batchTimeField, maxSlotsField;
    public CheckBox sundayCheckBox, mondayCheckBox, tuesdayCheckBox, wednesdayCheckBox, thursdayCheckBox, fridayCheckBox, saturdayCheckBox;
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch);

        //Set the support action bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Receive the toolbar's "up button" click
        try {
            // getSupportActionBar() can return null after setSupportActionBar, hence the catch.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        // Unlike the other fields, the batch name view is looked up through the ViewUtils helper,
        // which is also given a system bar colour.
        batchNameField = (EditText) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, AddBatch.this, R.id.batchNameET);

        batchLocationField = findViewById(R.id.batchLocationET);

        batchTeacherField = findViewById(R.id.batchTeacherET);

        batchTimeField = findViewById(R.id.batchTimeET);

        maxSlotsField = findViewById(R.id.batchMaxSlotsET);

        sundayCheckBox = findViewById(R.id.sunCheckBox);
        mondayCheckBox = findViewById(R.id.monCheckBox);
        tuesdayCheckBox = findViewById(R.id.tueCheckBox);
        wednesdayCheckBox = findViewById(R.id.wedCheckBox);
        thursdayCheckBox = findViewById(R.id.thuCheckBox);
        fridayCheckBox = findViewById(R.id.friCheckBox);
        saturdayCheckBox = findViewById(R.id.satCheckBox);

        Calendar now = Calendar.getInstance();

        // The listener is given the Calendar captured when the screen was created, not the time of
        // the click.
        batchTimeField.setOnClickListener(new TimeClickListener(this, now));

        // A regular Button widget
        saveButton = findViewById(R.id.saveButton);

        // Adding a click listener to the button
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void insertBatchDetails() {

        BatchDetailsDbAdapter batchDetailsDbAdapter = new BatchDetailsDbAdapter(this);
        batchDetailsDbAdapter.open();

        ContentValues batchDetailsValues = new ContentValues();

        // Every field is stored as its raw text with no parsing or validation here, including the
        // slot count at 506.
        batchDetailsValues.put("batch_name", batchNameField.getText().toString());
        batchDetailsValues.put("batch_location", batchLocationField.getText().toString());
        batchDetailsValues.put("batch_teacher", batchTeacherField.getText().toString());
        batchDetailsValues.put("batch_time", batchTimeField.getText().toString());
        batchDetailsValues.put("batch_max_slots", maxSlotsField.getText().toString());
        // Every batch created here starts with status ACTIVE.
        batchDetailsValues.put("batch_status", "ACTIVE");
        // Appending "" turns the checkbox state into the text "true" or "false".
        batchDetailsValues.put("batch_week_sun", sundayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_week_mon", mondayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_week_tue", tuesdayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_week_wed", wednesdayCheckBox.isChecked() + "");
        // The key is spelled "batch_week_thus", and the database column must use the same
        // spelling.
        batchDetailsValues.put("batch_week_thus", thursdayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_week_fri", fridayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_week_sat", saturdayCheckBox.isChecked() + "");
        batchDetailsValues.put("batch_add_datetime", MyFunctions.getDateTime());

        batchDetailsDbAdapter.insertBatchData(batchDetailsValues);
        batchDetailsDbAdapter.close();

        Toast.makeText(this, getResources().getString(R.string.batch_added_successfully), Toast.LENGTH_LONG).show();
        // Hands back the launching intent with RESULT_OK, so a caller that started this screen for
        // a result knows a batch was saved.
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }
}
