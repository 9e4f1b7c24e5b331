/*
 * Builds a fixed-size, non-cancelable dialog that shows a batch name with counts of active,
 * inactive and total students. showDialog stores the context first, because loadData opens the
 * student database with it. loadData then fills the count views, and OkClickListener receives this
 * object and the dialog.
 */
package com.mivitra.batch_management;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivitra.db.StudentDetailsDbAdapter;
import com.subscription.demo123.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.OkClickListener;

public class BatchInfoDialog {

    public Context context;

    public Button okButton;
    public TextView batchNameTV;
    public TextView activeStudentsTV, inactiveStudentsTV, totalStudentsTV;
    /**
     * Collects one status per student row, and the counts are taken from it.
     */
    public ArrayList<String> studentStatuses = new ArrayList<String>();

    public void showDialog(Context context, String batchIdValue, String batchNameValue) {

        this.context = context;

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_batch_info);

        batchNameTV = dialog.findViewById(R.id.batchNameTV);
        batchNameTV.setText(batchNameValue);

        activeStudentsTV = dialog.findViewById(R.id.activeStudentsTV);
        inactiveStudentsTV = dialog.findViewById(R.id.inactiveStudentsTV);
        totalStudentsTV = dialog.findViewById(R.id.totalStudentsTV);

        // Must run after the three count views are found, because loadData writes into them.
        loadData(batchIdValue, batchNameValue);

        okButton = dialog.findViewById(R.id.okBT);
        okButton.setOnClickListener(new OkClickListener(this, dialog));

        // Copies the current window attributes and overrides only the size, so the dialog wraps
        // its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();

    }

    /**
     * An empty batch name selects every student, and any other name selects by batch id. Example:
     * statuses ACTIVE, ACTIVE, INACTIVE and null give active 2, inactive 1, total 4, because the
     * total counts every row whatever its status.
     */
    public void loadData(String batchIdValue, String batchNameValue) {
        StudentDetailsDbAdapter studentDetailsDbAdapter = new StudentDetailsDbAdapter(context);
        studentDetailsDbAdapter.open();

        // An empty batch name means all students are counted
        Cursor fetchCursor;
        // batchNameValue must be non-null here, or equals throws.
        if (batchNameValue.equals(""))
            fetchCursor = studentDetailsDbAdapter.fetchAllStudentDetails();
        else
            fetchCursor = studentDetailsDbAdapter.fetchAllStudentBatchId(batchIdValue);

        while (fetchCursor.moveToNext()) {
            String status = fetchCursor.getString(fetchCursor.getColumnIndex("student_status"));

            // valueOf lets a null status be logged as "null".
            Log.i("BATCH_INFO", String.valueOf(status));
            studentStatuses.add(status);
        }

        fetchCursor.close();
        studentDetailsDbAdapter.close();

        // frequency compares with "ACTIVE".equals, so a null status is counted in the total only.
        int active = Collections.frequency(studentStatuses, "ACTIVE");
        int inactive = Collections.frequency(studentStatuses, "INACTIVE");
        int total = studentStatuses.size();

        activeStudentsTV.setText(active + "");
        inactiveStudentsTV.setText(inactive + "");
        totalStudentsTV.setText(total + "");
    }
}
