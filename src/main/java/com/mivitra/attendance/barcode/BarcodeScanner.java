/*
 * Marks students present by scanning a code with the camera. The decoded text is treated as a
 * student id and checked against the batch passed in the intent. On a match, a "Present" row is
 * written to the attendance register for the selected date. onResume creates and starts a fresh
 * scanner view as the screen content, and onPause stops the camera.
 */
package com.mivitra.attendance.barcode;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import unnamed.ViewUtils;

public class BarcodeScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    public ZXingScannerView scannerView;

    public String batchId, batchName;
    /**
     * Replaced by the SELECTED_DATE extra whenever extras exist. It becomes null if that key is
     * absent.
     */
    public String selectedDate = "2018-04-24";

    public String studentId;
    public String studentName = "";

    public String attendanceStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shown only until onResume replaces it with the scanner view.
        setContentView(R.layout.activity_barcode_scanner);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            batchId = extras.getString("BATCH_ID");
            batchName = extras.getString("BATCH_NAME");
            selectedDate = extras.getString("SELECTED_DATE");
        }

        //Receive the toolbar's "up button" click
        setTitle("Attendance of " + batchName);
        try {
            // Guarded because getSupportActionBar() may return null.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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

    @Override
    public void onResume() {
        super.onResume();
        // A new scanner view is built on every resume and set as the content, with this activity
        // receiving results. Its camera is stopped in onPause.
        scannerView = new ZXingScannerView(getApplicationContext());
        setContentView(scannerView);
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        // The scanner pauses its preview after delivering a result. Resuming it first lets the
        // next code be scanned whichever branch below returns.
        scannerView.resumeCameraPreview(this);

        // The name is reset so that a previous scan's name cannot let an unmatched id pass the
        // check below.
        studentName = "";
        studentId = result.getText();

        attendanceStatus = "Present";

        StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(this);
        studentDetailsDbAdapter.open();
        Cursor fetchStudentCursor = studentDetailsDbAdapter.fetchAllStudentBatchData(batchId, studentId);
        // Each row overwrites the name, so the last matching row wins.
        while (fetchStudentCursor.moveToNext()) {
            studentName = fetchStudentCursor.getString(fetchStudentCursor.getColumnIndex("student_name"));
        }
        fetchStudentCursor.close();
        studentDetailsDbAdapter.close();

        // An empty name means no student row was found for this batch and id, or the stored name
        // is empty. In that case nothing is written.
        if (studentName.equals("")) {
            ViewUtils.showToast(BarcodeScanner.this, "Student ID and Batch Id doesn't match", Toast.LENGTH_LONG);
            return;
        }

        AttendanceRegisterDbAdapter attendanceRegisterDbAdapter = new AttendanceRegisterDbAdapter(this);
        attendanceRegisterDbAdapter.open();
        ContentValues attendanceRegisterDetailsValues = new ContentValues();

        attendanceRegisterDetailsValues.put("student_id", studentId);
        attendanceRegisterDetailsValues.put("student_name", studentName);
        attendanceRegisterDetailsValues.put("batch_id", batchId);
        attendanceRegisterDetailsValues.put("batch_name", batchName);
        attendanceRegisterDetailsValues.put("status", attendanceStatus);
        attendanceRegisterDetailsValues.put("date", selectedDate);
        attendanceRegisterDetailsValues.put("time", MyFunctions.getTime());

        // The id, batch and date are passed alongside the values.
        attendanceRegisterDbAdapter.insertAttendanceData(attendanceRegisterDetailsValues, studentId, batchId, selectedDate);
        attendanceRegisterDbAdapter.close();

        Toast.makeText(getApplicationContext(), studentName + " mark as present on " + selectedDate, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }
}
