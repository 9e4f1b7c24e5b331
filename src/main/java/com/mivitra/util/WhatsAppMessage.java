/*
 * Each public method builds a plain-text summary, finds the recipient's mobile in the student or
 * staff table, and hands both to send, which targets WhatsApp directly through ACTION_SEND. The
 * two attendance methods share one counting routine over a register cursor. The fees and
 * performance methods format lists the caller has already loaded. Database adapters are opened and
 * closed within each call, so the object keeps only the context.
 */
package com.mivitra.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.db.StaffAttendanceRegisterDbAdapter;
import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.db.StudentDetailsDbAdapter;
import com.mivitra.list_View_Adapter.FeesHistoryListModel;
import com.mivitra.list_View_Adapter.PerformanceListModel;

import java.util.ArrayList;

/**
 * Builds summary texts and hands them to WhatsApp, addressed to the student's or staff's mobile.
 */
public class WhatsAppMessage {
    public Context context;

    public WhatsAppMessage(Context context) {
        this.context = context;
    }

    /**
     * Adds one line per fees row: its date range, status and amount. An empty list yields only the
     * heading.
     */
    public void FeesHistory(String studentId, String studentName, ArrayList<FeesHistoryListModel> feesList) {
        StringBuilder text = new StringBuilder("Fees history of " + studentName + "\n");
        for (FeesHistoryListModel fees : feesList) {
            text.append("\n").append(fees.getFromDate()).append(" to ").append(fees.getToDate())
                    .append(" ").append(fees.getStatus()).append(": ").append(fees.getAmount());
        }
        send(studentMobile(studentId), text.toString());
    }

    /**
     * Adds one line per row with the total rating followed by the four component scores.
     */
    public void PerformanceData(String studentId, String studentName, ArrayList<PerformanceListModel> performanceList) {
        StringBuilder text = new StringBuilder("Performance of " + studentName + "\n");
        for (PerformanceListModel p : performanceList) {
            text.append("\n").append(p.getAddDate()).append(" Rating ").append(p.getTotalRating())
                    .append(" (Behaviour ").append(p.getBehaviour())
                    .append(", Intelligence ").append(p.getIntelligence())
                    .append(", Punctuality ").append(p.getPunctuality())
                    .append(", Task completion ").append(p.getTaskCompletion()).append(")");
        }
        send(studentMobile(studentId), text.toString());
    }

    public void AttendanceData(String studentId, String studentName, String month, String year) {
        AttendanceRegisterDbAdapter db = new AttendanceRegisterDbAdapter(context);
        db.open();
        // The cursor is counted before the database is closed, because counting reads its rows.
        String text = attendance(db.fetchAttendanceDetails(studentId), studentName, month, year);
        db.close();
        send(studentMobile(studentId), text);
    }

    public void StaffAttendanceData(String staffId, String staffName, String month, String year) {
        StaffAttendanceRegisterDbAdapter db = new StaffAttendanceRegisterDbAdapter(context);
        db.open();
        String text = attendance(db.fetchAttendanceDetails(staffId), staffName, month, year);
        db.close();
        StaffDetailsDbAdapter staff = new StaffDetailsDbAdapter(context);
        staff.open();
        // The staff number comes from the staff details table rather than from studentMobile.
        String mobile = column(staff.showStaffDetails(staffId), "staff_mobile");
        staff.close();
        send(mobile, text);
    }

    public void BirthdayWish(String studentId, String studentName) {
        send(studentMobile(studentId), "Dear " + studentName + ", wishing you a very Happy Birthday!");
    }

    /** Counts the Present and Absent rows whose yyyy-MM-dd date falls in the given month. */
    private String attendance(Cursor cursor, String name, String month, String year) {
        int present = 0, absent = 0;
        while (cursor.moveToNext()) {
            // Matches on the string prefix year-month-, so month must be zero-padded as in the
            // stored yyyy-MM-dd dates; a month passed as "3" rather than "03" counts no rows.
            if (!cursor.getString(cursor.getColumnIndex("date")).startsWith(year + "-" + month + "-")) continue;
            String status = cursor.getString(cursor.getColumnIndex("status"));
            // Statuses other than these exact strings count toward neither total.
            if (status.equals("Present")) present++;
            else if (status.equals("Absent")) absent++;
        }
        return "Attendance of " + name + " for " + month + "-" + year
                + "\nPresent: " + present + "\nAbsent: " + absent;
    }

    private String studentMobile(String studentId) {
        StudentDetailsDbAdapter db = new StudentDetailsDbAdapter(context);
        db.open();
        String mobile = column(db.showStudentDetails(studentId), "student_mobile");
        db.close();
        return mobile;
    }

    private String column(Cursor cursor, String column) {
        // Reads only the first row. A cursor with no rows gives an empty mobile.
        return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(column)) : "";
    }

    private void send(String mobile, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Restricting the package leaves no chooser; if no activity in that package can handle the
        // intent, startActivity throws.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("jid", mobile.replaceAll("\\D", "") + "@s.whatsapp.net");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp not installed or you using Business WhatsApp", Toast.LENGTH_LONG).show();
        }
    }
}
