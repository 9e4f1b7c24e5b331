/*
 * Shows one staff member's screen: onCreate takes STAFF_ID and STAFF_NAME from the intent, loads
 * that member's mobile number into the static staffmobilenumber, and sets up a tabbed ViewPager.
 * The button handlers either open the salary history, profile or attendance screens with the same
 * two extras, or use the mobile number to dial, text or open a chat. When the number is null they
 * reload it instead, so the action needs a second tap. Deletion goes through a confirmation
 * dialog, and every activity result is re-posted on ActivityResultBus.
 */
package com.mivitra.staff_manager;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent;
import com.mivitra.list_View_Adapter.ViewPagerAdapter;
import com.mivitra.db.StaffDetailsDbAdapter;
import com.subscription.demo123.R;

import unnamed.StaffProfileTabListener;
import unnamed.StaffProfilePageListener;
import unnamed.DeleteCancelListener;
import unnamed.StaffDeleteListener;
import unnamed.ViewUtils;

public class StaffProfile extends AppCompatActivity {
    public ViewPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String staffId, staffName;
    /**
     * This field is static, so the last loaded mobile number is shared by every StaffProfile
     * instance until the next load overwrites it.
     */
    public static String staffmobilenumber;


    public void WhatsApp(){

        // Expects a non-null number, as staffWhatsapp checks; without a '+' anywhere in it, only a
        // toast is shown and nothing is sent.
        if(!staffmobilenumber.contains("+")){
            Toast.makeText(this, "Mobile Number must have Country Code. eg +9199XXXXXXXX", Toast.LENGTH_LONG).show();
        }else {
            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                String jid = staffmobilenumber;
                jid=jid.substring(1);

                jid= PhoneNumberUtils.stripSeparators(jid);
                jid=jid+"@s.whatsapp.net";
                sendIntent.putExtra("jid", jid);
                startActivity(sendIntent);
            }catch (Exception e){
                Toast.makeText(this, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Keeps the mobile number of the last matching row. When no row matches, the number is left
     * null, so no earlier staff member's number is used.
     */
    public void loadData(String staffId) {

        staffmobilenumber = null;
        StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(StaffProfile.this);
        staffDetailsDbAdapter.open();
        Cursor cursor = staffDetailsDbAdapter.showStaffDetails(staffId);
        while (cursor.moveToNext()) {
            staffmobilenumber = cursor.getString(cursor.getColumnIndex("staff_mobile"));

        }
        cursor.close();
        staffDetailsDbAdapter.close();
    }



    /**
     * The salary, profile and attendance handlers all forward the same STAFF_ID and STAFF_NAME
     * values that this activity received.
     */
    public void staffSalary(View view) {
        Intent intent = new Intent(StaffProfile.this, SalaryHistory.class);
        intent.putExtra("STAFF_ID", staffId);
        intent.putExtra("STAFF_NAME", staffName);
        startActivity(intent);
    }

    public void staffProfile(View view) {
        Intent i = new Intent(StaffProfile.this, StaffProfileFragment.class);
        i.putExtra("STAFF_ID", staffId);
        i.putExtra("STAFF_NAME", staffName);
        startActivity(i);

    }

    public void staffAttendance(View view) {
        Intent intent = new Intent(StaffProfile.this, StaffAttendanceFragment.class);
        intent.putExtra("STAFF_ID", staffId);
        intent.putExtra("STAFF_NAME", staffName);
        startActivity(intent);
    }

    public void staffCall(View view) {
        if (staffmobilenumber != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode percent-escapes characters such as '+' and '#', so the number stays one
            // tel: URI; ACTION_DIAL only fills in the dialer and needs no call permission.
            intent.setData(Uri.parse(new StringBuilder("tel:").append(Uri.encode(staffmobilenumber)).toString()));
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            // A null number triggers a reload rather than a dial; the user has to tap again once
            // loadData has filled the field.
            loadData(staffId);
        }

    }

    public void staffMessage(View view) {
        if (staffmobilenumber != null) {
            StringBuilder smsBuilder = new StringBuilder("smsto:").append(staffmobilenumber);
            // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number, with
            // an empty body.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO,  Uri.parse(smsBuilder.toString()));
            smsIntent.putExtra("sms_body", "");
            startActivity(smsIntent);
        } else {
            loadData(staffId);
        }


    }

    public void staffWhatsapp(View view) {
        if (staffmobilenumber != null) {
            WhatsApp();
        } else {
            loadData(staffId);
        }

    }



    public void staffDelete(View view) {
        // This only asks for confirmation: the Delete button hands off to StaffDeleteListener and
        // cancel to DeleteCancelListener, each receiving this activity.
        new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setIcon(R.drawable.ic_action_delete)
                .setPositiveButton("Delete", new StaffDeleteListener(this))
                .setNegativeButton("cancel",new DeleteCancelListener(this))
                .create()
                .show();
    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Each result that reaches this activity is queued on ActivityResultBus, so subscribers to
        // that bus can react to it as well.
        ActivityResultBus.getInstance().postQueue(
                new ActivityResultEvent(requestCode, resultCode, resultIntent));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_staff_profile);

        Bundle b = getIntent().getExtras();
        // With no extras, staffId and staffName stay null and are passed on as such to loadData
        // and to every screen opened from here.
        if (b != null) {
            staffId = b.getString("STAFF_ID");
            staffName = b.getString("STAFF_NAME");
        }

        // Loads before the buttons can be tapped, so the call, message and chat handlers normally
        // find a number already set.
        loadData(staffId);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Staff Management");


        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch(NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        viewPager = (ViewPager) ViewUtils.setSystemBarAndFindView(this, android.R.color.white, StaffProfile.this, R.id.viewpager);
        // Keeps one page on each side of the current one alive instead of rebuilding it on every
        // swipe.
        viewPager.setOffscreenPageLimit(1);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        tabLayout.addOnTabSelectedListener(new StaffProfileTabListener(this));
        viewPager.addOnPageChangeListener(new StaffProfilePageListener(this));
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
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
