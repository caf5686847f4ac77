/*
 * Lets a customer edit the name, email, mobile number and address that arrive as intent extras,
 * and then sends them to the server after validation and a confirmation dialog. The click handler
 * checks the fields and copies all four values into activity fields. The background task then
 * reads those fields, so the copy must happen before the task starts. When both the HTTP response
 * code and the code in the reply body are 200, the returned user info is saved through PrefManager
 * and the screen closes; any other outcome shows a toast.
 */
package in.velrazo.ui.customer;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;

public class ProfileCustomerActivity extends AppCompatActivity {

    private EditText edit_name, edit_emailid, edit_mobileno, edit_address;
    private Button btn_updateprofile;
    /**
     * Written by the click handler just before the confirmation dialog and read by
     * postUpdateProfileTask on a worker thread; they hold the text as typed, without trimming.
     */
    private String mobile_no, username, email_id, address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_customer);


        edit_name = (EditText) findViewById(R.id.editusername);
        edit_emailid = (EditText) findViewById(R.id.editemail_id);
        edit_mobileno = (EditText) findViewById(R.id.editmobile_number);
        edit_address = (EditText) findViewById(R.id.editaddress);
        btn_updateprofile = (Button) findViewById(R.id.btnupdate);


        // The extras keys are "Name", "Email", "Mobile" and "Address"; with no extras at all, the
        // fields keep whatever the layout gives them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            edit_name.setText(extras.getString("Name"));
            edit_emailid.setText(extras.getString("Email"));
            edit_mobileno.setText(extras.getString("Mobile"));
            edit_address.setText(extras.getString("Address"));
        }

        btn_updateprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> messages = new ArrayList<>();
                boolean isValid;

                // Only name, email and address are required, and the mobile number is not checked;
                // a field holding only spaces counts as empty because of the trim.
                if (edit_name.getText().toString().trim().length() == 0) {

                    messages.add("Enter Name");

                }
                if (edit_emailid.getText().toString().trim().length() == 0) {

                    messages.add("Enter Email Id");
                }
                if (edit_address.getText().toString().trim().length() == 0) {

                    messages.add("Enter Address");

                }
                // Messages are gathered first so that one alert lists every missing field; an
                // empty name and address, for example, give a two-line alert.
                if (messages.size() > 0) {
                    isValid = false;
                    Util.showValidationAlert(ProfileCustomerActivity.this, messages);
                } else {
                    isValid = true;
                }
                if (isValid) {

                    username = edit_name.getText().toString();
                    email_id = edit_emailid.getText().toString();
                    mobile_no = edit_mobileno.getText().toString();
                    address = edit_address.getText().toString();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCustomerActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage("Do you want to submit");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();


                                    // The task starts only when Util.showInternetAlert returns
                                    // true; otherwise nothing is sent, and the confirmation dialog
                                    // is already closed.
                                    if (Util.showInternetAlert(ProfileCustomerActivity.this)) {
                                        new postUpdateProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }

                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    builder.setIcon(android.R.drawable.ic_menu_delete);
                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }
        });
    }

    private class postUpdateProfileTask extends AsyncTask<String, Void, ResponseObject> {

        /**
         * Built together with the task on the UI thread, shown in onPreExecute and hidden in
         * onPostExecute.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(ProfileCustomerActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.Updatecust_Profiledetails(
                    username, email_id, mobile_no, address);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Two checks apply: getResponseCode is the transport status and getCode is the status
            // string in the reply body, so a body code of "200" with a non-200 transport status
            // still gives the generic message.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(ProfileCustomerActivity.this, responseObject.getMessage(), Toast.LENGTH_SHORT).show();

                    // The reply's object is cast to UserInfo and replaces the stored customer info
                    // before finish closes this screen.
                    PrefManager.setCustUserInfo((UserInfo) responseObject.getObject());

                    finish();
                } else {

                    Toast.makeText(ProfileCustomerActivity.this, responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(ProfileCustomerActivity.this, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }

    }
}
