/*
 * Closes the payment activity's progress dialog and shows a toast that verification failed. As a
 * Runnable, it can be handed to the main thread, where UI calls must run.
 */
package unnamed;

import android.widget.Toast;

import com.mivitra.UserAccount.SmsPaymentActivity;

public class ErrorToastRunnable implements Runnable {
    private final SmsPaymentActivity host;

    public ErrorToastRunnable(SmsPaymentActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mProgress.dismiss();
        Toast.makeText(host, "Could not verify the payment. Check your connection.", Toast.LENGTH_LONG).show();
    }
}
