/*
 * Shows one student's fee history as a screen: recorded payments, plus generated rows for money
 * still owed, with paid and pending totals. onCreate reads STUDENT_ID and STUDENT_NAME from the
 * intent and starts LoadFeesData. Its background step fills the shared feesList and totalPaid from
 * the fees register, then calls loadData, which reads the student's dates, fee type and fee.
 * loadData then appends either one course-level dues row, or a last-dues row followed by one
 * PENDING row per unpaid month. onPostExecute shows the totals and binds the list; the menu
 * exports or shares a PDF report or sends the list over WhatsApp.
 */
package com.mivitra.student_management;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.mivitra.PDF_Reports.FeesHistoryReportPDF;
import com.mivitra.list_View_Adapter.FeesHistoryListModel;
import com.mivitra.list_View_Adapter.FeesHistoryListViewAdapter;
import com.mivitra.db.FeesRegisterDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.tuitionclassmanagementsystem.Tools;
import com.mivitra.util.WhatsAppMessage;
import com.itextpdf.text.DocumentException;
import com.subscription.demo123.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.FeesItemClickListener;
import unnamed.OptionListener;
import unnamed.CancelListener;
import unnamed.DeleteListener;

public class StudentFeesFragment extends AppCompatActivity {

    /**
     * startDate, endDate, feesType and fees are filled by loadData; both dates are rewritten to
     * yyyy-MM-dd there, and fees must be a numeric string because courseWise and getLastFees parse
     * it with Double.parseDouble.
     */
    public String studentId, studentName, feesType, startDate, endDate, fees;
    public TextView totalPaidTV, totalPendingTV;
    public WhatsAppMessage whatsAppMessage;
    public ListView feesListView;
    /**
     * Month shift applied to nextDueDate when building each PENDING row's period; getLastFees
     * resets it to 0 and adds one per row, so consecutive rows cover consecutive months.
     */
    public int monthOffset = 0;
    public FeesHistoryListViewAdapter listAdapter;
    /**
     * Shared between the background task and the UI thread; doInBackground clears it, adds paid
     * rows first, then loadData appends dues rows after them.
     */
    public ArrayList<FeesHistoryListModel> feesList = new ArrayList<>();
    /**
     * First date not covered by a recorded payment; loadData seeds it with startDate and
     * getLastFees moves it to the day after the last fees_to_date.
     */
    public String nextDueDate;
    public AdapterView.OnItemClickListener itemClickListener = new FeesItemClickListener(this);
    /**
     * The same bounds go to the register query and to the PDF report, so the list and the exported
     * report cover the same date range.
     */
    public String fromDate = "2000-12-01", toDate = "3000-01-01";
    /**
     * Reset to zero at the start of doInBackground and rebuilt on every load.
     */
    public double totalPaid = 0, totalPending = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_student_fees);

        // The extras are expected to carry STUDENT_ID and STUDENT_NAME, read further down.
        Bundle bundle = getIntent()
                .getExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the exception is caught and logged so the screen
        // still opens without an up button.
        try {
            getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException e) {
            Log.e("SearchActivity Toolbar", "You have got a NULL POINTER EXCEPTION");
        }

        Tools.setSystemBarColor(this, android.R.color.white);
        Tools.setSystemBarLight(this);

        studentId = bundle.getString("STUDENT_ID");
        studentName = bundle.getString("STUDENT_NAME");

        whatsAppMessage = new WhatsAppMessage(this);

        totalPaidTV = findViewById(R.id.totalPaidTV);
        totalPendingTV = findViewById(R.id.totalPendingTV);
        feesListView = findViewById(R.id.feesListview);
        // The tap listener is attached before data loads; the rows it acts on appear once
        // onPostExecute sets the adapter.
        feesListView.setOnItemClickListener(itemClickListener);

        // Database reads run off the UI thread; the views are only touched in onPostExecute.
        new LoadFeesData().execute();
    }

    /**
     * Builds but does not show the delete confirmation; the caller must call show().
     * DeleteListener receives this activity and the fees id to remove, and CancelListener handles
     * the negative button.
     */
    public AlertDialog AskOption(String fees_id){
        return new AlertDialog.Builder(this)
                //set message, title, and icon
                .setTitle("Do you want to Delete")
                .setMessage("This will delete entry from earning report also !!!")
                .setIcon(R.drawable.ic_action_delete)
                .setPositiveButton("Delete", new DeleteListener(this,fees_id))
                .setNegativeButton("cancel", new CancelListener(this))
                .create();
    }

    /**
     * Shows a three-item chooser; setItems passes the tapped index to OptionListener along with
     * selected, so index 0 is Delete Fees, 1 Fees Receipt and 2 Cancel, and reordering items
     * changes what each tap does.
     */
    public void OptionSelection(String selected){
        String items[] = { "Delete Fees","Fees Receipt","Cancel"};
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setText("Select option");
        tv.setTextColor(getResources().
                getColor(R.color.indigo_500));
        tv.setTextSize(20);
        tv.setPadding(20,10, 0, 0);

        ad.setCustomTitle(tv);
        ad.setItems(items, new OptionListener(this, selected));
        ad.show();
    }

    /**
     * Adds one PENDING row per month from nextDueDate up to today, each worth this.fees. Example:
     * last fees_to_date 2024-01-31 gives nextDueDate 2024-02-01; with today 2024-04-15 the gap is
     * 74 days, monthsBetween returns 3, and the rows cover 02-01..02-29, 03-01..03-31 and
     * 04-01..04-30, adding 3 × fees to totalPending. If the register has no row, nextDueDate keeps
     * the startDate seeded by loadData.
     */
    public void getLastFees(String studentId) {
        monthOffset = 0;

        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(this);
        fees.open();

        Cursor feesRow = fees.fetchLastFeesDetails(studentId);

        // With several rows the last one read wins.
        while (feesRow.moveToNext()) {
            nextDueDate = feesRow.getString(feesRow
                    .getColumnIndex("fees_to_date"));
            nextDueDate = addOneDay(nextDueDate);
        }
        feesRow.close();

        fees.close();

        Date today= Calendar.getInstance().getTime();
        Date joinDate = null,dueDate = null;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            joinDate = formatter.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            dueDate = formatter.parse(nextDueDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A due date earlier than the start date is pulled forward to it, so months before the
        // student started are never charged.
        if(dueDate.before(joinDate)){
            try {
                dueDate = formatter.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nextDueDate = startDate;
        }

        // Comparing formatted days stops a due date of today from counting as overdue; the due
        // date sits at midnight, and today carries the current time.
        if(dueDate.before(today) && !formatter.format(dueDate).equals(formatter.format(today))){
            int pendingMonths = monthsBetween(today, dueDate);
            for(int i=0;i<pendingMonths;i++){
                String periodFrom = fromMonthDate(nextDueDate);
                String periodTo = toMonthDate(nextDueDate);
                totalPending = totalPending + Double.parseDouble(this.fees);
                feesList.add(new FeesHistoryListModel("", periodFrom, periodTo,
                        "PENDING", this.fees, "0", "0", ""));
                monthOffset++;
            }
        }
    }

    /**
     * Adds a single LAST DUES row when the register's TOTAL exceeds PAID, spanning the from and to
     * dates read from the cursor. Example: TOTAL 1500 and PAID 1200 give a 300.0 row and add 300
     * to totalPending. With an empty cursor all amounts stay "0", so no row is added.
     */
    public void getPendingFees(String studentId) {
        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(this);
        fees.open();

        Cursor feesRow = fees.getTotalFeesPaid(studentId);
        String paid, discount, total, lastFeesFrom, lastFeesTo;
        paid = discount = total = "0"; lastFeesFrom = lastFeesTo = "";

        while (feesRow.moveToNext()) {
            total = feesRow
                    .getString(feesRow.getColumnIndex("TOTAL"));
            paid = feesRow
                    .getString(feesRow.getColumnIndex("PAID"));
            discount = feesRow
                    .getString(feesRow.getColumnIndex("DISCOUNT"));
            lastFeesFrom = feesRow.getString(feesRow.getColumnIndex("fees_from_date"));
            lastFeesTo = feesRow.getString(feesRow.getColumnIndex("fees_to_date"));
        }
        feesRow.close();

        fees.close();

        Double totalAmount = Double.parseDouble(total);
        Double paidAmount = Double.parseDouble(paid);
        Double discountAmount = Double.parseDouble(discount);

        double netDue = totalAmount - paidAmount;

        if(netDue > 0){
            totalPending += netDue;
            feesList.add(new FeesHistoryListModel("", lastFeesFrom, lastFeesTo,
                    "LAST DUES", netDue + "", "0", "0", ""));
        }
    }

    /**
     * For course-basis students, compares the whole course fee against the register's PAID sum and
     * adds one LAST DUES row over startDate..endDate. Example: fees 10000 with PAID 6500 adds a
     * 3500.0 row.
     */
    public void courseWise(String studentId){

        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(this);
        fees.open();

        Cursor feesRow = fees.getTotalFeesPaid(studentId);
        String paid, discount;
        paid = discount = "0";

        while (feesRow.moveToNext()) {
            paid = feesRow
                    .getString(feesRow.getColumnIndex("PAID"));
            discount = feesRow
                    .getString(feesRow.getColumnIndex("DISCOUNT"));
        }
        feesRow.close();

        fees.close();

        double netDue = Double.parseDouble(this.fees) - Double.parseDouble(paid);

        if(netDue > 0){
            totalPending += netDue;
            feesList.add(new FeesHistoryListModel("", startDate, endDate,
                    "LAST DUES", netDue + "", "0", "0", ""));
        }
    }

    /**
     * Start of the period monthOffset months after date. Calendar.add clamps to the month's last
     * day, so 2024-01-31 shifted by one month gives 2024-02-29.
     */
    public String fromMonthDate(String date){
        Date parsedDate = null;
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(parsedDate);
        c.add(Calendar.MONTH, monthOffset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * End of that period: one month past the start, minus one day. For example, 2024-02-01 with
     * offset 0 gives 2024-03-01, then 2024-02-29.
     */
    public String toMonthDate(String date){
        Date parsedDate = null;
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(parsedDate);
        c.add(Calendar.MONTH, monthOffset+1);
        c.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Number of monthly periods from dt2 up to dt1. getMaximum gives the calendar's largest
     * possible day of month, 31 for the Gregorian calendar, whatever the month dt1 falls in. So 31
     * days or fewer counts as 1, and 40 days gives ceil(1.33) = 2.
     */
    public static int monthsBetween(Date dt1, Date dt2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt1);

        int maxDayOfMonth = cal.getMaximum(Calendar.DAY_OF_MONTH);

        long dt1Millis = cal.getTimeInMillis();

        cal.setTime(dt2);
        long dt2Millis = cal.getTimeInMillis();

        // Whole days from dt2 forward to dt1. getLastFees passes today first, and only when
        // dueDate is before it, so diff is never negative there.
        long diff = (dt1Millis - dt2Millis) / (1000 * 60 * 60 * 24);
        double months = (double) diff / 30;

        // Up to one month's worth of days counts as a single month
        if (diff <= maxDayOfMonth) return 1;

        // A partial month rounds up: 61 days gives 2.03, which becomes 3.
        return (int) Math.ceil(months);
    }

    /**
     * Next calendar day, rolling over month and year ends: 2024-01-31 gives 2024-02-01.
     */
    public String addOneDay(String date) {
        Date parsedDate = null;
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsedDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(parsedDate);
        c.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Runs on the background thread from doInBackground, after paid rows are in feesList. It reads
     * the student row, normalises its dates, seeds nextDueDate, then adds dues rows by fee type.
     */
    public void loadData(String studentId) {

        StudentDetailsDbAdapter details = new StudentDetailsDbAdapter(this);
        details.open();

        Cursor detailsRow = details.showStudentDetails(studentId);

        while (detailsRow.moveToNext()) {

            startDate = detailsRow.getString(detailsRow
                    .getColumnIndex("student_start_date"));
            endDate = detailsRow.getString(detailsRow
                    .getColumnIndex("student_end_date"));
            feesType = detailsRow.getString(detailsRow
                    .getColumnIndex("student_fees_type"));
            fees = detailsRow.getString(detailsRow
                    .getColumnIndex("student_fees"));

        }
        detailsRow.close();

        // student_start_date and student_end_date are stored as d/M/yyyy; this screen works in yyyy-MM-dd.
        String[] start = startDate.split("/");
        // %02d pads day and month, so "5/3/2024" becomes "2024-03-05" and compares correctly with
        // the yyyy-MM-dd parser.
        startDate = String.format("%s-%02d-%02d", start[2], Integer.parseInt(start[1]), Integer.parseInt(start[0]));
        // An empty end date is left empty instead of being split.
        if (!endDate.isEmpty()) {
            String[] end = endDate.split("/");
            endDate = String.format("%s-%02d-%02d", end[2], Integer.parseInt(end[1]), Integer.parseInt(end[0]));
        }

        // Gives getLastFees a fallback when the register holds no payment for this student.
        nextDueDate = startDate;

        details.close();

        // Only "Course Basis" takes the course-level path; every other fee type goes through the
        // monthly path below.
        if(feesType.equals("Course Basis")) {
            courseWise(studentId);
            return;
        }

        // The LAST DUES row is added before the monthly PENDING rows, so it is listed first among
        // the dues.
        getPendingFees(studentId);

        getLastFees(studentId);
    }

    /**
     * Converts yyyy-MM-dd to dd-MMM-yy using the default locale's month abbreviation, for example
     * 2024-03-05 to 05-Mar-24; returns null when the input does not parse.
     */
    public String formatdate(String inputDate) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = fmt.parse(inputDate);
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MMM-yy");
            return fmtOut.format(date);
        } catch (ParseException pe) {

        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_student_fees_fragment, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_export_pdf) {
            try {
                // The report uses the same student and date range as the on-screen list, and is
                // opened in whatever app handles application/pdf.
                FeesHistoryReportPDF feesReportPDF = new FeesHistoryReportPDF(this);
                File file = feesReportPDF.createReport(studentName, studentId, fromDate, toDate);
                if (file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.mivitra.tuitionclassmanagementsystem.provider", file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file); // for Android lower to Nougat
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setDataAndType(uri, "application/pdf");
                    startActivity(intent);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return true;
        }
        if (id == R.id.action_share) {
            try {
                FeesHistoryReportPDF feesReportPDF = new FeesHistoryReportPDF(this);
                File file = feesReportPDF.createReport(studentName, studentId, fromDate, toDate);
                // Sends the generated PDF through the system chooser instead of opening it in a
                // viewer.
                Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.mivitra.tuitionclassmanagementsystem.provider", file);
                } else {
                    uri = Uri.fromFile(file); // for Android lower to Nougat
                }
                if (file.exists()) {
                    intentShareFile.setType("application/pdf");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Expense Report");
                    intentShareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(intentShareFile, "Share File"));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }
            return true;
        }
        if (id == R.id.action_whats_app) {
            // Sends the current feesList, including PENDING and LAST DUES rows, so the message
            // matches what the screen shows after loading.
            whatsAppMessage.FeesHistory(studentId, studentName, feesList);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the whole load: all reads and list building happen in doInBackground, and view updates
     * happen in onPostExecute on the UI thread. Both work on the activity's fields.
     */
    public class LoadFeesData extends AsyncTask<Void, Void, Boolean> {

        public LoadFeesData() {
            Log.i("On Resume", "On Resume");
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Clearing first stops a repeated run from duplicating rows.
            feesList.clear();

            FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(StudentFeesFragment.this);
            fees.open();

            Cursor feesRow = fees.showStudentFeesDetailsDate(studentId, fromDate, toDate);

            String pm;
            totalPaid = totalPending = 0;

            while (feesRow.moveToNext()) {

                pm = "PAID";

                String recordId = feesRow.getString(feesRow
                        .getColumnIndex("fees_id"));
                String from = feesRow.getString(feesRow
                        .getColumnIndex("fees_from_date"));
                String to = feesRow.getString(feesRow
                        .getColumnIndex("fees_to_date"));
                // The "0" prefix makes an empty column parse as 0; "250" becomes "0250", which
                // parses as 250.0.
                Double paid = Double.parseDouble("0"+feesRow.getString(feesRow
                        .getColumnIndex("amount")));
                Double discount = Double.parseDouble("0"+feesRow.getString(feesRow
                        .getColumnIndex("discount")));
                // Net amount for the record, for example 1000 − 100 = 900, and totalPaid sums
                // these nets.
                double total = paid-discount;
                String aDate = feesRow.getString(feesRow.getColumnIndex("added_datetime"));

                totalPaid += total;

                feesList.add(new FeesHistoryListModel(recordId, from, to, pm,
                        paid + "", discount + "", total + "", aDate));
            }
            feesRow.close();

            fees.close();

            // Appends dues rows and raises totalPending on the same thread, so onPostExecute sees
            // both totals complete.
            loadData(studentId);

            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Totals appear as raw double text, for example 900.0.
            totalPaidTV.setText(totalPaid + "");
            totalPendingTV.setText(totalPending + "");

            feesListView.requestLayout();

            // A new adapter over feesList is created on each load, so the view reflects the
            // freshly rebuilt list.
            listAdapter = new FeesHistoryListViewAdapter(StudentFeesFragment.this, feesList);
            feesListView.setAdapter(listAdapter);
        }

    }
}
