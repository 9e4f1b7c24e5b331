/*
 * Shows one student's performance records in a searchable list and lets the user add a record,
 * open one, or send the records over WhatsApp. onCreate reads the student and batch identifiers
 * from the launching intent, attaches an adapter over the shared performanceList, and starts
 * LoadData. LoadData queries the records by student id on a background thread and swaps them into
 * that list on the UI thread. Adding a record launches AddPerformance with request code 10, and a
 * RESULT_OK reply reruns LoadData so the new entry appears. Typing in the search view filters
 * whichever adapter is current at that moment.
 */
package com.mivitra.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.PerformanceListModel;
import com.mivitra.list_View_Adapter.PerformanceViewAdapter;
import com.mivitra.db.PerformanceRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.WhatsAppMessage;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.ViewUtils;

/**
 * Registered as the list's item click listener in onCreate, so row taps arrive in onItemClick.
 */
public class StudentPerformance extends AppCompatActivity implements AdapterView.OnItemClickListener{
    /**
     * Copied from the launching intent's extras in onCreate and passed on unchanged to
     * AddPerformance; studentId also selects which rows LoadData fetches, and with studentName it
     * is handed to the WhatsApp action.
     */
    public String studentId;
    public String studentName;
    public String batchId;
    public String batchName;

    /**
     * Backing list given to every adapter this activity creates; it is only cleared and refilled
     * in LoadData.onPostExecute, so it is touched on the UI thread alone.
     */
    public ArrayList<PerformanceListModel> performanceList = new ArrayList<>();
    public PerformanceViewAdapter performanceAdapter;
    public ListView performanceListView;
    public ProgressDialog progressDialog;
    public WhatsAppMessage whatsAppMessage;

    /**
     * Non-cancelable notice shown when a load finds no rows; its OK button does nothing beyond
     * closing the dialog.
     */
    public void listEmptyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("No Record found")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10, the one used by the add button, is handled; a cancelled add leaves
        // the list as it is.
        switch (requestCode){
            case (10):
                if (resultCode == Activity.RESULT_OK) {
                    new LoadData().execute();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_list);

        // Without extras all four identifiers stay null, and the title built below then reads
        // "null Performance".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            studentId = extras.getString("STUDENT_ID");
            studentName = extras.getString("STUDENT_NAME");
            batchId = extras.getString("BATCH_ID");
            batchName = extras.getString("BATCH_NAME");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
        setTitle(studentName + " Performance");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards all four identifiers so the add screen can tie the new record to this
                // student and batch; its answer arrives in onActivityResult under request code 10.
                Intent addPerformanceIntent = new Intent(StudentPerformance.this, AddPerformance.class);
                addPerformanceIntent.putExtra("STUDENT_ID", studentId);
                addPerformanceIntent.putExtra("STUDENT_NAME", studentName);
                addPerformanceIntent.putExtra("BATCH_ID", batchId);
                addPerformanceIntent.putExtra("BATCH_NAME", batchName);

                startActivityForResult(addPerformanceIntent, 10);
            }
        });

        SharedPreferences pref = this.getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        whatsAppMessage = new WhatsAppMessage(this);

        progressDialog = new ProgressDialog(this);
        ViewUtils.setDialogTitle(StudentPerformance.this, R.string.loading_info, progressDialog);
        ViewUtils.setDialogMessage(StudentPerformance.this, R.string.please_wait, progressDialog);

        // When the theme supplies no action bar, getSupportActionBar returns null; the exception
        // is caught and logged so the screen still opens, just without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        performanceListView = (ListView) findViewById(R.id.performanceListview);
        // The adapter is attached before LoadData starts, and onPostExecute later replaces it on
        // this same view.
        performanceAdapter = new PerformanceViewAdapter(this, performanceList);

        performanceListView.setAdapter(performanceAdapter);
        performanceListView.setOnItemClickListener(this);

        new LoadData().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_performance, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_patient).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Reads the performanceAdapter field on each keystroke, so after a reload it
                // filters the newly created adapter rather than the one present when the menu was
                // built.
                performanceAdapter.getFilter().filter(s);

                // Returning false leaves the search view's default handling in place.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is read from the tapped row's own text view rather than from performanceList by
        // position, so the matching record opens even when a filter has shortened or reordered the
        // visible rows.
        TextView tvPerformanceId = (TextView) view.findViewById(R.id.perforamnceIdTextView);
        String performanceId = tvPerformanceId.getText().toString();

        PerformanceDetailDialog dialog = new PerformanceDetailDialog();
        dialog.showDialog(this, performanceId);
    }

    /**
     * Collects rows into its own list off the main thread and only then replaces performanceList's
     * contents on the UI thread, so the adapter never sees a half-filled list. A new instance is
     * created for each run because an AsyncTask executes only once.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        private final ArrayList<PerformanceListModel> loaded = new ArrayList<>();

        public Boolean doInBackground(Void... args) {

                // Opens its own database adapter for each run and closes it after the cursor, so
                // nothing stays open between loads.
                PerformanceRegisterDbAdapter performanceDbAdapter = new PerformanceRegisterDbAdapter(StudentPerformance.this);
                performanceDbAdapter.open();

                //PerformanceListModel works as POJO class
                Cursor cursor = performanceDbAdapter.fetchPerformanceDetails(studentId);
                // Each row becomes one model, with columns looked up by name; rows keep the order
                // the query returns them in.
                while (cursor.moveToNext()) {

                    //Retrieve the values
                    String performanceId = cursor.getString(cursor.getColumnIndex("performance_id"));
                    String totalRating = cursor.getString(cursor.getColumnIndex("total_rating"));
                    String behaviour = cursor.getString(cursor.getColumnIndex("behaviour"));
                    String intelligence = cursor.getString(cursor.getColumnIndex("intelligence"));
                    String punctuality = cursor.getString(cursor.getColumnIndex("punctuality"));
                    String taskCompletion = cursor.getString(cursor.getColumnIndex("task_completion"));
                    String addDate = cursor.getString(cursor.getColumnIndex("date"));

                    //Add the performance record to the array list
                    loaded.add(new PerformanceListModel(performanceId,
                            totalRating,
                            behaviour,
                            intelligence,
                            punctuality,
                            taskCompletion,
                            addDate));
                }

                cursor.close();
                performanceDbAdapter.close();
                return true;
        }

        public void onPostExecute(Boolean result) {
            // Clearing first makes a reload replace rather than append: three stored records plus
            // one newly added yields four rows, not seven.
            performanceList.clear();//Clear the performance list
            performanceList.addAll(loaded);
            if(performanceList.size() == 0){
                listEmptyAlert();
            }

            // A fresh adapter is built even when the list is empty, which also drops any filter
            // applied to the previous adapter.
            performanceAdapter = new PerformanceViewAdapter(StudentPerformance.this, performanceList);
            performanceListView.setAdapter(performanceAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up navigation simply finishes this screen.
            finish();
            return true;
        }

        switch (id) {
            case R.id.action_whats_app:

                // Hands the performanceList field together with the student's id and name to the
                // WhatsApp helper.
                whatsAppMessage.PerformanceData(studentId, studentName, performanceList);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
