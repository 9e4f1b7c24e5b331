/*
 * Opens a 12-hour time picker when a view is tapped and writes the chosen time into the host's
 * batch time field. The same object is both the click listener and the dialog's time-set callback,
 * so onTimeSet can only fire after onClick has created and shown the dialog.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import com.mivitra.batch_management.AddBatch;

import java.util.Calendar;

public class TimeClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    private final AddBatch host;
    private final Calendar now;

    public TimeClickListener(AddBatch host, Calendar now) {
        this.host = host;
        this.now = now;
    }

    @Override
    public void onClick(View v) {
        // The picker starts at the Calendar's hour and minute, read at each click; false selects
        // the 12-hour view, and the dialog is stored on the host.
        host.timePickerDialog = new TimePickerDialog(host, this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        host.timePickerDialog.show();
    }

    // Shown as hh:mm a, e.g. 14:05 becomes "02:05 PM".
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Both midnight (0) and noon (12) pass the % 12 == 0 test and show 12, so 0:30 gives
        // "12:30 AM" and 12:30 gives "12:30 PM".
        host.batchTimeField.setText(String.format("%02d:%02d %s", hourOfDay % 12 == 0 ? 12 : hourOfDay % 12, minute, hourOfDay < 12 ? "AM" : "PM"));
    }
}
