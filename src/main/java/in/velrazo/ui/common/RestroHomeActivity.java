/*
 * Routes the app's entry: the owner's login fragment when the "ADMIN" extra is set, the OTP screen
 * for a stored customer whose mobile is not verified, and otherwise the home layout with either
 * the sign-up panel or the home panel made visible. Sign-up checks the name and mobile, then
 * SignUpTask posts them with the referral code off the main thread. A successful reply stores the
 * customer through PrefManager and passes the mobile and server OTP to OtpVerifyActivity,
 * finishing this screen.
 */
package in.velrazo.ui.common;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.customer.AdminLoginFragment;
import in.velrazo.ui.customer.CustomerCatering;
import in.velrazo.ui.customer.CustomerHomeActivity;
import in.velrazo.ui.customer.CustomerReservation;
import in.velrazo.ui.customer.OtpVerifyActivity;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

/**
 * The launcher: sign-up while no customer is stored, the OTP screen while the mobile is not
 * verified, else the restaurant's home. Started with the extra "ADMIN" it hosts the owner's login.
 */
public class RestroHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("ADMIN", false)) {
            // After a rotation the fragment manager restores the fragment itself; replacing only
            // when there is no saved state keeps a single login fragment.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new AdminLoginFragment()).commit();
            }
            // Returns before setContentView, so the fragment fills android.R.id.content alone.
            return;
        }
        UserInfo userInfo = PrefManager.getCustUserInfo();
        if (userInfo != null && !userInfo.isMobileVeified()) {
            // The stored profile holds no OTP, so an empty string is passed; openOtp also finishes
            // this screen.
            openOtp(userInfo.getMobile(), "");
            return;
        }
        setContentView(R.layout.activity_restro_home);
        // A null userInfo means no sign-up is stored, so llSignUp is shown; any stored profile
        // reaching this line is verified, because the unverified case returned above.
        findViewById(userInfo == null ? R.id.llSignUp : R.id.llHome).setVisibility(View.VISIBLE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSignUp:
                signUp();
                break;
            case R.id.btnOrder:
                startActivity(new Intent(this, CustomerHomeActivity.class));
                break;
            case R.id.btnReservation:
                startActivity(new Intent(this, CustomerReservation.class));
                break;
            case R.id.btnCatering:
                startActivity(new Intent(this, CustomerCatering.class));
                break;
            case R.id.btnAdmin:
                startActivity(new Intent(this, RestroHomeActivity.class).putExtra("ADMIN", true));
                break;
        }
    }

    private void signUp() {
        String name = ((EditText) findViewById(R.id.edtName)).getText().toString().trim();
        String mobile = ((EditText) findViewById(R.id.edtMobNo)).getText().toString().trim();
        String refCode = ((EditText) findViewById(R.id.edtRefCode)).getText().toString().trim();
        // Collects every problem before alerting, so a single alert lists them all; an empty name
        // with an invalid mobile gives two messages.
        ArrayList<String> messages = new ArrayList<String>();
        if (name.length() == 0) {
            messages.add("Enter Name");
        }
        if (mobile.length() == 0) {
            messages.add("Enter Mobile Number");
        } else if (!Util.isValidPhone(mobile)) {
            messages.add("Enter Valid Mobile Number");
        }
        if (messages.size() > 0) {
            Util.showValidationAlert(this, messages);
        } else if (Util.showInternetAlert(this)) {
            // Arguments go in the order name, mobile, refCode, which doInBackground reads as
            // params[0..2]. THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead
            // of queueing it serially.
            new SignUpTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name, mobile, refCode);
        }
    }

    private void openOtp(String mobile, String otp) {
        startActivity(new Intent(this, OtpVerifyActivity.class).putExtra("MOBILE", mobile).putExtra("OTP", otp));
        finish();
    }

    private class SignUpTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(RestroHomeActivity.this);
        String mobile;

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            mobile = params[1];
            return WebServiceHelper.signUpRequest(params[0], params[1], params[2]);
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            dialog.hide();
            // Two checks: the HTTP status first, then the body's "code"; an HTTP 200 with any
            // other code shows the server's message.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    // This UserInfo comes from the customerProfile parse in
                    // ResponseObject.fromJson, so mobileVerified is whatever the server sent.
                    PrefManager.setCustUserInfo((UserInfo) responseObject.getObject());
                    openOtp(mobile, responseObject.getOtp());
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
