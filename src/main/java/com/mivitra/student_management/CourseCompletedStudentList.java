/*
 * Shows the students whose course is complete in a searchable list and opens a student's profile
 * when a row is tapped. onCreate sets up the toolbar, hides the batch spinner and the floating
 * button, and binds the ListView to the shared students list through a StudentListViewAdapter.
 * Each onResume starts a new LoadData, which reads rows from StudentDetailsDbAdapter on a worker
 * thread into its own buffer. On the UI thread it then swaps them into students and rebinds a
 * fresh adapter. onItemClick takes the id and name from the tapped row's TextViews rather than
 * from students, so it depends on the row layout containing studentIdTV and studentNameTV.
 */
package com.mivitra.student_management;

import android.annotation.SuppressLint;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.StudentListModel;
import com.mivitra.list_View_Adapter.StudentListViewAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.CourseCompletedFabListener;
import unnamed.CourseCompletedSearchListener;
import unnamed.ViewUtils;

public class CourseCompletedStudentList extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Shared by the adapter and LoadData; it is only changed on the UI thread, in onPostExecute,
     * so the ListView never sees a half-filled list while the query runs.
     */
    public ArrayList<StudentListModel> students = new ArrayList<StudentListModel>();
    public StudentListViewAdapter adapter;
    public ListView listView;
    public ProgressDialog progressDialog;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_list);
        setTitle("Students List");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        // The listener is attached, but the button is made INVISIBLE below, and an invisible view
        // receives no clicks, so the listener only acts if other code shows the button again.
        floatingActionButton.setOnClickListener(new CourseCompletedFabListener(this));

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        Spinner batchSpinner = (Spinner) findViewById(R.id.batchSP);
        // The list is queried without any batch filter, so the batch spinner from the shared
        // activity_students_list layout is removed from the layout entirely (GONE, not just
        // hidden).
        batchSpinner.setVisibility(View.GONE);
        floatingActionButton.setVisibility(View.INVISIBLE);

        getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        progressDialog=new ProgressDialog(this);
        ViewUtils.setDialogTitle(this, R.string.loading_info, progressDialog);
        ViewUtils.setDialogMessage(this, R.string.please_wait, progressDialog);
        progressDialog.setCancelable(false);


        // getSupportActionBar() returns null when no action bar is set; the catch logs that case
        // instead of crashing onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        listView = (ListView) findViewById(R.id.studentsListview);
        adapter = new StudentListViewAdapter(this, students);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_batches, menu);
        // Assumes the inflated menu has at least one item and that its first item has an icon; a
        // null icon would throw at mutate().
        MenuItem item = menu.getItem(0);
        Drawable drawable = item.getIcon();
        // mutate() gives this drawable its own state, so the colour filter tints only this menu
        // icon and not other users of the same icon resource.
        drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        final SearchView searchView = (SearchView) menu.findItem(R.id.search_patient).getActionView();
        searchView.setOnQueryTextListener(new CourseCompletedSearchListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Id and name come from the row's views, so the profile gets exactly what the adapter
        // displayed for that position.
        TextView studentIdTV = (TextView) view.findViewById(R.id.studentIdTV);
        TextView studentNameTV=(TextView) view.findViewById(R.id.studentNameTV);
        Intent profileIntent = new Intent(CourseCompletedStudentList.this, StudentProfile.class);
        profileIntent.putExtra("STUDENT_ID", studentIdTV.getText().toString());
        profileIntent.putExtra("STUDENT_NAME", studentNameTV.getText().toString());
        startActivity(profileIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the Up button is handled here: it finishes this activity instead of navigating to a
        // declared parent. Any other item goes to super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // An AsyncTask instance can execute only once, so each resume needs a new one. Re-querying
        // on every resume shows changes made in the profile screen.
        new LoadData().execute();
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Per-task buffer filled on the worker thread, so the background code never touches
         * students.
         */
        private final ArrayList<StudentListModel> loaded = new ArrayList<>();

        public LoadData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void... arg0) {
            // Runs on a worker thread. Rows go into loaded; the shown list is emptied and refilled
            // from it on the UI thread, so repeated loads don't add rows twice.
            StudentDetailsDbAdapter studentDetailsDbAdapter=new StudentDetailsDbAdapter(CourseCompletedStudentList.this);
            studentDetailsDbAdapter.open();
            Cursor cursor=studentDetailsDbAdapter.fetchCourseCompletedStudent();
            while (cursor.moveToNext()) {
                String student_id=cursor.getString(cursor.getColumnIndex("student_id"));
                String student_name=cursor.getString(cursor.getColumnIndex("student_name"));
                String student_batch_name=cursor.getString(cursor.getColumnIndex("student_batch_name"));
                String student_class_subject=cursor.getString(cursor.getColumnIndex("student_class_subject"));
                String student_mobile=cursor.getString(cursor.getColumnIndex("student_mobile"));
                // The course end date goes into the model's last constructor slot, the same slot
                // the birthday list fills with the date of birth.
                String course_end_date_string=cursor.getString(cursor.getColumnIndex("student_end_date"));

                loaded.add(new StudentListModel(student_id, student_name, student_mobile, student_class_subject, student_batch_name, course_end_date_string));
            }
            // The cursor is closed before its database adapter, releasing both on every run that
            // gets this far.
            cursor.close();
            studentDetailsDbAdapter.close();
            return true;
        }


        @Override
        public void onPostExecute(Boolean status) {
            // Clearing first keeps repeated loads from stacking up: two resumes that each read 3
            // rows leave 3 rows, not 6.
            students.clear();
            students.addAll(loaded);
            // An empty result still falls through and rebinds, so stale rows from an earlier load
            // are removed and a toast explains the blank list.
            if(students.size()==0)
            {
                ViewUtils.showToast(CourseCompletedStudentList.this,"No Record Found", Toast.LENGTH_LONG);
            }
            listView.requestLayout();
            // A new adapter is built over the refilled students and set on the list, so the view
            // is rebuilt from the current contents.
            adapter = new StudentListViewAdapter(CourseCompletedStudentList.this, students);
            listView.setAdapter(adapter);
            listView.invalidateViews();

        }
    }
}
