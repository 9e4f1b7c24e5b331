/*
 * Shows one student's profile, given the student's id and name as intent extras. onCreate reads
 * those extras, looks up the mobile number synchronously through loadData, then sets up the
 * toolbar and a ViewPager holding a StudentPerformanceFragment. The other public methods take a
 * View; they open other student screens, build and open an ID card PDF, or act on the mobile
 * number. When the number is still null, the message, call and WhatsApp actions only rerun
 * loadData, so a second tap is needed. Activity results are posted to ActivityResultBus.
 */
package com.mivitra.student_management;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.mivitra.PDF_Reports.StudentsIDCardPDF;
import com.mivitra.list_View_Adapter.ViewPagerAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.itextpdf.text.DocumentException;
import com.subscription.demo123.R;

import java.io.File;
import java.io.FileNotFoundException;

import unnamed.DeleteCancelListener;
import unnamed.DeleteConfirmListener;
import unnamed.ViewUtils;

public class StudentProfile extends AppCompatActivity {

    /**
     * Each StudentProfile holds its own student's values, which stay null until loadData finds
     * the row. The message, call and WhatsApp actions test studentmobilenumber for null.
     */
    public String studentmobilenumber;
    public ViewPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String studentId;
    public String studentName;
    public StudentPerformanceFragment performanceFragment;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);

        // Without extras, studentId and studentName stay null, and that null is passed to loadData
        // and to every screen opened from here.
        Bundle b = getIntent().getExtras();
        if(b != null){
            studentId = b.getString("STUDENT_ID");
            studentName= b.getString("STUDENT_NAME");
        }

        preferences=getSharedPreferences("TuitionClassManagementSystem",MODE_PRIVATE);
        // The query runs on the UI thread before the layout work below.
        loadData(studentId);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Student Management");

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        viewPager= (ViewPager) ViewUtils.setSystemBarAndFindView(this, android.R.color.white,this,R.id.viewpager);
        // Keeps one page on each side of the current one alive instead of destroying it.
        viewPager.setOffscreenPageLimit(1);
        setupViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        // The fragment reads the id and name from this bundle, so these keys must match the ones
        // it looks up.
        Bundle bundle=new Bundle();
        bundle.putString("STUDENT_ID",studentId);
        bundle.putString("STUDENT_NAME",studentName);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        performanceFragment=new StudentPerformanceFragment();
        performanceFragment.setArguments(bundle);

        pagerAdapter.addFragment(performanceFragment, "Performance");
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * studentProfile, studentAttendance and StudentFeesFragment each start the named class as an
     * activity with the same two extras this screen received.
     */
    public void studentProfile(View view){
        Intent profileIntent= new Intent(StudentProfile.this,StudentProfileFragment.class);
        profileIntent.putExtra("STUDENT_ID",studentId);
        profileIntent.putExtra("STUDENT_NAME",studentName);
        startActivity(profileIntent);
    }

    public void studentAttendance(View view){
        Intent attendanceIntent= new Intent(StudentProfile.this,StudentAttendanceFragment.class);
        attendanceIntent.putExtra("STUDENT_ID",studentId);
        attendanceIntent.putExtra("STUDENT_NAME",studentName);
        startActivity(attendanceIntent);
    }

    public void StudentFeesFragment(View view){
        Intent feesIntent= new Intent(StudentProfile.this,StudentFeesFragment.class);
        feesIntent.putExtra("STUDENT_ID",studentId);
        feesIntent.putExtra("STUDENT_NAME",studentName);
        startActivity(feesIntent);
    }

    public void StudentIdCard(View view){
        try {
            StudentsIDCardPDF studentsIDCardPDF=new StudentsIDCardPDF(StudentProfile.this);
            // Missing preference keys are passed as empty strings.
            File pdf=studentsIDCardPDF.createReport("",preferences.getString("user_academy_name",""),
                    preferences.getString("user_mobile",""),studentId);

            // If the returned file does not exist, nothing opens and no message is shown.
            if(pdf.exists()) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                     uri = FileProvider.getUriForFile(StudentProfile.this,
                             "com.mivitra.tuitionclassmanagementsystem.provider",pdf);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                     uri = Uri.fromFile(pdf);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setDataAndType(uri, "application/pdf");
                startActivity(intent);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not create the ID card", Toast.LENGTH_LONG).show();
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not create the ID card", Toast.LENGTH_LONG).show();
        }
    }

    public void StudentMessage(View view){

        if(studentmobilenumber!=null){

            // An smsto: URI with the number opens a messaging app addressed to that number, with
            // an empty body.
            StringBuilder stringBuilder=new StringBuilder("smsto:");
            stringBuilder.append(studentmobilenumber);
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(stringBuilder.toString()));
            i.putExtra("sms_body", "");
            startActivity(i);
        }
        else
        {
            // This tap only reloads the number; the user must tap again to send.
            loadData(studentId);
        }
    }

    public void StudentCall(View view){

        if(studentmobilenumber!=null){
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            StringBuilder stringBuilder=new StringBuilder("tel:");
            // Uri.encode escapes characters such as + and spaces so that the tel: URI parses.
            // ACTION_DIAL only fills in the dialer and needs no call permission.
            stringBuilder.append(Uri.encode(studentmobilenumber));
            callIntent.setData(Uri.parse(stringBuilder.toString()));
            callIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(callIntent);
        }
        else
        {
            loadData(studentId);
        }
    }

    public void loadData(String studentid){

        StudentDetailsDbAdapter studentDetailsDbAdapter=new StudentDetailsDbAdapter(StudentProfile.this);
        studentDetailsDbAdapter.open();

        Cursor studentCursor=studentDetailsDbAdapter.showStudentDetails(studentid);
        // If several rows match, the last row's mobile is kept; if none match, the field keeps its
        // previous value, which is null on the first load.
        while(studentCursor.moveToNext()){

            studentmobilenumber=studentCursor.getString(studentCursor.getColumnIndex("student_mobile"));
        }
        studentCursor.close();
        studentDetailsDbAdapter.close();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is queued on ActivityResultBus, so its subscribers receive it as well as
        // this activity.
        ActivityResultBus.getInstance().postQueue(new ActivityResultEvent(requestCode, resultCode, data));
    }

    public void StudentDelete(View view){

        // The dialog only asks the question; what Delete and cancel do is up to the two listeners,
        // each given this activity.
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setIcon(R.drawable.ic_action_delete)
                .setPositiveButton("Delete", new DeleteConfirmListener(this))
                .setNegativeButton("cancel", new DeleteCancelListener(this))
                .create().show();
    }

    public void StudentWhatsApp(View view){

        if(studentmobilenumber!=null){
            WhatsApp();
        }
        else{
            loadData(studentId);
        }
    }

    public void WhatsApp(){

        // The number must contain a + somewhere, not necessarily first, before WhatsApp is tried.
        if(!(studentmobilenumber.contains("+"))) {
            Toast.makeText(this, "Mobile Number must have Country Code. eg +9199XXXXXXXX", Toast.LENGTH_LONG).show();
            return;
        }

        try{
            Intent i=new Intent(Intent.ACTION_MAIN);
            i.setComponent(new ComponentName("com.whatsapp","com.whatsapp.Conversation"));

            // substring(1) drops the first character, taken to be the +, and stripSeparators
            // removes spaces and dashes: +12 345-678 becomes 12345678 before the jid suffix is
            // added.
            String contact = PhoneNumberUtils.stripSeparators(studentmobilenumber.substring(1)) + "@s.whatsapp.net";
            i.putExtra("jid", contact);

            startActivity(i);

        }catch (Exception e){

            // Any failure, such as no activity for that component, ends in this toast.
            Toast.makeText(this, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // This activity adds no menu items of its own.
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
