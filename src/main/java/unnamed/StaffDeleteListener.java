/*
 * Confirmed delete on a staff profile: removes host.staffId through the staff database adapter,
 * shows a toast and finishes the profile screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mivitra.db.StaffDetailsDbAdapter;
import com.mivitra.staff_manager.StaffProfile;

public class StaffDeleteListener implements DialogInterface.OnClickListener {
    private final StaffProfile host;

    public StaffDeleteListener(StaffProfile host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StaffDetailsDbAdapter db = new StaffDetailsDbAdapter(host);
        // The adapter must be opened before the delete and is closed right after, all on the UI
        // thread.
        db.open();
        db.deleteStaff(host.staffId);
        db.close();
        Toast.makeText(host, "Staff Deleted", Toast.LENGTH_SHORT).show();
        host.finish();
    }
}
