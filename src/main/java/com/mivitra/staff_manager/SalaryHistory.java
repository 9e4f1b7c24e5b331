/*
 * Shows the salary payments recorded for one staff member and lets the user add or delete them.
 * onCreate reads the staff extras, wires the list and the add button, and starts LoadSalaryData.
 * That task queries the salary register off the UI thread and rebinds the list when it finishes.
 * The same task runs again after AddSalary returns RESULT_OK and after a confirmed delete, so
 * every change on this screen ends in a full reload rather than an in-place edit of salaryList.
 * Deletion goes through two dialogs: OptionSelection offers the action and AskOption confirms it.
 */
package com.mivitra.staff_manager;

import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.SalaryHistoryListModel;
import com.mivitra.list_View_Adapter.SalaryHistoryListViewAdapter;
import com.mivitra.db.SalaryRegisterDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import java.util.ArrayList;

/**
 * Lists every salary entry for one staff member, given by the STAFF_ID and STAFF_NAME extras.
 * Tapping a row offers to delete it. The add button opens AddSalary, and the list reloads
 * when that screen returns RESULT_OK.
 */
public class SalaryHistory extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String DATEPICKER_TAG = "datepicker";
    public String staffId,staffName;
    public ArrayList<SalaryHistoryListModel> salaryList = new ArrayList<>();
    public SalaryHistoryListViewAdapter salaryListViewAdapter;
    public ListView salaryListView;
    public FloatingActionButton addFab;
    /**
     * Running sum of amount minus deduction over the loaded rows. Each LoadSalaryData run resets
     * it to zero before adding, so reloads do not carry over totals from earlier runs.
     */
    public double totalNetSalary = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary_history);
        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        Bundle extras = getIntent().getExtras();

        // Without extras both fields stay null, and the load then queries with a null staff id.
        if (extras != null) {
            staffId = extras.getString("STAFF_ID");
            staffName = extras.getString("STAFF_NAME");
        }
        getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Salary History");



        salaryListView = (ListView) findViewById(R.id.salaryListview);
        salaryListView.setOnItemClickListener(this);

        addFab = (FloatingActionButton) findViewById(R.id.fab);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SalaryHistory.this, AddSalary.class);
                // String concatenation turns a null id into the text "null", so AddSalary
                // always receives a non-null string.
                intent.putExtra("STAFF_ID", "" + staffId);
                intent.putExtra("STAFF_NAME", "" + staffName);
                // Request code 10 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 10);


            }
        });

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException exception) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }


        // First load; the list stays empty until onPostExecute swaps in the rows.
        LoadSalaryData loadData = new LoadSalaryData();
        loadData.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // Only a RESULT_OK return reloads; a cancelled AddSalary leaves the current list
                // untouched.
                if (resultCode == RESULT_OK) {
                    LoadSalaryData loadData = new LoadSalaryData();
                    loadData.execute();
                }
                break;
        }
    }

    /**
     * Reads all salary rows for staffId on a worker thread, then refills salaryList and rebinds the
     * list on the UI thread in onPostExecute.
     */
    public class LoadSalaryData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Rows are gathered here on the worker thread and copied into salaryList only in
         * onPostExecute, so the list the adapter reads changes only on the UI thread.
         */
        private final ArrayList<SalaryHistoryListModel> loaded = new ArrayList<>();
        public LoadSalaryData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void[] params) {

            SalaryRegisterDbAdapter salaryRegisterDbAdapter = new SalaryRegisterDbAdapter(SalaryHistory.this);
            salaryRegisterDbAdapter.open();

            // The query is scoped to staffId, and each cursor row becomes one list entry.
            Cursor c = salaryRegisterDbAdapter.fetchAllSalaryDetails(staffId);
            Log.i("Print Data", "" + staffId);
            totalNetSalary = 0;

            while (c.moveToNext()) {

                    String salary_id = c.getString(c.getColumnIndex("salary_id"));
                    String salary_from_date = c.getString(c.getColumnIndex("salary_from_date"));
                    String salary_to_date = c.getString(c.getColumnIndex("salary_to_date"));

                    // Prefixing "0" lets an empty stored value parse as 0.0 and leaves plain
                    // numbers intact: "1500" becomes "01500", which parses to 1500.0.
                    Double amount = Double.parseDouble("0" + c.getString(c.getColumnIndex("amount")));
                    Double deduction = Double.parseDouble("0" + c.getString(c.getColumnIndex("deduction")));
                    // For example, amount 1500.0 and deduction 200.0 give 1300.0. The model
                    // receives the double's string form, so the list shows "1300.0".
                    double netAmount = amount - deduction;

                    String added_datetime = c.getString(c.getColumnIndex("added_datetime"));

                    totalNetSalary += netAmount;

                    // Every loaded row is labelled "PAID"; the status is not read from the cursor.
                    loaded.add(new SalaryHistoryListModel(salary_id, salary_from_date,salary_to_date, "PAID", "" + amount, "" + deduction, "" + netAmount, added_datetime));

            }

            // The cursor is closed before the database adapter that produced it.
            c.close();
            salaryRegisterDbAdapter.close();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
                salaryList.clear();
                salaryList.addAll(loaded);

                salaryListView.requestLayout();
                // Each load sets a fresh adapter over the refilled salaryList, so the list always
                // shows the latest query result.
                salaryListViewAdapter = new SalaryHistoryListViewAdapter(SalaryHistory.this, salaryList);
                salaryListView.setAdapter(salaryListViewAdapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow just closes this screen without setting a result.
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The id is taken from the tapped row's own TextView, not looked up in salaryList by
        // position.
        TextView salaryIdTV = (TextView) view.findViewById(R.id.salaryIdTextView);
        String salaryId = salaryIdTV.getText().toString();
        OptionSelection(salaryId);

    }

    /**
     * Builds the confirmation dialog but does not show it; the caller calls show(). The positive
     * button deletes the row by id, closes the database adapter, then reruns LoadSalaryData so the
     * deleted entry leaves the list.
     */
    public AlertDialog AskOption(final String salary_id) {
        return new AlertDialog.Builder(this)
                .setTitle("Do you want to Delete")
                .setMessage("This will delete entry from earning report also !!!")
                .setIcon(R.drawable.ic_action_delete)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        SalaryRegisterDbAdapter salaryRegisterDbAdapter = new SalaryRegisterDbAdapter(SalaryHistory.this);
                        salaryRegisterDbAdapter.open();
                        salaryRegisterDbAdapter.deleteSalaryDetails(salary_id);
                        salaryRegisterDbAdapter.close();

                        LoadSalaryData loadData = new LoadSalaryData();
                        loadData.execute();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create();

    }

    /**
     * Shows a two-item chooser in which only position 0, "Delete Salary", leads anywhere. Choosing
     * "Cancel" falls through the switch, and the chooser closes as list dialogs do after an item
     * tap.
     */
    public void OptionSelection(final String salary_id) {
        final String[] items = {
                "Delete Salary", "Cancel"
        };
        android.app.AlertDialog.Builder alertOptions = new android.app.AlertDialog.Builder(this);
        TextView titleView = new TextView(this);
        titleView.setText("Select option");
        titleView.setTextColor(getResources().getColor(R.color.indigo_500));
        titleView.setTextSize(20);
        titleView.setPadding(20, 10, 0, 0);
        alertOptions.setCustomTitle(titleView);

        alertOptions.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int position) {
                switch (position) {

                    case 0:

                        AskOption(salary_id).show();

                        break;
                }
            }

        });
        alertOptions.show();
    }

}
