/*
 * DeleteCancelListener with an SmsPaymentActivity host; adds no behaviour of its own.
 */
package unnamed;

import com.mivitra.UserAccount.SmsPaymentActivity;

public class NoButtonListener extends DeleteCancelListener {
    public NoButtonListener(SmsPaymentActivity host) {
        super(host);
    }
}
