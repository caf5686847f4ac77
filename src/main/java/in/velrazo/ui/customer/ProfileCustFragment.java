/*
 * Shows the signed-in customer's profile and opens an edit screen prefilled with the displayed
 * values. Each time the fragment resumes, and only if Util.showInternetAlert allows it, a
 * background task fetches the profile using the restaurant id and customer user id from
 * PrefManager. The task stores the first returned user back into PrefManager and fills the text
 * views. The detail layout becomes visible only after a successful load.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;

public class ProfileCustFragment extends Fragment {

    Activity mActivity;
    private LinearLayout lay_profiledetail;
    private TextView tvname, tvemail, tvmobile, tvaddress,tvloaylty;
    private String custid = "1";
    private ArrayList<UserInfo> profilelist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        mActivity.setTitle("Profile");

        View view = inflater.inflate(R.layout.fragment_profile_cust, container, false);
        lay_profiledetail = (LinearLayout) view.findViewById(R.id.lay_profiledital);

        tvname = (TextView) view.findViewById(R.id.cust_name);
        tvemail = (TextView) view.findViewById(R.id.emailid);
        tvmobile = (TextView) view.findViewById(R.id.phone);
        tvaddress = (TextView) view.findViewById(R.id.address);
        tvloaylty=(TextView) view.findViewById(R.id.profile_loyalty);
        Button btnEditProfile=(Button) view.findViewById(R.id.btnEditProfile);
        // The edit screen receives the texts currently on screen, so if a load has not finished it
        // gets whatever the views hold from the layout or an earlier load.
        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent=new Intent(mActivity,ProfileCustomerActivity.class);
                profileIntent.putExtra("Name",tvname.getText().toString());
                profileIntent.putExtra("Email",tvemail.getText().toString());
                profileIntent.putExtra("Mobile",tvmobile.getText().toString());
                profileIntent.putExtra("Address",tvaddress.getText().toString());
                startActivity(profileIntent);
            }
        });
        return view;
    }


    /**
     * Loading in onResume rather than onCreateView makes the profile refresh on return from the
     * edit screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.showInternetAlert(getActivity())) {
            new GetProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class GetProfileTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * The dialog uses the activity the fragment has when the task object is created.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(ProfileCustFragment.this.getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.getprofile_cust(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Success needs an HTTP status of 200 and a body code of "200", ignoring case.
            // Otherwise the server's message or a generic error is shown, and the views keep their
            // old text.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    lay_profiledetail.setVisibility(View.VISIBLE);
                    profilelist = (ArrayList<UserInfo>) responseObject.getObjectList();
                    // The first returned user replaces the cached customer info, so later screens
                    // see the fresh profile.
                    PrefManager.setCustUserInfo(profilelist.get(0));

                    // The service marks missing values with the text "null", so a last name equal
                    // to it is left out and only the first name is shown.
                    if (profilelist.get(0).getLastName().equals("null")) {
                        tvname.setText(profilelist.get(0).getFirstName());
                    } else {
                        tvname.setText(profilelist.get(0).getFirstName() + " " + profilelist.get(0).getLastName());
                    }
                    // An email, mobile or address equal to "null" is skipped, leaving that view's
                    // previous text in place.
                    if (!profilelist.get(0).getEmail().equals("null")) {
                        tvemail.setText(profilelist.get(0).getEmail());
                    }
                    if (!profilelist.get(0).getMobile().equals("null")) {
                        tvmobile.setText(profilelist.get(0).getMobile());
                    }
                    if (!profilelist.get(0).getAddress().equals("null")) {
                        tvaddress.setText(profilelist.get(0).getAddress());
                    }
                    // The loyalty figure comes from PrefManager, not from this response.
                    tvloaylty.setText("Loyalty Points: "+PrefManager.getLoyaltyPoint());

                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();

            }
        }

    }
}
