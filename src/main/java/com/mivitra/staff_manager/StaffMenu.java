/*
 * Hub screen for staff work: it sets up the toolbar and the light system bar, keeps the app's
 * shared preferences, and opens the staff list, staff attendance or salary list screen from its
 * three button handlers. subscriptionAlert shows a yes/no dialog about an expired plan, and its
 * two answers are handled by listener objects that receive this activity.
 */
package com.mivitra.staff_manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.subscription.demo123.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.SubscriptionYesListener;
import unnamed.SubscriptionNoListener;

public class StaffMenu extends AppCompatActivity {

    /**
     * Opened in onCreate and null before then, so checkSubscrption must not run before onCreate.
     */
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_menu);

        preferences = getSharedPreferences("TuitionClassManagementSystem", MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.register_staff_menu));




        // A missing action bar is only logged; the screen works without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch(NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);
    }

    //---------------------- METHOD TO CHECK SUBSCRIPTION ------------------------------------//

    public boolean checkSubscrption()
    {
        boolean check=false;
        Date todayDate=new Date();
        // Plan start and end dates are read as yyyy-MM-dd text from the preferences; a parse
        // failure on either one is caught here, and the method still returns check.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = dateFormat.parse(preferences.getString("user_plan_start_date", "0000-00-00"));
            try {
                Date endDate = dateFormat.parse(preferences.getString("user_plan_end_date", "0000-00-00"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
        }

        return check;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();


        return super.onCreateOptionsMenu(menu);
    }

    public void subscriptionAlert()
    {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(StaffMenu.this);
        // Non-cancelable, so the user must answer yes or no; what each answer does is left to the
        // two listeners.
        builder1.setCancelable(false);
        builder1.setTitle("Subscription Expired");
        builder1.setMessage("Please check your account details and upgrade the subscription. Do you want to upgrade now?");

        builder1.setPositiveButton(getResources().getString(R.string.yes_button), new SubscriptionYesListener(this));


        builder1.setNegativeButton(getResources().getString(R.string.no_button), new SubscriptionNoListener(this));


        AlertDialog alert = builder1.create();
        alert.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up arrow finishes this activity and returns to the caller.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each handler takes a View to match the signature Android requires for a layout onClick
     * attribute, and starts its screen from the application context without extras.
     */
    public void staffManager(View view){
        Intent intent=new Intent(getApplicationContext(),StaffList.class);
        startActivity(intent);
    }

    public void attendanceManager(View view){
        Intent intent=new Intent(getApplicationContext(),StaffAttendance.class);
        startActivity(intent);
    }


    public void salaryManager(View view){
        Intent intent=new Intent(getApplicationContext(),StaffSalaryList.class);
        startActivity(intent);
    }
}
