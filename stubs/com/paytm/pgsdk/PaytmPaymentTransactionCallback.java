// Stand-in written for this project, replacing PaytmPaymentTransactionCallback of the Paytm payment gateway SDK (com.paytm.pgsdk).
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void onTransactionResponse(Bundle inResponse);

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
