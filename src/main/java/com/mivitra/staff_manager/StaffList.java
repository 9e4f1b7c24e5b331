/*
 * Lists the staff rows returned by fetchAllStaffDetails and opens a profile screen for the tapped
 * row. onCreate binds an adapter to the shared staffModels list while it is still empty. Each
 * onResume, and each request-code-10 result with RESULT_OK, starts a new LoadData task that reads
 * the table in the background and rebinds the list on the UI thread. The floating button and the
 * search box hand their events to listener objects that receive this activity. A tapped row's id
 * and name travel to StaffProfile as STAFF_ID and STAFF_NAME extras.
 */
package com.mivitra.staff_manager;

import android.app.ProgressDialog;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.StaffListModel;
import com.mivitra.list_View_Adapter.StaffListViewAdapter;
import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.StaffSearchListener;
import unnamed.ViewUtils;
import unnamed.StaffFabClickListener;

public class StaffList extends AppCompatActivity implements AdapterView.OnItemClickListener {


    /**
     * Built in onCreate with a loading title and a please-wait message; setCancelable(false) means
     * the back key cannot dismiss it while it is shown.
     */
    public ProgressDialog progressDialog;

    public StaffListViewAdapter staffAdapter;
    public ListView staffListView;
    /**
     * Backing list for every adapter made here; this class refills it in place in onPostExecute
     * rather than reassigning it.
     */
    public ArrayList<StaffListModel> staffModels = new ArrayList<>();


    /**
     * Reads the staff table off the UI thread, then refills staffModels and rebinds the list on the
     * UI thread. It runs from onResume and after a request-code-10 result that returned RESULT_OK.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Rows gathered on the background thread land here first, so staffModels, which the list
         * view reads, is not changed off the UI thread.
         */
        private final ArrayList<StaffListModel> loaded = new ArrayList<>();
        public LoadData(){
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void... voids) {

            StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(StaffList.this);
            staffDetailsDbAdapter.open();
            Cursor cursor=staffDetailsDbAdapter.fetchAllStaffDetails();
            String staffid="";
            String staffname="";
            String staffMobileNumber="";
            String staffspecilisation="";
            String stafftype="";
            String joindate="";
            String staffstatus="";
            // moveToNext starts before the first row, so this visits each row once; an empty table
            // leaves loaded empty and the list shows no rows.
            while (cursor.moveToNext()){
                staffid=cursor.getString(cursor.getColumnIndex("staff_id"));
                staffname=cursor.getString(cursor.getColumnIndex("staff_name"));
                staffstatus=cursor.getString(cursor.getColumnIndex("staff_status"));
                stafftype=cursor.getString(cursor.getColumnIndex("staff_type"));
                staffspecilisation=cursor.getString(cursor.getColumnIndex("staff_specialisation"));
                staffMobileNumber=cursor.getString(cursor.getColumnIndex("staff_mobile"));
                joindate="";
                loaded.add(new StaffListModel(staffid,staffname,staffMobileNumber,staffspecilisation,stafftype,joindate,staffstatus));
            }
            // Cursor and database are closed before returning, since onPostExecute needs only the
            // copied models.
            cursor.close();
            staffDetailsDbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(final Boolean success) {
            // Clearing before addAll keeps rows from doubling when two loads finish one after the
            // other, as after a request-code-10 result followed by onResume: each task replaces
            // the content with its own full copy of the table.
            staffModels.clear();
            staffModels.addAll(loaded);

            staffListView.requestLayout();
            // A fresh adapter is bound over the same staffModels list each time, and
            // invalidateViews then redraws the visible rows.
            staffAdapter = new StaffListViewAdapter(StaffList.this, staffModels);
            staffListView.setAdapter(staffAdapter);
            staffListView.invalidateViews();


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so each resume creates a new LoadData;
        // reloading here picks up changes made while other screens were in front.
        new LoadData().execute((Void) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);



        // Android delivers this result just before onResume, which starts its own load as well;
        // onPostExecute clears first, so the two loads do not duplicate rows.
        if(requestCode==10){
            if(resultCode==RESULT_OK){
                new LoadData().execute((Void) null);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new StaffFabClickListener(this));

        getSharedPreferences("TuitionClassManagementSystem",MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        ViewUtils.setDialogTitle(this, R.string.loading_info, progressDialog);
        ViewUtils.setDialogMessage(this, R.string.please_wait, progressDialog);
        progressDialog.setCancelable(false);

        // The catch covers a missing action bar: the screen still works, only without the up arrow
        // that onOptionsItemSelected handles as android.R.id.home.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch(NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);


        // Bound to the still-empty staffModels so the list exists before the first LoadData
        // finishes; rows appear once onPostExecute rebinds.
        staffAdapter = new StaffListViewAdapter(StaffList.this, staffModels);
        staffListView=(ListView) findViewById(R.id.staffListview);
        staffListView.setAdapter(staffAdapter);
        staffListView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_batches, menu);

        Drawable drawable = menu.getItem(0).getIcon();
        // mutate() gives this icon its own drawable state, so the tint applied next does not
        // change other places that share the same icon resource.
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        // The search item's action view is a SearchView; its query text events go to
        // StaffSearchListener together with this activity.
        final SearchView searchView = (SearchView) menu.findItem(R.id.search_patient).getActionView();


        searchView.setOnQueryTextListener(new StaffSearchListener(this));

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                // The up arrow closes this screen and returns to the previous one.
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Id and name come from the tapped row's own TextViews, not from staffModels by position,
        // so the extras match what the row shows.
        TextView staffId = (TextView) view.findViewById(R.id.studentIdTV);
        TextView staffName = (TextView) view.findViewById(R.id.studentNameTV);

        Intent myIntent = new Intent(StaffList.this, StaffProfile.class);
        myIntent.putExtra("STAFF_ID", staffId.getText().toString());
        myIntent.putExtra("STAFF_NAME", staffName.getText().toString());
        // StaffProfile reads these two extras in onCreate to load the mobile number and to pass
        // them on to its own screens.
        startActivity(myIntent);
    }
}
