/*
 * Lets the attendance screen pick a date from a material date picker; onDateSet stores it in
 * host.calendar, and showDate, shared with the next and previous buttons, displays it and reloads.
 */
package unnamed;

import android.view.View;

import com.mivitra.attendance.TakeAttendance;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class SelectDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final TakeAttendance host;

    public SelectDateClickListener(TakeAttendance host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        DatePickerDialog.newInstance(this, host.calendar).show(host.getSupportFragmentManager(), TakeAttendance.DATEPICKER_TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Months are 0-based here as in Calendar, so no shift is needed before set.
        host.calendar.set(year, monthOfYear, dayOfMonth);
        showDate(host);
    }

    // Writes host.calendar to the button and selectedDate as yyyy-MM-dd, then reloads the rows.
    static void showDate(TakeAttendance host) {
        Calendar c = host.calendar;
        host.selectDateButton.setText(String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)));
        // Read back from the button so selectedDate and the shown text always agree.
        host.selectedDate = host.selectDateButton.getText().toString();
        host.new LoadData().execute();
    }
}
