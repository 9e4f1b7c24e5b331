/*
 * "Yes" on the subscription prompt: opens UpdateAccountActivity from the staff menu; the dialog
 * itself is not dismissed here.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.mivitra.UserAccount.UpdateAccountActivity;
import com.mivitra.staff_manager.StaffMenu;

public class SubscriptionYesListener implements DialogInterface.OnClickListener {
    private final StaffMenu host;

    public SubscriptionYesListener(StaffMenu host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.startActivity(new Intent(host, UpdateAccountActivity.class));
    }
}
