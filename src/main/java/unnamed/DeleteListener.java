/*
 * Deletes one fees row by its id, dismisses the dialog, then reloads the host's fees list so the
 * removed payment no longer shows.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.db.FeesRegisterDbAdapter;
import com.mivitra.student_management.StudentFeesFragment;

public class DeleteListener implements DialogInterface.OnClickListener {
    private final StudentFeesFragment host;
    private final String feesId;

    public DeleteListener(StudentFeesFragment host, String feesId) {
        this.host = host;
        this.feesId = feesId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FeesRegisterDbAdapter fees = new FeesRegisterDbAdapter(host);
        fees.open();
        fees.deleteFees(feesId);
        fees.close();
        dialog.dismiss();
        // The reload comes after the database is closed, so it reads the list without the deleted
        // row.
        host.new LoadFeesData().execute();
    }
}
