/*
 * Lists students, either all of them or those of one batch, and opens a student's profile when a
 * row is tapped. onCreate sets up the toolbar, the add button, the progress dialog and the list
 * adapter, then starts LoadBatchData. LoadBatchData reads every batch off the UI thread and hands
 * the names to the spinner through allBatches. The students are loaded by LoadData, which runs
 * from onResume and after a successful result for request code 10. LoadData reads batchFilter and
 * selectedBatchId, which this class never reassigns after setting them to empty, so with no other
 * writer every load lists all students.
 */
package com.mivitra.student_management;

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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.batch_management.BatchInfoDialog;
import com.mivitra.list_View_Adapter.StudentList2Model;
import com.mivitra.list_View_Adapter.StudentList2ViewAdapter;
import com.mivitra.db.BatchDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BatchSpinnerListener;
import unnamed.FabClickListener;
import unnamed.SearchQueryListener;
import unnamed.ViewUtils;

public class StudentList extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * batchIds and batchNames are filled in the same loop, so before allBatches runs, index i of
     * each describes the same batch.
     */
    public List<String> batchIds = new ArrayList<String>();
    public String selectedBatchId = "";
    public Spinner batchSpinner;
    public List<String> batchNames = new ArrayList<String>();
    public ListView studentListView;
    public ProgressDialog mProgress;
    /**
     * An empty batchFilter means no filter; LoadData tests only this field to choose its query.
     */
    public String batchFilter = "";
    /**
     * The adapter shows this list; LoadData refills it in place rather than replacing the
     * reference.
     */
    public ArrayList<StudentList2Model> students = new ArrayList<>();
    public StudentList2ViewAdapter studentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));

        getSharedPreferences("TuitionClassManagementSystem",MODE_PRIVATE);

        // The dialog cannot be cancelled, so it stays up until LoadData's onPostExecute dismisses
        // it.
        mProgress = new ProgressDialog(this);
        ViewUtils.setDialogTitle(this,R.string.loading_info,mProgress);
        ViewUtils.setDialogMessage(this,R.string.please_wait,mProgress);
        mProgress.setCancelable(false);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        // The cast throws ClassCastException if the view found for batchSP is not a Spinner.
        batchSpinner= (Spinner) ViewUtils.setSystemBarAndFindView(this, android.R.color.white,this,R.id.batchSP);

        studentListView=findViewById(R.id.studentsListview);
        studentAdapter=new StudentList2ViewAdapter(StudentList.this,students);
        studentListView.setAdapter(studentAdapter);
        studentListView.setOnItemClickListener(this);

        // Only the batch list is loaded here; the first student load comes from onResume, which
        // always follows onCreate.
        new LoadBatchData().execute();

    }


    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        private final ArrayList<StudentList2Model> loaded = new ArrayList<>();

        /**
         * The constructor runs on the thread that creates the task, which is the UI thread in
         * every call here, so the dialog is showing before execute starts the background work.
         */
        public LoadData(){
            mProgress.show();
            Log.i("On Resume","On Resume");

        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Rows go into loaded, which replaces the shown list on the UI thread, so repeated
            // loads replace the list instead of appending duplicate rows.

            StudentDetailsDbAdapter studentDetailsDbAdapter=new StudentDetailsDbAdapter(StudentList.this);
            studentDetailsDbAdapter.open();

            Cursor studentsCursor;
            // The test uses batchFilter, but the batch query is given selectedBatchId, so a
            // filtered load needs both fields set; a non-empty batchFilter with an empty
            // selectedBatchId still runs the batch query.
            if(batchFilter.equals("")){
                 studentsCursor=studentDetailsDbAdapter.fetchAllStudentDetails();
            }else{
                 studentsCursor=studentDetailsDbAdapter.fetchAllStudentBatchId(selectedBatchId);
            }

            while(studentsCursor.moveToNext()){
                // Each column is looked up by name, so every name here must match a column the
                // chosen query returns.
                String studentid=studentsCursor.getString(studentsCursor.getColumnIndex("student_id"));
                String studentname=studentsCursor.getString(studentsCursor.getColumnIndex("student_name"));
                String studentstatus=studentsCursor.getString(studentsCursor.getColumnIndex("student_status"));
                String studentbatchname=studentsCursor.getString(studentsCursor.getColumnIndex("student_batch_name"));
                String studentclass=studentsCursor.getString(studentsCursor.getColumnIndex("student_class_subject"));
                String studentmobile=studentsCursor.getString(studentsCursor.getColumnIndex("student_mobile"));
                String startdate=studentsCursor.getString(studentsCursor.getColumnIndex("student_start_date"));


                // The model takes mobile before class and batch name, and status last, which is a
                // different order from the reads above.
                loaded.add(new StudentList2Model(studentid,studentname,studentmobile,studentclass,studentbatchname,startdate,studentstatus));

            }

            studentsCursor.close();
            studentDetailsDbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {
            // This runs on the UI thread, where the adapter reads students, so the shared list is
            // swapped here and not in doInBackground.
            students.clear();
            students.addAll(loaded);

            studentListView.requestLayout();
            // A new adapter is built over the same students list and set again, which redraws
            // every row from the refilled data.
            studentAdapter=new StudentList2ViewAdapter(StudentList.this,students);
            studentListView.setAdapter(studentAdapter);
            studentListView.invalidateViews();
            studentListView.refreshDrawableState();

            mProgress.dismiss();
        }
    }

    public class LoadBatchData extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            // Both lists are cleared first so that a rerun does not append a second copy of every
            // batch.
            batchNames.clear();
            batchIds.clear();

            BatchDetailsDbAdapter batchDetailsDbAdapter =new BatchDetailsDbAdapter(StudentList.this);
            batchDetailsDbAdapter.open();

            Cursor batchDetailsCursor;

            batchDetailsCursor=batchDetailsDbAdapter.fetchAllBatchDetails();

            while(batchDetailsCursor.moveToNext()){
                String batchid= batchDetailsCursor.getString(batchDetailsCursor.getColumnIndex("batch_id"));
                String batchname= batchDetailsCursor.getString(batchDetailsCursor.getColumnIndex("batch_name"));

                batchIds.add(batchid);
                batchNames.add(batchname);
            }

            batchDetailsCursor.close();
            batchDetailsDbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(Boolean isSuccess) {

           allBatches();
        }
    }

    public void allBatches(){

        // The label is inserted only into batchNames, so batchIds stays one shorter. With batches
        // A and B, names are [All Batches, A, B] and ids are [idA, idB], so spinner position 2
        // matches batchIds index 1.
        batchNames.add(0,"All Batches");

        ArrayAdapter<String> batchAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,batchNames);
        batchAdapter.setDropDownViewResource(R.layout.drpdown_item);
        batchSpinner.setAdapter(batchAdapter);
        batchSpinner.setOnItemSelectedListener(new BatchSpinnerListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 returning RESULT_OK triggers a reload here; any other result leaves
        // the list as it is.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            new LoadData().execute();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        new LoadData().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id and name are read from the tapped row's text views rather than from students, so
        // the extras carry whatever the adapter displayed for that row.
        TextView studentIdTV= (TextView)view.findViewById(R.id.studentIdTV);
        TextView studentNameTV= (TextView)view.findViewById(R.id.studentNameTV);

        Intent viewStudentIntent=new Intent(this,StudentProfile.class);
        viewStudentIntent.putExtra("STUDENT_ID", studentIdTV.getText().toString());

        viewStudentIntent.putExtra("STUDENT_NAME",studentNameTV.getText().toString());
        startActivity(viewStudentIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.student_list_menu, menu);

        // The menu must have at least three items, with icons on the first two, or getItem or
        // getIcon fails. mutate keeps the tint from changing the shared icon drawable used
        // elsewhere.
        Drawable firstItemIcon=menu.getItem(0).getIcon();
        firstItemIcon.mutate();
        firstItemIcon.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        Drawable secondItemIcon=menu.getItem(1).getIcon();
        secondItemIcon.mutate();
        secondItemIcon.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);

        menu.getItem(2).setVisible(false);

        // The item with id search_patient must have a SearchView as its action view, or the cast
        // fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.search_patient).getActionView();
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if(id==R.id.action_student_list_info){
            BatchInfoDialog batchInfoDialog=new BatchInfoDialog();
            batchInfoDialog.showDialog(StudentList.this,selectedBatchId,batchFilter);
            return true;
        }

        if(id==R.id.birthday_menu){
            ViewUtils.openActivity(StudentList.this, StudentBirthDayList.class);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
