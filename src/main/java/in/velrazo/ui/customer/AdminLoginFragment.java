/*
 * Shows an admin login form, checks that both fields are non-blank, then sends the credentials to
 * the web service on a background task. A successful reply stores the returned user info in
 * preferences and closes the hosting activity; a rejected one shows the server message.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AdminLoginFragment extends Fragment {

    /**
     * This fragment's view; a previous one is detached from its parent before it is replaced.
     */
    private View view;
    private EditText edit_username;
    private EditText edit_pwd;
    private Button btn_submit;
    private String userid = "";
    private String password = "";
    Activity mActivity;
    String responseServer;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        mActivity = getActivity();
        mActivity.setTitle("Admin Login");

        // Detaches any view kept from an earlier onCreateView so that it is no longer held by its
        // old parent; a new layout is inflated either way.
        if (view != null) {
            ViewGroup parent1 = (ViewGroup) view.getParent();
            if (parent1 != null)
                parent1.removeView(view);
        }

        view = inflater.inflate(R.layout.activity_admin_login, container, false);

        edit_username = (EditText) view.findViewById(R.id.username);
        edit_pwd = (EditText) view.findViewById(R.id.password);

        btn_submit = (Button) view.findViewById(R.id.btnlogin);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The blank checks trim the input, but the values stored below are read untrimmed,
                // so surrounding spaces are sent as typed.
                if (edit_username.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Enter Your UserInfo Name !", Toast.LENGTH_SHORT).show();
                } else if (edit_pwd.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Enter Your password !", Toast.LENGTH_SHORT).show();
                } else {
                    userid = edit_username.getText().toString();
                    password = edit_pwd.getText().toString();

                    // The task starts only when this check returns true.
                    if (Util.showInternetAlert(getActivity())) {
                        // The string argument is ignored; doInBackground reads the userid and
                        // password fields instead.
                        new AdminLoginTask().execute("");
                    }

                }
            }
        });

        return view;

    }

    private class AdminLoginTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * Created when the task is constructed, using the activity the fragment is attached to at
         * that moment.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());


        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();

        }

        @Override
        protected ResponseObject doInBackground(String... params) {

            return WebServiceHelper.boLoginRequest(userid, password);
        }

        protected void onPostExecute(ResponseObject response) {
            super.onPostExecute(response);

            if (dialog != null) {
                dialog.hide();

            }
            // There are two levels of status: the transport response code and the code string in
            // the body must both be 200 for the login to succeed. When the first is not 200, no
            // message is shown.
            if (response.getResponseCode() == 200) {

                if (response.getCode() != null && response.getCode().equalsIgnoreCase("200")) {
                    UserInfo userInfo = (UserInfo) response.getObject();
                    PrefManager.setBOUserInfo(userInfo);

                    // Finishing the activity is the only navigation after success, and it happens
                    // once the user info is saved.
                    mActivity.finish();

                } else {
                    Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

}
