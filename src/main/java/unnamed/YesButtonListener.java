/*
 * Positive-button handler for a dialog. It starts the host's Paytm transaction task for the stored
 * amount, passing the "TXN_AMOUNT" key and the Paytm production service. The task is an inner
 * class, so each instance is bound to this host activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.mivitra.UserAccount.SmsPaymentActivity;
import com.paytm.pgsdk.PaytmPGService;

public class YesButtonListener implements DialogInterface.OnClickListener {
    private final SmsPaymentActivity host;
    private final String amount;

    public YesButtonListener(SmsPaymentActivity host, String amount) {
        this.host = host;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.new PaytmTransactionTask(amount, "TXN_AMOUNT", PaytmPGService.getProductionService()).execute();
    }
}
