/*
 * Opens a date picker preset from the host's toCalendar. On confirmation it stores the date there,
 * shows it as zero-padded yyyy-MM-dd, and copies that text into toDateText.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.mivitra.GiantReports.StudentPerformanceData;

import java.util.Calendar;

public class DateToClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final StudentPerformanceData host;

    public DateToClickListener(StudentPerformanceData host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Calendar c = host.toCalendar;
        new DatePickerDialog(host, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        host.toCalendar.set(year, month, day);
        // DatePicker months are zero-based, hence month + 1; month 0, day 5 prints as -01-05 after
        // the year.
        host.dateToView.setText(String.format("%d-%02d-%02d", year, month + 1, day));
        host.toDateText = host.dateToView.getText().toString();
    }
}
