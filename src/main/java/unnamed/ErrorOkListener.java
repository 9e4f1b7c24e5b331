/*
 * Only dismisses the error dialog, through the inherited click handler.
 */
package unnamed;

import com.mivitra.UserAccount.SmsPaymentActivity;

public class ErrorOkListener extends DeleteCancelListener {
    public ErrorOkListener(SmsPaymentActivity host) {
        super(host);
    }
}
