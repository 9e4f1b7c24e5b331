/*
 * Opens a date picker preset from the host's calendar and stores the chosen enquiry date there,
 * showing it as zero-padded yyyy-MM-dd.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.mivitra.Enquiries.AddEnquiryDetail;

import java.util.Calendar;

public class EnquiryDateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private final AddEnquiryDetail host;

    public EnquiryDateClickListener(AddEnquiryDetail host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(host, this, host.calendar.get(Calendar.YEAR), host.calendar.get(Calendar.MONTH),
                host.calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        host.calendar.set(year, month, day);
        // Month + 1 because DatePicker months start at 0; padding gives two-digit months and days,
        // as in the stored dates.
        host.dateEditText.setText(String.format("%d-%02d-%02d", year, month + 1, day));
    }
}
