/*
 * Dismiss listener for an alarm notification dialog; the constructor ignores its host and
 * onDismiss does nothing, so dismissing has no further effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.batch_management.AlarmNotification;

public class ZoomDismissListener implements DialogInterface.OnDismissListener {
    public ZoomDismissListener(AlarmNotification host) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
