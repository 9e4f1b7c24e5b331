/*
 * Base for the salary form's date fields; subclasses choose only the target EditText, and one
 * object opens the dialog and takes its result.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mivitra.staff_manager.AddSalary;

import java.util.Calendar;

/** Opens a date picker on host.calendar and writes the chosen day as yyyy-MM-dd into field(). */
abstract class SalaryDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final AddSalary host;

    SalaryDatePicker(AddSalary host) {
        this.host = host;
    }

    abstract EditText field();

    @Override
    public void onClick(View v) {
        // host.calendar is only read here, never updated.
        Calendar c = host.calendar;
        new DatePickerDialog(host, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Picker months start at 0, hence +1: month 0, day 5 becomes -01-05.
        field().setText(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
