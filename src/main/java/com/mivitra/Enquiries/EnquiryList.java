/*
 * Lists enquiries read through fetchAllEnquiryDetails and offers per-row actions: view details,
 * delete, or turn the enquiry into a new student. Rows load on a background task and are swapped
 * into the shared enquiryList on the main thread. A tap stores selectedEnquiryId and opens an
 * option menu handled by OptionItemListener. showDialog fills a detail dialog from the database
 * and leaves studentName, studentMobile, enquiryStatus and smsTemplate in fields for the listeners
 * it attaches. AddStudentDetail passes the chosen enquiry's contact data to a student form, and
 * when that returns OK the delete confirmation is offered; results with code 10 trigger a reload.
 */
package com.mivitra.Enquiries;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mivitra.list_View_Adapter.EnquiryListModel;
import com.mivitra.list_View_Adapter.EnquiryListViewAdapter;
import com.mivitra.db.EnquiryRegisterDbAdapter;
import com.mivitra.student_management.AddStudentDetail;
import com.subscription.demo123.R;

import java.util.ArrayList;

import unnamed.ViewUtils;
import unnamed.SmsButtonListener;
import unnamed.StatusButtonListener;
import unnamed.AddEnquiryFabListener;
import unnamed.SearchQueryListener;
import unnamed.OptionItemListener;
import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.EmptyAlertOkListener;
import unnamed.PhoneClickListener;
import unnamed.DialogOkListener;
import unnamed.WhatsappClickListener;

public class EnquiryList extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled by showDialog from the enquiry row; empty until a detail dialog has been opened.
     */
    public String studentMobile = "";
    /**
     * SMS text for the enquiry last shown in showDialog, with all four placeholders replaced.
     */
    public String smsTemplate;
    /**
     * Stored status of the enquiry last shown, before the button label is flipped.
     */
    public String enquiryStatus = "";
    public EnquiryListViewAdapter adapter;
    /**
     * The list the adapter is built on; LoadData replaces its contents in place on the main
     * thread.
     */
    public ArrayList<EnquiryListModel> enquiryList = new ArrayList<>();
    public ListView listView;
    public SharedPreferences pref;
    /**
     * Built in onCreate with the loading title and please-wait message from resources.
     */
    public ProgressDialog progressDialog;
    /**
     * Id of the last tapped row; AddStudentDetail and the delete prompt after adding a student
     * both act on it.
     */
    public String selectedEnquiryId = "";
    public String studentName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new AddEnquiryFabListener(this));

        pref = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        ViewUtils.setDialogTitle(this, R.string.loading_info, progressDialog);
        ViewUtils.setDialogMessage(this, R.string.please_wait, progressDialog);

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        listView = (ListView) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, this, R.id.enquiryListview);
        // The list starts bound to the empty enquiryList, and LoadData fills it.
        adapter = new EnquiryListViewAdapter(this, enquiryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The database read runs in the background so onCreate does not block on it.
        new LoadData().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_batches, menu);
        // getItem(0) tints whichever item is first in the inflated menu.
        Drawable icon = menu.getItem(0).getIcon();
        // mutate gives this icon its own drawable state, so the tint does not change other users
        // of the same drawable.
        icon.mutate();
        icon.setColorFilter(getResources().getColor(R.color.titlecolor), PorterDuff.Mode.SRC_IN);
        SearchView sv = (SearchView) menu.findItem(R.id.search_patient).getActionView();
        sv.setOnQueryTextListener(new SearchQueryListener(this));


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Reads rows into its own list on a worker thread and touches enquiryList and the views only
     * in onPostExecute, which runs on the main thread. It always reports true.
     */
    public class LoadData extends AsyncTask<Void, Void, Boolean> {
        private final ArrayList<EnquiryListModel> loaded = new ArrayList<>();

        @Override
        public Boolean doInBackground(Void... voids) {

            String pId = "";
            String pName = "";
            String pMobile = "";
            String pTopic = "";
            String pDate = "";
            String pStatus = "";

            // A new adapter is opened per load; cursor and adapter are closed once all rows are
            // read.
            EnquiryRegisterDbAdapter dbAdapter = new EnquiryRegisterDbAdapter(EnquiryList.this);
            dbAdapter.open();
            Cursor cur = dbAdapter.fetchAllEnquiryDetails();

            while (cur.moveToNext()) {
                pId = cur.getString(cur.getColumnIndex("enquiry_id"));
                pName = cur.getString(cur.getColumnIndex("student_name"));
                pMobile = cur.getString(cur.getColumnIndex("student_mobile"));
                pDate = cur.getString(cur.getColumnIndex("enquiry_date"));
                pTopic = cur.getString(cur.getColumnIndex("enquiry_topic"));
                pStatus = cur.getString(cur.getColumnIndex("enquiry_status"));

                // The model takes topic before status and date, which differs from the order the
                // columns are read above.
                loaded.add(new EnquiryListModel(pId, pName, pMobile, pTopic, pStatus, pDate));
            }

            cur.close();
            dbAdapter.close();

            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Clearing and then copying keeps the same list object, so a reload after request code
            // 10 does not pile up duplicates.
            enquiryList.clear();
            enquiryList.addAll(loaded);
            // An empty result shows a non-cancellable alert whose OK is handled by
            // EmptyAlertOkListener.
            if (enquiryList.size() == 0) {
                listEmptyAlert();
            }
            adapter = new EnquiryListViewAdapter(EnquiryList.this, enquiryList);
            listView.setAdapter(adapter);
            listView.invalidateViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The id comes from the tapped row's studentIdTV text, not from position i, so it relies
        // on that view holding the enquiry id.
        TextView id = view.findViewById(R.id.studentIdTV);
        selectedEnquiryId = id.getText().toString();
        OptionSelection(id.getText().toString());
    }

    public void listEmptyAlert() {
        android.app.AlertDialog.Builder altDial = new android.app.AlertDialog.Builder(this);
        altDial.setMessage(getResources().getString(R.string.empty_enquiry_list_alert)).setCancelable(false)
                .setPositiveButton("OK",new EmptyAlertOkListener(this));
        android.app.AlertDialog alert = altDial.create();
        alert.show();
    }

    /**
     * Builds a detail dialog for one enquiry, read synchronously on the main thread. As a side
     * effect it sets studentName, studentMobile, enquiryStatus and smsTemplate, so those fields
     * describe the last enquiry shown.
     */
    public void showDialog(final String enquiryId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_enquiry_info);

        final TextView tvEnquiryNumber = dialog.findViewById(R.id.enquiryNumberTV);
        final TextView tvStudentName = dialog.findViewById(R.id.studentNameTV);
        final TextView tvAddress = dialog.findViewById(R.id.addressTV);
        final TextView tvMobile = dialog.findViewById(R.id.mobileTV);
        final TextView tvTopic = dialog.findViewById(R.id.enquiryTopicTV);
        final TextView tvDate = dialog.findViewById(R.id.enquiryDateTV);
        final TextView tvHow = dialog.findViewById(R.id.howDidTV);
        final TextView tvComments = dialog.findViewById(R.id.enquiryCommentsTV);
        final ImageView ivWhatsapp = dialog.findViewById(R.id.whatsappIMG);
        final ImageView ivSms = dialog.findViewById(R.id.smsIMG);

        final Button btnOk = dialog.findViewById(R.id.okBT);
        final Button btnStatus = dialog.findViewById(R.id.statusBT);


        // Underlined so the number reads as tappable; taps go to PhoneClickListener.
        tvMobile.setPaintFlags(tvMobile.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvMobile.setOnClickListener(new PhoneClickListener(this));

        EnquiryRegisterDbAdapter dbAdapter = new EnquiryRegisterDbAdapter(EnquiryList.this);
        dbAdapter.open();
        Cursor cur = dbAdapter.fetchEnquiryDetails(enquiryId);
        // If several rows match, the last one wins; if none match, the views keep their layout
        // text and the fields keep earlier values.
        while (cur.moveToNext()) {
            tvEnquiryNumber.setText(cur.getString(cur.getColumnIndex("enquiry_id")));
            studentName = cur.getString(cur.getColumnIndex("student_name"));
            tvStudentName.setText(studentName);
            tvAddress.setText(cur.getString(cur.getColumnIndex("student_address")));
            tvDate.setText(cur.getString(cur.getColumnIndex("enquiry_date")));
            studentMobile = cur.getString(cur.getColumnIndex("student_mobile"));
            tvMobile.setText(cur.getString(cur.getColumnIndex("student_mobile")));
            tvTopic.setText(cur.getString(cur.getColumnIndex("enquiry_topic")));
            tvHow.setText(cur.getString(cur.getColumnIndex("enquiry_reference")));
            tvComments.setText(cur.getString(cur.getColumnIndex("enquiry_comments")));
            enquiryStatus = cur.getString(cur.getColumnIndex("enquiry_status"));

            btnStatus.setText(cur.getString(cur.getColumnIndex("enquiry_status")));
        }
        cur.close();
        dbAdapter.close();

        btnOk.setOnClickListener(new DialogOkListener(this,dialog));

        // Unlike the template fill in AddEnquiryDetail, [DATE] here gets the enquiry date shown in
        // the dialog.
        smsTemplate = pref.getString("enquiry_add_sms", "Welcome [STUDENT_NAME] to [ACADEMY_NAME]\nYou came to our academy enquiry for [ENQUIRY_TOPIC] on [DATE]");

        smsTemplate = smsTemplate.replace("[STUDENT_NAME]", studentName);
        smsTemplate = smsTemplate.replace("[ACADEMY_NAME]", pref.getString("user_academy_name", ""));
        smsTemplate = smsTemplate.replace("[DATE]", tvDate.getText().toString());
        smsTemplate = smsTemplate.replace("[ENQUIRY_TOPIC]", tvTopic.getText().toString());

        ivWhatsapp.setOnClickListener(new WhatsappClickListener(this));
        ivSms.setOnClickListener(new SmsButtonListener(this));

        // The button shows the status to switch to: a stored OPEN shows CLOSE on red, and any
        // other value shows OPEN on green.
        if (btnStatus.getText().toString().equals("OPEN")) {
            btnStatus.setText("CLOSE");
            btnStatus.setBackgroundColor(getResources().getColor(R.color.main_red));
        } else {
            btnStatus.setText("OPEN");
            btnStatus.setBackgroundColor(getResources().getColor(R.color.main_green));
        }
        btnStatus.setOnClickListener(new StatusButtonListener(this,enquiryId,dialog));

        // Set after the content so the dialog spans the screen width while its height follows the
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }




    /**
     * setItems passes the tapped index, 0 for Enquiry Detail up to 2 for Add Student, to
     * OptionItemListener along with the enquiry id.
     */
    public void OptionSelection(final String enquiryId){
        final String[] options = new String[]{"Enquiry Detail","Delete Enquiry","Add Student"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        TextView title = new TextView(this);
        title.setText("Select option");
        title.setTextColor(getResources().getColor(R.color.indigo_500));
        // Size 20 is in sp; the padding of 20 left and 10 top is in raw pixels.
        title.setTextSize(20);
        title.setPadding(20,10,0,0);
        builder.setCustomTitle(title);
        builder.setItems(options,new OptionItemListener(this, enquiryId));
        builder.show();
    }

    /**
     * Returns the delete confirmation without showing it, so callers must call show. Delete goes
     * to DeleteConfirmListener with the id, and cancel goes to DeleteCancelListener.
     */
    public AlertDialog AskOption(final String enquiryId)
    {
        return new AlertDialog.Builder(this)
                //set message, title, and icon
                .setTitle("Do you want to Delete")
                .setMessage("This will delete enquiry record !!!")
                .setIcon(R.drawable.ic_action_delete)

                .setPositiveButton("Delete", new DeleteConfirmListener(this,enquiryId))

                .setNegativeButton("cancel", new DeleteCancelListener(this))
                .create();

    }

    /**
     * Reads name, address and mobile for selectedEnquiryId and starts the student form with them
     * under code 11. If no row matches, empty strings are sent. These locals shadow the
     * studentName and studentMobile fields, which stay unchanged.
     */
    public void AddStudentDetail(){
        String studentName = "";
        String studentMobile = "";
        String studentAddress = "";

        EnquiryRegisterDbAdapter dbAdapter = new EnquiryRegisterDbAdapter(this);
        dbAdapter.open();

        Cursor cur = dbAdapter.fetchEnquiryDetails(selectedEnquiryId);

        while (cur.moveToNext()){
            studentName = cur.getString(cur.getColumnIndex("student_name"));
            studentAddress = cur.getString(cur.getColumnIndex("student_address"));
            studentMobile = cur.getString(cur.getColumnIndex("student_mobile"));
        }

        cur.close();
        dbAdapter.close();

        Intent intent = new Intent(this, AddStudentDetail.class);
        intent.putExtra("STUDENT_NAME",studentName);
        intent.putExtra("STUDENT_MOBILE",studentMobile);
        intent.putExtra("STUDENT_ADDRESS",studentAddress);

        startActivityForResult(intent,11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10 with OK reloads the list from the database.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            new LoadData().execute();

        }
        // After a student is created from the enquiry, the user is asked whether to delete that
        // enquiry, still identified by selectedEnquiryId.
        if(requestCode == 11 && resultCode == RESULT_OK){
            AskOption(selectedEnquiryId).show();
        }
    }
}
