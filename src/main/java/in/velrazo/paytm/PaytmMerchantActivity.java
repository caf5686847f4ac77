/*
 * Collects a mobile number for the PaymentDetail passed under the "PAYMENT" extra and runs a
 * staging transaction through the Paytm SDK. The click handler calls initOrder, which builds an
 * order id and a PaytmPayment and starts PaytmMerchantTask to fetch a checksum from the server. A
 * non-blank checksum leads to onStartTransaction, which hands the same fields plus the checksum to
 * the SDK. The SDK's response or cancel bundle goes to PaymentResponseHandler, which wraps it in a
 * Payment and opens PaymentResultActivity only for response code "01". StrMobile, orderId, StrAmt
 * and StrChecksum carry values between these steps, so they are filled in that order.
 */
package in.velrazo.paytm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import in.velrazo.R;
import in.velrazo.entity.Payment;
import in.velrazo.entity.PaymentDetail;
import in.velrazo.entity.PaytmPayment;
import in.velrazo.entity.ResponseObject;
import in.velrazo.payment.PaymentResultActivity;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.ui.customer.PaymentDetailActivity;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class PaytmMerchantActivity extends AppCompatActivity {
    String StrMobile;
    String StrChecksum;
    String StrAmt;
    String orderId;
    Button btn_pay_confirm;
    /**
     * Read once in onCreate and reused by every later step. Its net amount and customer id feed
     * the order id, the amount and the final Payment.
     */
    PaymentDetail paymentDetail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_merchant);

        paymentDetail = (PaymentDetail)getIntent().getSerializableExtra("PAYMENT");

        // The amount is logged with everything but digits and dots removed, the same cleanup
        // initOrder applies before sending it.
        Log.e("paytmnetamt",paymentDetail.getNetAmount().replaceAll("[^0-9.]", ""));
        Log.e("paytmcust_id",paymentDetail.getCustId());
        Log.e("paytmode",paymentDetail.getPayMode());

        TextView netAmt = (TextView) findViewById(R.id.tv_pay_amt);
        netAmt.setText(paymentDetail.getNetAmount());

        btn_pay_confirm = (Button)findViewById(R.id.btn_pay_confirm);
        btn_pay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etmobile = (EditText) findViewById(R.id.etcustmobile);
                StrMobile = etmobile.getText().toString().trim();
                // Only the trimmed length is tested. Exactly 10 characters continue to the network
                // check and initOrder; anything else shows a toast.
                if (StrMobile.trim().length() == 10) {
                    if(Util.showInternetAlert(PaytmMerchantActivity.this)){
                        initOrder(StrMobile);
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Please enter correct mobile number",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Keeps the keyboard closed when the screen first appears. onStart repeats this each time
        // the activity becomes visible again, such as after the SDK's payment screen closes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    private void initOrder(String strMobile) {
        btn_pay_confirm.setText("Processing...");
        Random r = new Random( System.currentTimeMillis() );
        // Concatenation runs left to right, so the random 0–99 value is appended as digits with no
        // separator. For example, customer 42, time 123 and random 7 give Paytm-42-1237.
        orderId = "Paytm-"+paymentDetail.getCustId()+"-"+System.currentTimeMillis() + r.nextInt(100);
        // Keeps only digits and dots, so INR 1,250.50 becomes 1250.50. This string goes to the
        // checksum request and is also passed to the SDK.
        StrAmt = paymentDetail.getNetAmount().replaceAll("[^0-9.]","");
        Log.e("paytmorderid",orderId);
        Log.e("paytmobile",strMobile);
        Log.e("paytamt",paymentDetail.getNetAmount().replaceAll("[^0-9.]",""));

        // Holds the order fields sent to obtain the checksum. onStartTransaction repeats each
        // value next to the returned checksum, so a field changed here must change there too.
        PaytmPayment paytmPayment = new PaytmPayment();
        paytmPayment.setCUSTID(paymentDetail.getCustId());
        paytmPayment.setORDERID(orderId);
        paytmPayment.setMID("YOUR_PAYTM_MID");
        paytmPayment.setCHANNEL_ID("WAP");
        paytmPayment.setWEBSITE("APPSTAGING");
        paytmPayment.setINDUSTRY_TYPE_ID("Retail");
        paytmPayment.setTXN_AMOUNT(StrAmt);
        paytmPayment.setMOBILE(strMobile);
        paytmPayment.setCALLBACK_URL("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");


        if(Util.showInternetAlert(this)){
            new PaytmMerchantTask(paytmPayment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    public void onStartTransaction() {
        // Uses the SDK's staging service, which matches the staging website value sent with the
        // order.
        PaytmPGService Service = PaytmPGService.getStagingService();
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", paymentDetail.getCustId());
        paramMap.put("MOBILE_NO", StrMobile);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", StrAmt); //transaction amount
        paramMap.put("WEBSITE", "APPSTAGING");
        paramMap.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
        // StrChecksum is the non-blank value PaytmMerchantTask stored just before calling this
        // method.
        paramMap.put("CHECKSUMHASH", StrChecksum);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                com.paytm.pgsdk.Log.d("LOG", "Payment Transaction : " + inResponse);
                // Success and cancel both pass their bundles to the same handler, and the
                // handler's RESPCODE check picks the next screen.
                PaymentResponseHandler(inResponse);

            }

            @Override
            public void networkNotAvailable() {
                try {
                    // If building or showing the first dialog throws, an identical dialog is
                    // tried. In either case OK returns to PaymentDetailActivity and closes this
                    // screen.
                    new AlertDialog.Builder(PaytmMerchantActivity.this)
                            .setMessage("Network Issues, Mobile Network Not Available.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialoginterface, int which) {
                                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
                catch(Exception e) {
                    new AlertDialog.Builder(PaytmMerchantActivity.this)
                            .setMessage("Network Issues, Mobile Network Not Available.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialoginterface, int which) {
                                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                // This method gets called if client authentication failed.
                try {
                    // Shows the SDK's own error text. If that throws, a fixed server-error message
                    // is shown instead, with the same OK behavior.
                    new AlertDialog.Builder(PaytmMerchantActivity.this).setMessage(inErrorMessage)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialoginterface, int which) {
                                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
                catch(Exception e) {
                    new AlertDialog.Builder(PaytmMerchantActivity.this)
                            .setMessage("Service Unavailable,due to Server error or downtime.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialoginterface, int which) {
                                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }
            }
            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
                try{
                    // Backing out of the payment page returns to PaymentDetailActivity and closes
                    // this screen. The catch block repeats the same steps.
                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                    startActivity(intent);
                    finish();
                }
                catch(Exception e){
                    Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                com.paytm.pgsdk.Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                PaymentResponseHandler(inResponse);
            }

        });
    }

    private void PaymentResponseHandler(Bundle inResponse) {
        String ORDERID;
        String STRTXNDATE;
        String TXNID;
        String TXNAMOUNT;
        String CHECKSUMHASH;
        String STATUS;
        String RESPCODE;
        String RESPMSG;
        String GATEWAYNAME;
        String BANKNAME;
        String BANKTXNID;
        String PAYMENTMODE;
        String CURRENCY;
        String MID;

        // Bundle.getString returns null for a missing key. String.valueOf in the logs below prints
        // such values as "null".
        ORDERID = inResponse.getString("ORDERID");
        STRTXNDATE = inResponse.getString("TXNDATE");
        TXNID= inResponse.getString("TXNID");
        TXNAMOUNT = inResponse.getString("TXNAMOUNT");
        CHECKSUMHASH = inResponse.getString("CHECKSUMHASH");
        STATUS = inResponse.getString("STATUS");
        RESPCODE = inResponse.getString("RESPCODE");
        RESPMSG = inResponse.getString("RESPMSG");
        GATEWAYNAME = inResponse.getString("GATEWAYNAME");
        BANKNAME = inResponse.getString("BANKNAME");
        BANKTXNID = inResponse.getString("BANKTXNID");
        PAYMENTMODE = inResponse.getString("PAYMENTMODE");
        CURRENCY = inResponse.getString("CURRENCY");
        MID = inResponse.getString("MID");

        Log.e("PayRespMID",String.valueOf(MID));

        Log.e("PayRespORDERID",String.valueOf(ORDERID));
        Log.e("PayRespTXNDATE",String.valueOf(STRTXNDATE));
        Log.e("PayRespTXNAMOUNT",String.valueOf(TXNAMOUNT));
        Log.e("PayRespCHECKSUMHASH",String.valueOf(CHECKSUMHASH));
        Log.e("PayRespTXNID",String.valueOf(TXNID));
        Log.e("PayRespSTATUS",String.valueOf(STATUS));
        Log.e("PayRespRESPCODE",String.valueOf(RESPCODE));
        Log.e("PayRespRESPMSG",String.valueOf(RESPMSG));
        Log.e("PayRespGATEWAYNAME",String.valueOf(GATEWAYNAME));
        Log.e("PayRespCURRENCY",String.valueOf(CURRENCY));
        Log.e("PayRespBANKNAME",String.valueOf(BANKNAME));
        Log.e("PayRespBANKTXNID",String.valueOf(BANKTXNID));
        Log.e("PayRespPAYMENTMODE",String.valueOf(PAYMENTMODE));
        Log.e("PayRespCUST_ID",paymentDetail.getCustId());

        // Combines the restaurant and customer ids from preferences, the unstripped net amount and
        // the gateway fields into the object that PaymentResultActivity sends to the server.
        Payment payment = new Payment();
        payment.setRestoId(PrefManager.getRestroId());
        payment.setCustomerId(PrefManager.getCustUserInfo().getUserId());
        payment.setAmount(paymentDetail.getNetAmount());
        payment.setpTxnid(TXNID);
        payment.setPorderid(ORDERID);
        payment.setPstatus(STATUS);
        payment.setPcurrency(CURRENCY);
        payment.setPgatewayname(GATEWAYNAME);
        payment.setPresmessage(RESPMSG);
        payment.setPmid(MID);
        payment.setPtxndate(STRTXNDATE);
        // Attached so PaymentResultActivity can read the pay mode when choosing its progress
        // message.
        payment.setPaymentDetail(paymentDetail);


        // Only the exact code "01" opens the result screen, and finish removes this screen so Back
        // cannot return to it. Any other code shows the server-error dialog, whose OK goes back to
        // PaymentDetailActivity.
        if(RESPCODE.toString().equals("01")){
            //call payment response class
            Intent intent = new Intent(this,PaymentResultActivity.class);
            // Sent under the same "PAYMENT" key this activity read, but now holding a Payment
            // instead of a PaymentDetail.
            intent.putExtra("PAYMENT",payment);
            startActivity(intent);
            finish();
        }
        else{

            new AlertDialog.Builder(PaytmMerchantActivity.this)
                    .setMessage("Service Unavailable,due to Server error or downtime.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialoginterface, int which) {
                            Intent intent = new Intent(getBaseContext(), PaymentDetailActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        }
    }

    private class PaytmMerchantTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(PaytmMerchantActivity.this);
        PaytmPayment details;
        PaytmMerchantTask(PaytmPayment details) {
            this.details = details;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // The restaurant id from preferences is added on the background thread just before the
            // checksum request.
            details.setRestoId(PrefManager.getRestroId());
            ResponseObject responseObject = WebServiceHelper.GetPaytmCheckSum(details);

            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if(dialog != null){
                // The loading view is hidden before the result is checked, whatever the outcome.
                dialog.hide();
            }
            // A 200 status with a blank checksum starts no transaction and shows no message. Any
            // other status shows a toast.
            if(responseObject.getResponseCode() == 200) {
                StrChecksum = responseObject.getChecksum();
                com.paytm.pgsdk.Log.e("my checksum", responseObject.getChecksum());
                if (StrChecksum.toString().trim().length() != 0) {
                    onStartTransaction();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!",Toast.LENGTH_LONG ).show();
            }
        }//end of onPostExecute method
    }

}
