/*
 * Supplies the salary screen's to-date input as the field that the SalaryDatePicker base class
 * works on.
 */
package unnamed;

import android.widget.EditText;

import com.mivitra.staff_manager.AddSalary;

public class ToDateClickListener extends SalaryDatePicker {
    public ToDateClickListener(AddSalary host) {
        super(host);
    }

    @Override
    EditText field() {
        return host.toDateInput;
    }
}
