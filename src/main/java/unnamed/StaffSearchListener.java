/*
 * Search listener that filters the staff list through host.staffAdapter.
 */
package unnamed;

import android.widget.Filterable;

import com.mivitra.staff_manager.StaffList;

public class StaffSearchListener extends AdapterSearchListener {
    private final StaffList host;

    public StaffSearchListener(StaffList host) {
        this.host = host;
    }

    @Override
    Filterable adapter() {
        return host.staffAdapter;
    }
}
