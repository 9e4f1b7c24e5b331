/*
 * Date picker for the salary form that fills host.salaryDateInput with the chosen day.
 */
package unnamed;

import android.widget.EditText;

import com.mivitra.staff_manager.AddSalary;

public class SalaryDateClickListener extends SalaryDatePicker {
    public SalaryDateClickListener(AddSalary host) {
        super(host);
    }

    @Override
    EditText field() {
        return host.salaryDateInput;
    }
}
