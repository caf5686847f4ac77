/*
 * Confirms a customer's mobile number with a one-time code. The number comes from the launching
 * intent and is shown read-only. Login is the shared click handler: depending on the clicked
 * view's id, it reveals the code entry, requests a new code, or submits the typed code. Requesting
 * and verifying both run as background tasks that send the number together with the restaurant id
 * and customer user id from PrefManager. A verified result records the number in PrefManager,
 * flags the stored user info as verified, and moves to the restaurant home screen.
 */
package in.velrazo.ui.customer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.ui.common.RestroHomeActivity;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

public class OtpVerifyActivity extends AppCompatActivity {
    TextView txtResendOTP;
    String mobile;
    /**
     * Holds the code from the launching intent, replaced by the code a successful resend returns;
     * submitting sends the typed code to the server rather than comparing it with this field.
     */
    String otp="";
    Button btnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        mobile = getIntent().getStringExtra("MOBILE");
        otp=getIntent().getStringExtra("OTP");
        EditText edtName = (EditText) findViewById(R.id.edtName);
        edtName.setText(mobile);
        // The number is fixed for this screen, so the field is shown but cannot be edited.
        edtName.setEnabled(false);
        txtResendOTP = (TextView) findViewById(R.id.txtResendOTP);
        btnSubmit=(Button) findViewById(R.id.btnSubmit);
    }

    /**
     * Click handler shared by the send, resend and submit views, chosen by view id; nothing runs
     * when Util.showInternetAlert returns false.
     */
    public void Login(View view) {

        if (Util.showInternetAlert(OtpVerifyActivity.this)) {
            EditText edtName = (EditText) findViewById(R.id.edtName);
            EditText edtMobNo = (EditText) findViewById(R.id.edtMobNo);
            EditText edtOTP = (EditText) findViewById(R.id.edtOTP);
            TextView txtResendOTP = (TextView) findViewById(R.id.txtResendOTP);
            switch (view.getId()) {
                // Switches the screen into code-entry mode: the send view hides itself, the code
                // field, submit button and resend link appear, and the name and number fields are
                // locked.
                case R.id.btnSOTP:
                    Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
                    view.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    edtOTP.setVisibility(View.VISIBLE);
                    txtResendOTP.setVisibility(View.VISIBLE);

                    edtName.setEnabled(false);
                    edtMobNo.setEnabled(false);

                    txtResendOTP.setEnabled(true);
                    txtResendOTP.setClickable(true);
                    break;
                case R.id.txtResendOTP:
                    // The connectivity check runs again here before a new code is requested.
                    if (Util.showInternetAlert(OtpVerifyActivity.this)) {
                        new SendOTPTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;

                case R.id.btnSubmit:
                    // Only blank input is rejected locally; a non-empty trimmed code is passed to
                    // VerifyOTPTask as its single parameter.
                    String tmpOtp = edtOTP.getText().toString().trim();
                    if (tmpOtp.length() > 0) {
                        new VerifyOTPTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tmpOtp);
                    } else {
                        Toast.makeText(getApplicationContext(), "Wrong OTP Entered!", Toast.LENGTH_LONG).show();
                    }
                    break;

            }
        }
    }

    private class VerifyOTPTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(OtpVerifyActivity.this);

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            // Sends the number and the entered code, params[0], to the server for checking.
            ResponseObject responseObject = WebServiceHelper.veifyOtp( PrefManager.getRestroId(),PrefManager.getCustUserInfo().getUserId(), mobile,params[0]);
            return responseObject;
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if(dialog!=null){
                dialog.hide();
            }
            if(responseObject.getResponseCode()==200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                    // The verified state is saved in two places: as the verified number in
                    // PrefManager and as the flag in the stored UserInfo. The UserInfo must be
                    // written back with setCustUserInfo for the flag to persist.
                    PrefManager.setMobileVerified(mobile);
                    UserInfo userInfo=PrefManager.getCustUserInfo();
                    userInfo.setMobileVeified(true);
                    PrefManager.setCustUserInfo(userInfo);
                    startActivity(new Intent(OtpVerifyActivity.this, RestroHomeActivity.class));
                    // Finishing removes this screen, so pressing back from the home screen does
                    // not return to code entry.
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class SendOTPTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(OtpVerifyActivity.this);

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.sendOtp(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId(), mobile);
            return responseObject;
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if(dialog!=null){
                dialog.hide();
            }
            // Uses the same two-level check as verification, an HTTP status of 200 and then a body
            // code of "200"; only then is the returned code kept.
            if(responseObject.getResponseCode()==200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                    otp = responseObject.getOtp();
                }else{
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
