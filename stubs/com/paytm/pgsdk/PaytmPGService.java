// Stand-in written for this project, replacing PaytmPGService of the Paytm payment gateway SDK (com.paytm.pgsdk).
// No money moves: every transaction answers unpaid, unless a test has called answerPaid(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {
    private static boolean paid;
    private PaytmOrder order;

    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Calls onTransactionResponse at once and shows no payment page, unlike the Paytm SDK. The
     * context and both flags are ignored, and onTransactionCancel is never called.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("TXNID", "STANDIN" + order.params.get("ORDER_ID"));
        response.putString("BANKTXNID", paid ? "BANK" + order.params.get("ORDER_ID") : "");
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Success" : "Not paid");
        callback.onTransactionResponse(response);
    }
}
