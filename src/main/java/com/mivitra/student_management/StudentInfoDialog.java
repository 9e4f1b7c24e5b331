/*
 * Builds and shows a non-cancelable dialog with one student's details. showDialog stores the
 * context, inflates the layout and binds the views, then wires the first mobile number to
 * CallListener and the second to WhatsAppListener. It loads the student's photo from external
 * storage and calls loadData to fill the text fields from the student details table. loadData
 * depends on the context and views that showDialog sets first, and the OK button is handled by
 * OkListener, which receives the dialog.
 */
package com.mivitra.student_management;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import java.io.File;

import unnamed.CallListener;
import unnamed.WhatsAppListener;
import unnamed.OkListener;

public class StudentInfoDialog {

    public Button okButton;
    /**
     * Set by showDialog; loadData opens the database with it, so showDialog must run first.
     */
    public Context context;
    public TextView studentIdTV, studentNameTV, guardianNameTV, mobileTV, mobile2TV, dobTV, addressTV, startDateTV, endDateTV
            , feesTypeTV, schoolTV, classTV;
    public ImageView studentImageView;
    public TableRow endDateRow;

    /**
     * Fills each text view from the student's row; with several rows the last one wins, and with
     * none the views keep their layout text. The end date row is hidden for Monthly students.
     */
    public void loadData(String student_id) {

        StudentDetailsDbAdapter details = new StudentDetailsDbAdapter(context);
        details.open();

        Cursor detailsRow = details.showStudentDetails(student_id);

        while (detailsRow.moveToNext()) {

            studentIdTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_id")));
            studentNameTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_name")));
            guardianNameTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_guardian_name")));
            addressTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_address")));
            mobileTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_mobile")));
            mobile2TV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_mobile_2")));
            dobTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_dob")));
            feesTypeTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_fees_type")));
            startDateTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_start_date")));
            endDateTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_end_date")));
            classTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_class_subject")));
            schoolTV.setText(detailsRow.getString(detailsRow
                    .getColumnIndex("student_school_college")));

        }
        detailsRow.close();

        // Reads back the text just set, so the check follows the stored fee type.
        if(feesTypeTV.getText().toString().equals("Monthly")) {
            endDateRow.setVisibility(View.GONE);
        }

        details.close();
    }

    public void showDialog(Context mContext, String studentId) {
        this.context = mContext;
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close the dialog, so it closes through the OK
        // button's listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_student_info);

        studentIdTV = dialog.findViewById(R.id.studentIdTV);
        studentNameTV = dialog.findViewById(R.id.studentNameTV);
        guardianNameTV = dialog.findViewById(R.id.guardianNameTV);
        addressTV = dialog.findViewById(R.id.addressTV);
        mobileTV = dialog.findViewById(R.id.mobileTV);
        mobile2TV = dialog.findViewById(R.id.mobile2TV);
        dobTV = dialog.findViewById(R.id.dobTV);
        feesTypeTV = dialog.findViewById(R.id.feesTypeTV);
        startDateTV = dialog.findViewById(R.id.startDateTV);
        endDateTV = dialog.findViewById(R.id.endDateTV);
        classTV = dialog.findViewById(R.id.classTV);
        schoolTV = dialog.findViewById(R.id.schoolTV);

        endDateRow = dialog.findViewById(R.id.endDateTR);

        studentImageView = dialog.findViewById(R.id.studentImageView);

        // Underlining marks the numbers as tappable: the first starts a call handler and the
        // second a WhatsApp handler.
        mobileTV.setPaintFlags(mobileTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mobileTV.setOnClickListener(new CallListener(this,mContext));

        mobile2TV.setPaintFlags(mobile2TV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mobile2TV.setOnClickListener(new WhatsAppListener(this,mContext));

        // Photos are looked up as <external storage>/TCMS/Students Pics/<studentId>.jpg.
        String picsDirPath = Environment.getExternalStorageDirectory().toString() + "/TCMS/Students Pics";
        File imgFile = new File(picsDirPath, studentId + ".jpg");
        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.toString());

        // The bitmap is only set when the file exists; otherwise the layout's default image stays.
        if (imgFile.exists()) {

            studentImageView.setImageBitmap(myBitmap);

        }

        // Runs after every view is bound, since loadData writes to them directly.
        loadData(studentId);

        okButton = dialog.findViewById(R.id.okBT);
        okButton.setOnClickListener(new OkListener(this,dialog));

        // The window size is set after setContentView and before show: full width, and height
        // wrapped to the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
