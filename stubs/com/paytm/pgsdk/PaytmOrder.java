// Stand-in for the Paytm PG SDK's PaytmOrder, written for this app; only the members the app calls.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {
    private final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    Map<String, String> getRequestParamMap() {
        return params;
    }
}
