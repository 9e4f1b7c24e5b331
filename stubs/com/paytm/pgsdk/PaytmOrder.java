// Stand-in written for this project, replacing PaytmOrder of the Paytm payment gateway SDK (com.paytm.pgsdk).
package com.paytm.pgsdk;

import java.util.HashMap;

public class PaytmOrder {
    final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params;
    }
}
