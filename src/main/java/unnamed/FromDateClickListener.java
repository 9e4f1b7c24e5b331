/*
 * Date picker for the salary form that fills host.fromDateInput with the chosen day.
 */
package unnamed;

import android.widget.EditText;

import com.mivitra.staff_manager.AddSalary;

public class FromDateClickListener extends SalaryDatePicker {
    public FromDateClickListener(AddSalary host) {
        super(host);
    }

    @Override
    EditText field() {
        return host.fromDateInput;
    }
}
