/*
 * Lists the students whose birthday is today and offers a choice of options per tapped row.
 * onCreate sets up the toolbar, hides the floating button and the batch spinner, and binds the
 * ListView to the shared students list. LoadData runs on every resume, and also when a request
 * with code 10 returns RESULT_OK. It reads today's birthdays from StudentDetailsDbAdapter on a
 * worker thread, then replaces students and rebinds an adapter on the UI thread. An empty result
 * opens a blocking alert rather than a toast. Tapping a row reads the id and name from its
 * TextViews and passes them to OptionSelection, which builds a three-item dialog handled by
 * BirthDayOptionListener.
 */
package com.mivitra.student_management;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.StudentListModel;
import com.mivitra.list_View_Adapter.StudentListViewAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.WhatsAppMessage;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.BirthDayFabListener;
import unnamed.BirthDayOptionListener;
import unnamed.BirthDaySearchListener;
import unnamed.EmptyAlertOkListener2;
import unnamed.ViewUtils;

public class StudentBirthDayList extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public ArrayList<StudentListModel> students = new ArrayList<StudentListModel>();
    public StudentListViewAdapter adapter;
    public ListView listView;
    public ProgressDialog progressDialog;
    public WhatsAppMessage whatsAppMessage;


    /**
     * The order of items fixes the index the listener receives from setItems: 0 is "Student Info",
     * 1 is "WhatsApp Wishes" and 2 is "Cancel". Reordering the array changes what each click does.
     */
    public void OptionSelection(String studentId,String studentName) {

        final String[] items = {"Student Info", "WhatsApp Wishes", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A TextView stands in as the dialog title so its colour and size can be set.
        // setTextSize(20) is in sp, while setPadding takes raw pixels.
        TextView titleView = new TextView(this);
        titleView.setText("Select option");
        titleView.setTextColor(getResources().getColor(R.color.indigo_500));
        titleView.setTextSize(20);
        titleView.setPadding(20, 10, 0, 0);
        builder.setCustomTitle(titleView);
        builder.setItems(items, new BirthDayOptionListener(this,studentId,studentName));

        builder.show();
    }


    public void listEmptyAlert()
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // With setCancelable(false), back and outside taps do not close the alert; only the OK
        // button, through EmptyAlertOkListener2, ends it.
        alertDialog.setMessage("Sorry it's not a party day").setCancelable(false).setPositiveButton("OK", new EmptyAlertOkListener2(this));
        AlertDialog alert = alertDialog.create();
        alert.show();

    }



    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onResume also runs after this returns, so a reload here starts a second LoadData. Each
        // task clears students before adding its own rows, so the list ends with a single copy
        // either way.
        if ((requestCode == 10) && (resultCode == RESULT_OK)) {
            new LoadData().execute();
        }

    }

        @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // The system bar is styled before setContentView; both only affect the window, so the
            // order does not depend on the layout.
            Tools.setSystemBarColor(this, android.R.color.white);
            Tools.setSystemBarLight(this);

            setContentView(R.layout.activity_students_list);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


            setTitle("Today's Birthday");

            final FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
            floatingActionButton.setOnClickListener(new BirthDayFabListener(this));
            // hide() leaves the listener attached but keeps the button from being shown or clicked
            // until something calls show().
            floatingActionButton.hide();

            getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

            whatsAppMessage = new WhatsAppMessage(this);

            progressDialog = new ProgressDialog(this);
            ViewUtils.setDialogTitle(this, R.string.loading_info, progressDialog);
            ViewUtils.setDialogMessage(this, R.string.please_wait, progressDialog);
            progressDialog.setCancelable(false);

            // The birthday query has no batch filter, so the spinner from the shared layout is
            // removed with GONE.
            Spinner batchSpinner = (Spinner) findViewById(R.id.batchSP);
            batchSpinner.setVisibility(View.GONE);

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
        final SearchView searchView = (SearchView) menu.findItem(R.id.search_patient).getActionView();
        searchView.setOnQueryTextListener(new BirthDaySearchListener(this));
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Values come from the tapped row's views, so OptionSelection gets exactly what the
        // adapter displayed for that row.
        TextView studentIdTV = (TextView) view.findViewById(R.id.studentIdTV);
        TextView studentNameTV = (TextView) view.findViewById(R.id.studentNameTV);

        OptionSelection(studentIdTV.getText().toString(), studentNameTV.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only Up is handled here and it closes the screen; every other item, including search,
        // goes to super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new task is needed each time because an AsyncTask can execute only once. Reloading
        // here refreshes the list after any returning screen.
        new LoadData().execute();
    }

    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled only on the worker thread and handed to students in onPostExecute, so the shown
         * list is never modified off the UI thread.
         */
        private final ArrayList<StudentListModel> loaded = new ArrayList<>();

        public LoadData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void... arg0) {
            // Runs on a worker thread. Rows go into loaded; the shown list is emptied and refilled
            // from it on the UI thread, so repeated loads don't duplicate rows.
            StudentDetailsDbAdapter studentDetailsDbAdapter=new StudentDetailsDbAdapter(StudentBirthDayList.this);
            studentDetailsDbAdapter.open();
            // Which rows count as today's birthday is decided inside fetchAllStudentTodayBirthday;
            // this loop just maps each row returned.
            Cursor cursor=studentDetailsDbAdapter.fetchAllStudentTodayBirthday();
            while (cursor.moveToNext()) {
                String student_id=cursor.getString(cursor.getColumnIndex("student_id"));
                String student_name=cursor.getString(cursor.getColumnIndex("student_name"));
                String student_batch_name=cursor.getString(cursor.getColumnIndex("student_batch_name"));
                String student_class_subject=cursor.getString(cursor.getColumnIndex("student_class_subject"));
                String student_mobile=cursor.getString(cursor.getColumnIndex("student_mobile"));
                // The date of birth fills the model's last slot, the one the course-completed list
                // uses for the end date.
                String student_dob=cursor.getString(cursor.getColumnIndex("student_dob"));

                loaded.add(new StudentListModel(student_id, student_name, student_mobile, student_class_subject, student_batch_name, student_dob));
            }
            // The cursor and the database adapter are both closed once every row has been read.
            cursor.close();
            studentDetailsDbAdapter.close();
            return true;
        }


        @Override
        public void onPostExecute(Boolean status) {
            students.clear();
            students.addAll(loaded);
            // An empty result shows a non-cancelable alert and then still rebinds, so rows from an
            // earlier load disappear.
            if(students.size()==0)
            {
                listEmptyAlert();
            }
            listView.requestLayout();
            // A fresh adapter over the refilled students is set on the list, rebuilding every row
            // from the current contents.
            adapter = new StudentListViewAdapter(StudentBirthDayList.this, students);
            listView.setAdapter(adapter);

        }
    }
}
