/*
 * Only dismisses the dialog, through the inherited click handler.
 */
package unnamed;

import com.mivitra.UserAccount.SmsPaymentActivity;

public class CancelOkListener extends DeleteCancelListener {
    public CancelOkListener(SmsPaymentActivity host) {
        super(host);
    }
}
