/*
 * Date picker for a student's start date that keeps host.startDateCalendar as the chosen date, so
 * reopening starts from the last pick.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.mivitra.student_management.AddStudentDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StartDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final AddStudentDetail host;

    public StartDateClickListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Calendar c = host.startDateCalendar;
        new DatePickerDialog(host, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        host.startDateCalendar.set(year, month, day);
        // Unpadded d/M/yyyy; month 0, day 5 shows as 5/1/ then the year.
        host.startDateInput.setText(day + "/" + (month + 1) + "/" + year);
        // For course-basis fees the end label shows the start month's full name in the device
        // locale; feesType must be non-null.
        if (host.feesType.equals("Course Basis")) {
            host.endDateLabel.setText(new SimpleDateFormat("MMMM").format(host.startDateCalendar.getTime()));
        }
    }
}
