package unnamed;

import android.os.Bundle;

import com.mivitra.UserAccount.SmsPaymentActivity;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

// Every answer, paid or not, is checked with the server's transaction status; a cancel is not.
public class PaytmTransactionCallback implements PaytmPaymentTransactionCallback {
    private final SmsPaymentActivity host;

    public PaytmTransactionCallback(SmsPaymentActivity host) {
        this.host = host;
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        host.new VerifyPayment().execute();
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        host.PaymentCancel();
    }
}
