/*
 * Date picker for a staff member's start date, shown in the Holo light dialog theme, writing the
 * pick to host.startDateEditText.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.mivitra.staff_manager.AddStaffDetail;

import java.util.Calendar;

public class StartDatePickerListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final AddStaffDetail host;

    public StartDatePickerListener(AddStaffDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Calendar c = host.calendar;
        new DatePickerDialog(host, android.R.style.Theme_Holo_Light_Dialog_MinWidth, this,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Unpadded d/M/yyyy with the 0-based month shifted; host.calendar is not updated, so the
        // dialog always opens at its date.
        host.startDateEditText.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
    }
}
