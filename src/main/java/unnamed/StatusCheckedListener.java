/*
 * Records one student's attendance whenever their status segment changes on the attendance screen:
 * it picks a tint, bumps a host count and writes a row for the student, batch and selected date.
 */
package unnamed;

import android.content.ContentValues;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivitra.attendance.TakeAttendance;
import com.mivitra.db.AttendanceRegisterDbAdapter;
import com.mivitra.util.MyFunctions;
import com.subscription.demo123.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class StatusCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final TakeAttendance host;
    private final SegmentedGroup segmented;
    private final TextView idView, nameView;

    public StatusCheckedListener(TakeAttendance host, SegmentedGroup segmented, TextView idView, TextView nameView) {
        this.host = host;
        this.segmented = segmented;
        this.idView = idView;
        this.nameView = nameView;
    }

    // The status is the checked button's label; any label other than the first three is "Leave".
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is looked up in the segmented group, so checkedId must belong to it.
        String label = ((RadioButton) segmented.findViewById(checkedId)).getText().toString();
        int color;
        if (label.equals("Not Set")) {
            color = R.color.indigo_500;
        } else if (label.equals("Present")) {
            // Each check of Present, Absent or Leave adds one to that count; Not Set changes no
            // count.
            host.presentCount++;
            color = R.color.main_green;
        } else if (label.equals("Absent")) {
            host.absentCount++;
            color = R.color.main_red;
        } else {
            label = "Leave";
            host.leaveCount++;
            color = R.color.main_orange;
        }
        host.currentStatus = label;
        // Colors are resource ids, resolved to ARGB through getResources().getColor before
        // tinting.
        segmented.setTintColor(host.getResources().getColor(color));

        // Id and name come from the row's TextViews, so the row must be bound before a check
        // fires.
        String studentId = idView.getText().toString();
        ContentValues values = new ContentValues();
        values.put("student_id", studentId);
        values.put("student_name", nameView.getText().toString());
        values.put("batch_id", host.batchId);
        values.put("batch_name", host.batchName);
        values.put("status", label);
        values.put("date", host.selectedDate);
        values.put("time", MyFunctions.getTime());

        AttendanceRegisterDbAdapter db = new AttendanceRegisterDbAdapter(host);
        db.open();
        // host.selectedDate, which SelectDateClickListener.showDate sets, dates the row.
        db.insertAttendanceData(values, studentId, host.batchId, host.selectedDate);
        db.close();
    }
}
