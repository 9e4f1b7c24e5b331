/*
 * "No" on the subscription prompt: only closes the dialog; the host argument is unused.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.staff_manager.StaffMenu;

public class SubscriptionNoListener implements DialogInterface.OnClickListener {
    public SubscriptionNoListener(StaffMenu host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
