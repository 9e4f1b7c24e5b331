/*
 * Loads every staff_details row into StaffListModel objects and shows them with the searchable
 * staff adapter. A tap opens SalaryHistory for that member. The rows are read fully before the
 * database helper is closed, and the list is fixed until the activity is created again.
 */
package com.mivitra.staff_manager;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.list_View_Adapter.StaffListModel;
import com.mivitra.list_View_Adapter.StaffListViewAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;

/**
 * Lists every staff member; tapping one opens their SalaryHistory.
 */
public class StaffSalaryList extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("Staff Salary");
        // The shared staff-list layout has a floating button, which this screen hides.
        findViewById(R.id.fab).setVisibility(View.GONE);

        ArrayList<StaffListModel> staffModels = new ArrayList<>();
        StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(this);
        staffDetailsDbAdapter.open();
        // Runs synchronously on the main thread, so a large table delays the first draw.
        Cursor cursor = staffDetailsDbAdapter.fetchAllStaffDetails();
        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a missing column, and getString would then throw. The
            // join date is passed as "" because it is not read here.
            staffModels.add(new StaffListModel(cursor.getString(cursor.getColumnIndex("staff_id")),
                    cursor.getString(cursor.getColumnIndex("staff_name")), cursor.getString(cursor.getColumnIndex("staff_mobile")),
                    cursor.getString(cursor.getColumnIndex("staff_specialisation")), cursor.getString(cursor.getColumnIndex("staff_type")),
                    "", cursor.getString(cursor.getColumnIndex("staff_status"))));
        }
        // Closing comes after the loop, because the cursor must be fully read before its database
        // closes.
        staffDetailsDbAdapter.close();

        ListView staffListView = (ListView) findViewById(R.id.staffListview);
        staffListView.setAdapter(new StaffListViewAdapter(this, staffModels));
        staffListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter's getItem, so after a search filter it
        // returns the filtered row at that position, not the one from the full list.
        StaffListModel staff = (StaffListModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, SalaryHistory.class);
        // The ID and name are sent under the keys STAFF_ID and STAFF_NAME for the opened screen.
        intent.putExtra("STAFF_ID", staff.getStaffId());
        intent.putExtra("STAFF_NAME", staff.getStaffName());
        startActivity(intent);
    }
}
