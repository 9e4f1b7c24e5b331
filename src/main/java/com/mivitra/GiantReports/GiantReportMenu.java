/*
 * Serves as a menu screen with two actions: one exports every table of the app's SQLite database
 * into a single spreadsheet, the other opens the batch picker for performance reports. The export
 * builds paths under external storage, ensures a Backup folder exists, then passes the database
 * name and that folder to SQLiteToExcel, which reports completion to an ExportCallback holding
 * this activity.
 */
package com.mivitra.GiantReports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ajts.androidmads.library.SQLiteToExcel;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import java.io.File;

import unnamed.ViewUtils;
import unnamed.ExportCallback;

public class GiantReportMenu extends AppCompatActivity {

    public static final String MY_PREFERENCES = "TuitionClassManagementSystem";
    private static final String LOG_TAG = "SearchActivity Toolbar";
    public ProgressDialog mProgress;

    public void ExcelExport(View view) {
        mProgress = new ProgressDialog(this);
        mProgress.setTitle("Exporting Data");
        mProgress.setMessage(getResources().getString(R.string.please_wait));
        String directory_path = String.valueOf(Environment.getExternalStorageDirectory());
        // Each path is appended to the builder returned by ViewUtils.makeDirAndNewBuilder, and the
        // Reports path string feeds the next call, so these steps must keep their order.
        StringBuilder reportsPath = ViewUtils.makeDirAndNewBuilder(new File(directory_path + "/TCMS"))
                .append(Environment.getExternalStorageDirectory())
                .append("/TCMS/Reports");
        StringBuilder backupPath = ViewUtils.makeDirAndNewBuilder(new File(reportsPath.toString()))
                .append(Environment.getExternalStorageDirectory())
                .append("/TCMS/Backup");
        File backupDir = new File(backupPath.toString());
        // File.mkdir creates only the final Backup segment and leaves an existing folder as it is,
        // so the TCMS parent must already exist.
        backupDir.mkdir();

        SQLiteToExcel sqliteToExcel = new SQLiteToExcel(getApplicationContext(), "com.mivitra.tuitionclassmanagementsystem.db", backupDir.toString());
        // All tables go into one workbook named TCMS.xls inside the Backup folder; success or
        // failure reaches the ExportCallback rather than this method.
        sqliteToExcel.exportAllTables("TCMS.xls", new ExportCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giant_report_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Giant Reports Menu");

        // getSupportActionBar can return null, so the up arrow is skipped and a log line written
        // instead of crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "You have got a NULL POINTER EXCEPTION");
        }
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
        getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow arrives as android.R.id.home; finishing returns to the previous
            // screen, and true marks the event handled.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void studentReportCard(View view) {
        Intent intent = new Intent(getApplicationContext(),SelectPerformanceReportBatch.class);
        startActivity(intent);
    }
}
