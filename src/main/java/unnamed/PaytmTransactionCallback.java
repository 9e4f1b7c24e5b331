package unnamed;

import android.os.Bundle;

import com.mivitra.UserAccount.SmsPaymentActivity;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONObject;

import java.util.HashMap;

// A paid answer goes straight to VerifyPayment's result; an unpaid one is checked with the server.
public class PaytmTransactionCallback implements PaytmPaymentTransactionCallback {
    private final SmsPaymentActivity host;

    public PaytmTransactionCallback(SmsPaymentActivity host) {
        this.host = host;
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        SmsPaymentActivity.VerifyPayment verifyPayment = host.new VerifyPayment();
        if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {
            HashMap<String, String> answer = new HashMap<>();
            for (String key : inResponse.keySet()) answer.put(key, inResponse.getString(key));
            verifyPayment.onPostExecute(new JSONObject(answer));
        } else {
            verifyPayment.execute();
        }
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        host.PaymentCancel();
    }
}
