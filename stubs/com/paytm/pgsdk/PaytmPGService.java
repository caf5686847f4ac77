// Stand-in for the Paytm PG SDK's PaytmPGService, written for this app; only the members the app
// calls. Not a payment service: no money moves and nothing goes over the network. Every
// transaction answers UNPAID (STATUS TXN_FAILURE, RESPCODE 227) unless a test itself has called
// answerPaidForTests(true). The answer is posted on the main looper, as a UI SDK would deliver it.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PaytmPGService {
    private static volatile boolean answerPaidForTests = false;
    private static int txnCounter = 0;

    private PaytmOrder order;

    /**
     * TEST-ONLY hook: true makes every later transaction answer paid (TXN_SUCCESS, RESPCODE 01);
     * false (the default) goes back to unpaid. The app never calls this.
     */
    public static void answerPaidForTests(boolean paid) {
        answerPaidForTests = paid;
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParams, final PaytmPaymentTransactionCallback callback) {
        if (callback == null) {
            return;
        }
        final Bundle response = buildResponse(answerPaidForTests);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }

    private Bundle buildResponse(boolean paid) {
        Map<String, String> params = order != null
                ? order.getRequestParamMap() : new HashMap<String, String>();
        Bundle b = new Bundle();
        b.putString("ORDERID", valueOf(params.get("ORDER_ID")));
        b.putString("TXNAMOUNT", valueOf(params.get("TXN_AMOUNT")));
        b.putString("MID", valueOf(params.get("MID")));
        b.putString("CHECKSUMHASH", valueOf(params.get("CHECKSUMHASH")));
        b.putString("CURRENCY", "INR");
        if (paid) {
            int n;
            synchronized (PaytmPGService.class) {
                n = ++txnCounter;
            }
            long now = System.currentTimeMillis();
            b.putString("STATUS", "TXN_SUCCESS");
            b.putString("RESPCODE", "01");
            b.putString("RESPMSG", "Txn Success");
            b.putString("TXNID", "TEST" + now + n);
            b.putString("BANKTXNID", "TESTBANK" + now + n);
            b.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US)
                    .format(new Date(now)));
            b.putString("GATEWAYNAME", "TESTGATEWAY");
            b.putString("BANKNAME", "TESTBANK");
            b.putString("PAYMENTMODE", "PPI");
        } else {
            b.putString("STATUS", "TXN_FAILURE");
            b.putString("RESPCODE", "227");
            b.putString("RESPMSG", "Payment not completed");
            b.putString("TXNID", "");
            b.putString("BANKTXNID", "");
            b.putString("TXNDATE", "");
            b.putString("GATEWAYNAME", "");
            b.putString("BANKNAME", "");
            b.putString("PAYMENTMODE", "");
        }
        return b;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }
}
