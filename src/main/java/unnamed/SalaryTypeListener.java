/*
 * Stores the selected salary type spinner item into host.salaryType.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mivitra.staff_manager.AddStaffDetail;

public class SalaryTypeListener implements AdapterView.OnItemSelectedListener {
    private final AddStaffDetail host;

    public SalaryTypeListener(AddStaffDetail host) {
        this.host = host;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The value is the item's toString(), so it follows the spinner's displayed entries.
        host.salaryType = parent.getItemAtPosition(position).toString();
    }

    /**
     * Nothing selected leaves host.salaryType unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
