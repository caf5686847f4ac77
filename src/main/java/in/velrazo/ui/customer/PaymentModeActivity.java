/*
 * Lets the customer choose how to pay for the order described by the PaymentDetail from the
 * launching intent. Two radio buttons toggle which of two action buttons is visible. The online
 * button forwards the detail to the Paytm merchant screen. The cash-on-delivery button wraps the
 * detail in a Payment and opens the payment result screen, closing the activities below.
 */
package in.velrazo.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import in.velrazo.R;
import in.velrazo.entity.Payment;
import in.velrazo.entity.PaymentDetail;
import in.velrazo.payment.PaymentResultActivity;
import in.velrazo.paytm.PaytmMerchantActivity;
import in.velrazo.utility.PrefManager;

public class PaymentModeActivity extends AppCompatActivity {
    PaymentDetail paymentDetail;
    Button btnPayCC;
    Button btnPlaceOrderCOD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);
        paymentDetail=(PaymentDetail) getIntent().getSerializableExtra("PAYMENT");
         btnPayCC=(Button) findViewById(R.id.btnPayCC);
         btnPlaceOrderCOD=(Button) findViewById(R.id.btnPlaceOrderCOD);
        RadioButton radioCashOnDelivery = (RadioButton)findViewById(R.id.radioCashOnDelivery);
        RadioButton radiopaytm = (RadioButton)findViewById(R.id.radiopaytm);
        radiopaytm.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a newly checked button acts, so each radio shows its own action button and
                // hides the other; the unchecked callback does nothing.
                if(isChecked){
                    btnPayCC.setVisibility(View.VISIBLE);
                    btnPlaceOrderCOD.setVisibility(View.GONE);
                }
            }

        });
        radioCashOnDelivery.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnPayCC.setVisibility(View.GONE);
                    btnPlaceOrderCOD.setVisibility(View.VISIBLE);
                }
            }

        });
        btnPayCC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay mode is written on the shared PaymentDetail before it goes into the
                // intent, so the next screen receives it.
                paymentDetail.setPayMode("3");
                Intent cc=new Intent(getApplicationContext(),PaytmMerchantActivity.class);
                cc.putExtra("PAYMENT",paymentDetail);
                startActivity(cc);
            }
        });
        btnPlaceOrderCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDetail.setPayMode("1");
                Payment payment =new Payment();
                payment.setRestoId(PrefManager.getRestroId());
                payment.setCustomerId(PrefManager.getCustUserInfo().getUserId());
                // The amount is the detail's net amount, and the Payment also carries the
                // restaurant id and customer id from PrefManager.
                payment.setAmount(paymentDetail.getNetAmount());
                payment.setPaymentDetail(paymentDetail);
                Intent intent =new Intent(PaymentModeActivity.this,PaymentResultActivity.class);
                intent.putExtra("PAYMENT",payment);
                startActivity(intent);
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so pressing back from the result screen does not return to the
                // order flow.
                finishAffinity();
                finish();
            }
        });
    }
}
