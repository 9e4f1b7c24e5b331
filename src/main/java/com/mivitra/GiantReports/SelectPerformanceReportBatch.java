/*
 * Lists the active batches from the database so the user can pick one for a performance report,
 * then opens StudentPerformanceData for it. onCreate binds an adapter over the empty batches list
 * and starts LoadData. LoadData reads rows off the UI thread into its own list and, only in
 * onPostExecute, copies them into batches, rebinds a fresh adapter and shows an alert when nothing
 * came back. Tapping a row sends that row's batch id and name as intent extras, and the toolbar
 * search view hands its query text to SearchQueryListener2.
 */
package com.mivitra.GiantReports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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

import com.mivitra.list_View_Adapter.BatchListModel;
import com.mivitra.list_View_Adapter.BatchListViewAdapter;
import com.mivitra.db.BatchDetailsDbAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.ViewUtils;
import unnamed.SearchQueryListener2;
import unnamed.OkClickListener;

public class SelectPerformanceReportBatch extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public BatchListViewAdapter adapter;
    /**
     * Backing list for the adapters; this class only changes it in place, so every adapter built
     * over it sees the same object.
     */
    public ArrayList<BatchListModel> batches = new ArrayList<BatchListModel>();
    public ListView listView;
    public ProgressDialog progressDialog;

    public void listEmptyAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SelectPerformanceReportBatch.this);
        builder.setMessage(getResources().getString(R.string.empty_batch_list_alert_1));
        // Not cancelable, so the dialog closes only through the OK button handled by
        // OkClickListener.
        builder.setCancelable(false);
        builder.setPositiveButton("OK",new OkClickListener(this));
        AlertDialog alert = builder.create();
        // The load can finish after the user has left, and showing a dialog on a finishing
        // activity fails because its window is being torn down.
        if (!isFinishing()) { // check if activity is finished
            alert.show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_batch);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Select Batch Name");

        getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(SelectPerformanceReportBatch.this);
        ViewUtils.setDialogTitle(SelectPerformanceReportBatch.this,R.string.loading_info,progressDialog);
        ViewUtils.setDialogMessage(SelectPerformanceReportBatch.this,R.string.please_wait,progressDialog);


        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e(LOG_TAG, "You have got a NULL POINTER EXCEPTION");
        }

        listView = (ListView) ViewUtils.setSystemBarAndFindView(this,android.R.color.white,this,R.id.batchListview);
        // Bound to the still empty list so the screen has an adapter before LoadData finishes; the
        // activity itself handles item clicks.
        adapter = new BatchListViewAdapter(this, batches);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        new LoadData().execute();

    }
    private static final String LOG_TAG = "SearchActivity Toolbar";
    private static final String MY_PREFERENCES = "TuitionClassManagementSystem";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_batches, menu);
        // Assumes search_batches has at least one item; the first item's icon is the one tinted
        // with the title color.
        final Drawable searchIcon = menu.getItem(0).getIcon();

        // mutate gives this icon its own state, so the color filter does not tint other users of
        // the same drawable resource.
        searchIcon.mutate();
        searchIcon.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        SearchView searchView =
                (SearchView) menu.findItem(R.id.search_patient)
                        .getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener2(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Id and name come from the tapped row's own text views, so the extras carry exactly what
        // the adapter bound to that row, not a lookup into batches by position.
        TextView batchIdTextView = view.findViewById(R.id.batchIdTextView);
        TextView batchNameTextView = view.findViewById(R.id.batchNameTextView);
        Intent intent=new Intent(SelectPerformanceReportBatch.this,StudentPerformanceData.class);
        intent.putExtra("BATCH_ID",batchIdTextView.getText().toString());
        intent.putExtra("BATCH_NAME",batchNameTextView.getText().toString());
        startActivity(intent);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled only on the background thread and read only after it finishes, so batches is not
         * touched while the adapter may be drawing it.
         */
        private final ArrayList<BatchListModel> loaded = new ArrayList<>();

        @Override
        public Boolean doInBackground(Void... voids) {
            final BatchDetailsDbAdapter batchDetailsDbAdapter = new BatchDetailsDbAdapter(SelectPerformanceReportBatch.this);
            batchDetailsDbAdapter.open();
            // Each cursor row becomes a BatchListModel of id, name, time and status, in the order
            // fetchActiveBatchDetails returns them.
            Cursor cursor = batchDetailsDbAdapter.fetchActiveBatchDetails();
            while (cursor.moveToNext()) {

                loaded.add(new BatchListModel(cursor.getString(cursor.getColumnIndex("batch_id")),
                        cursor.getString(cursor.getColumnIndex("batch_name")),
                        cursor.getString(cursor.getColumnIndex("batch_time")),
                        cursor.getString(cursor.getColumnIndex("batch_status"))));
            }
            cursor.close();
            batchDetailsDbAdapter.close();


            // Always true; onPostExecute does not look at the value.
            return true;
        }

        @Override
        public void onPostExecute(Boolean dataFetchSuccessful) {
            // Clearing before adding keeps a second run from duplicating rows.
            batches.clear();
            batches.addAll(loaded);

            // Runs on the UI thread after doInBackground has filled loaded.
            if (batches.size() == 0) {
                listEmptyAlert();
            }
            // A new adapter over batches plus invalidateViews makes every visible row redraw from
            // the loaded data.
            adapter = new BatchListViewAdapter(SelectPerformanceReportBatch.this, batches);
            listView.setAdapter(adapter);
            listView.invalidateViews();
        }

    }

}
