/*
 * Collects a delivery address from a form, checks it and posts it to the server for the current
 * customer. Pressing Save builds a CAddress from the fields with getAddress and runs
 * validateInput. Only when that passes and Util.showInternetAlert returns true does it ask for
 * confirmation. Confirming starts SaveAddressTask, which shows a progress dialog, adds the
 * restaurant and customer ids from PrefManager on a worker thread, posts the address and closes
 * the screen when the server reports success.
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
import in.velrazo.entity.CAddress;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;

public class DeliveryAddressActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);

        Button btnSave = (Button) findViewById(R.id.btnSave);

        // Each press reads the fields again, so edits made after a failed attempt are picked up.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAddress address = getAddress();
                if(validateInput(address))
                {
                    if(Util.showInternetAlert(DeliveryAddressActivity.this))
                    {
                        showSubmitAlert(address);

                    }
                }
            }
        });
    }

    public void showSubmitAlert(final CAddress address) {
        AlertDialog.Builder ab=new AlertDialog.Builder(this);
        ab.setMessage("Do you want to Submit?");

        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The connection check is repeated on confirmation, so no save starts if
                // Util.showInternetAlert returns false at that moment.
                if(Util.showInternetAlert(DeliveryAddressActivity.this)) {
                    // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                    // waiting in the default serial queue.
                    new SaveAddressTask(address).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        ab.show();
    }


    /**
     * Every value is trimmed, so a field holding only spaces becomes empty and fails
     * validateInput.
     */
    public CAddress getAddress(){
        EditText edtName = (EditText) findViewById(R.id.edtName);
        EditText edtHouseNo = (EditText) findViewById(R.id.edtHouseNo);
        EditText edtStreet = (EditText) findViewById(R.id.edtStreet);
        EditText edtSuburbname = (EditText) findViewById(R.id.edtSuburbname);
        EditText edtState = (EditText) findViewById(R.id.edtState);
        EditText edtPostCode = (EditText) findViewById(R.id.edtPostCode);
        EditText edtPhone = (EditText) findViewById(R.id.edtPhone);
        EditText edtPhoneLand = (EditText) findViewById(R.id.edtPhoneLand);

        CAddress address = new CAddress();
        address.setFirstName(edtName.getText().toString().trim());
        address.setHouseNo(edtHouseNo.getText().toString().trim());
        address.setStreet(edtStreet.getText().toString().trim());
        address.setSuburb(edtSuburbname.getText().toString().trim());
        address.setState(edtState.getText().toString().trim());
        address.setPin(edtPostCode.getText().toString().trim());
        address.setMobile((edtPhone.getText().toString().trim()));
        address.setPhone(edtPhoneLand.getText().toString().trim());

        return address;
    }

    /**
     * Gathers every problem before reporting, so the user sees them all in one alert. Returns true
     * only when no message was added; otherwise the list goes to Util.showValidationAlert and
     * false is returned. For example, a blank name plus a mobile rejected by Util.isValidPhone
     * gives two messages: Enter Name and Enter Valid Mobile Number.
     */
    public boolean validateInput(CAddress cAddress){
        ArrayList<String> list = new ArrayList<>();

        if (cAddress.getFirstName().trim().length()==0){
            list.add("Enter Name");
        }
        if (cAddress.getHouseNo().trim().length()==0){
            list.add("Enter House Number");
        }
        if (cAddress.getStreet().trim().length()==0){
            list.add("Enter Street Name");
        }
        if (cAddress.getSuburb().trim().length()==0){
            list.add("Enter Suburb Name");
        }
        if (cAddress.getState().length()==0){
            list.add("Enter State");
        }
        if (cAddress.getPin().trim().length()==0){
            list.add("Enter Pin Code");
        }
        // The mobile gets at most one message: a blank value is reported as missing, and the
        // format is checked only when something was entered. The landline value from getAddress is
        // not checked here.
        if (cAddress.getMobile().trim().length()==0) {
           list.add("Enter Mobile Number");
        }
        else {
            if(!Util.isValidPhone(cAddress.getMobile().trim())){
                list.add("Enter Valid Mobile Number");
            }
        }


        boolean b;
        if(list.size() > 0){
            b= false;
            Util.showValidationAlert(this,list);
        }else{
            b=true;
        }

        return b;
    }

    private class SaveAddressTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * The progress dialog is created together with the task, so each save gets its own dialog.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(DeliveryAddressActivity.this);
        CAddress address;

        SaveAddressTask(CAddress address){
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // The ids are written onto the same CAddress object that the confirmation dialog
            // passed in, just before it is posted.
            address.setRestoId(PrefManager.getRestroId());
            address.setCustId(PrefManager.getCustUserInfo().getUserId());
            ResponseObject responseObject = WebServiceHelper.postShhipingAddress(address);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);

            if(dialog != null){
                dialog.hide();
            }
            // Success needs two checks: the HTTP response code must be 200 and the body code must
            // equal "200", ignoring case. Only then does the activity finish. Any other body code
            // keeps the screen open and shows the server's message, and any other HTTP code shows
            // a generic error.
            if (result.getResponseCode()==200){
                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(getApplicationContext(),result.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }
                else{
                    Toast.makeText(getApplicationContext(),result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getApplicationContext(),"Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
