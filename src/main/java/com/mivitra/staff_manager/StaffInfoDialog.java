/*
 * Shows a modal summary of one staff record. showDialog builds the dialog, stores its views in
 * fields, and wires the call-on-tap phone number and the OK button. It then loads an optional
 * photo from external storage and calls loadData to fill the text from the staff table. loadData
 * depends on showDialog having set context and the view fields first, so it is meant to run from
 * there rather than on its own. The context must be an Activity, because the phone tap casts it
 * for the permission request.
 */
package com.mivitra.staff_manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitra.db.StaffDetailsDbAdapter;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.subscription.demo123.R;

import java.io.File;

import unnamed.ViewUtils;

public class StaffInfoDialog {
    public TextView staffIdTV,staffNameTV,guardianNameTV, addressTV, mobileTV, staffTypeTV, startDateTV, specialisationTV,qualificationTV;
    public ImageView staffImageView;
    public Button okButton;
    public Context context;

    public void showDialog(final Context context, String staff_id) {

        this.context=context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog; only the OK button does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_staff_info);

        staffIdTV=(TextView) dialog.findViewById(R.id.staffIdTV);
        staffNameTV= (TextView) dialog.findViewById(R.id.staffNameTV);
        guardianNameTV = (TextView) dialog.findViewById(R.id.guardianNameTV);
        addressTV = (TextView) dialog.findViewById(R.id.addressTV);
        mobileTV = (TextView) dialog.findViewById(R.id.mobileTV);
        staffTypeTV = (TextView) dialog.findViewById(R.id.staffTypeTV);
        startDateTV = (TextView) dialog.findViewById(R.id.startDateTV);
        specialisationTV = (TextView) dialog.findViewById(R.id.specialisationTV);
        qualificationTV = (TextView) dialog.findViewById(R.id.qualificationTV);

        staffImageView = (ImageView) dialog.findViewById(R.id.staffImageView);

        // Underlined to mark the number as tappable.
        mobileTV.setPaintFlags(mobileTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mobileTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The call starts only after CALL_PHONE is granted; on denial, or when a rationale
                // would be shown, nothing happens.
                Dexter.withActivity((Activity) context)
                        .withPermission(Manifest.permission.CALL_PHONE)
                        .withListener(new PermissionListener() {
                            @Override public void onPermissionGranted(PermissionGrantedResponse response) {

                                // The number is read from the label at tap time, so it is whatever
                                // loadData put there, prefixed with the tel: scheme.
                                String phoneNumber ="tel:"+ mobileTV.getText().toString();
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse(phoneNumber));
                                context.startActivity(callIntent);

                            }
                            @Override public void onPermissionDenied(PermissionDeniedResponse response) {}
                            @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {}
                        }).check();


            }
        });

        String root = Environment.getExternalStorageDirectory().toString();
        String targetImagePath = root + "/TCMS/Staff Pics";

        // The photo is expected as the staff id plus ".jpg" in a fixed folder under external
        // storage.
        File imageFile = new File(targetImagePath, staff_id + ".jpg");

        // decodeFile returns null for a missing or unreadable file. The view is changed only when
        // the file exists, so otherwise it keeps its layout image.
        Bitmap targetBitmap = BitmapFactory.decodeFile(imageFile.toString());

        if (imageFile.exists())
        {
            staffImageView.setImageBitmap(targetBitmap);
        }

        // Runs after all view fields are assigned, since loadData writes into them.
        loadData(staff_id);

        okButton =(Button) dialog.findViewById(R.id.okBT);

        okButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }

        });

        // Set after setContentView so the dialog spans the screen width and takes only the height
        // its content needs.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Queries the staff table for staff_id and hands each named column, with its view, to
     * ViewUtils.setTextFromColumn. If several rows come back the last one wins; with none, the
     * views keep their layout text.
     */
    public void loadData(String staff_id) {

        StaffDetailsDbAdapter staffDetailsDbAdapter = new StaffDetailsDbAdapter(context);
        staffDetailsDbAdapter.open();

        Cursor cursor = staffDetailsDbAdapter.showStaffDetails(staff_id);


        while (cursor.moveToNext()) {

            ViewUtils.setTextFromColumn(cursor, "staff_id", staffIdTV);
            ViewUtils.setTextFromColumn(cursor, "staff_name", staffNameTV);
            ViewUtils.setTextFromColumn(cursor, "staff_guardian_name", guardianNameTV);
            ViewUtils.setTextFromColumn(cursor, "staff_address", addressTV);
            ViewUtils.setTextFromColumn(cursor, "staff_mobile", mobileTV);
            ViewUtils.setTextFromColumn(cursor, "staff_type", staffTypeTV);
            ViewUtils.setTextFromColumn(cursor, "staff_start_date", startDateTV);
            ViewUtils.setTextFromColumn(cursor, "staff_specialisation", specialisationTV);
            ViewUtils.setTextFromColumn(cursor, "staff_qualification", qualificationTV);


        }

        cursor.close();
        staffDetailsDbAdapter.close();

    }

}
