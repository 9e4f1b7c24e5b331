/*
 * Add-staff button: starts AddStaffDetail for a result with request code 10, which arrives in the
 * host's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivitra.staff_manager.AddStaffDetail;
import com.mivitra.staff_manager.StaffList;

public class StaffFabClickListener implements View.OnClickListener {
    private final StaffList host;

    public StaffFabClickListener(StaffList host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivityForResult(new Intent(host, AddStaffDetail.class), 10);
    }
}
