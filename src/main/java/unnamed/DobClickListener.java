/*
 * Opens a date picker preset from the host's dobCalendar and stores the chosen birth date there.
 * The field shows day/month/year without zero padding.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.mivitra.student_management.AddStudentDetail;

import java.util.Calendar;

public class DobClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final AddStudentDetail host;

    public DobClickListener(AddStudentDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Calendar c = host.dobCalendar;
        new DatePickerDialog(host, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        host.dobCalendar.set(year, month, day);
        // Months are zero-based, hence month + 1; day 5 of month 0 shows as 5/1/ followed by the
        // year.
        host.dobInput.setText(day + "/" + (month + 1) + "/" + year);
    }
}
