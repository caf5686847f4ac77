/*
 * Customer settings screen that shows the stored mobile number with a flow to change it, a
 * clear-cart action, and a seven-row list of weekly trading hours fetched from the server. The
 * edit icon shows a warning, its Ok button opens showMobileChangeDialog, and that dialog starts
 * GetMobileEditTask. The cart icon asks for confirmation and then runs ClearCartTask. onCreateView
 * starts GetTradingCloseTask, which sets the shared fields trading and today and then notifies
 * CustomAdapter. The adapter reports zero rows until trading is set, and then one row per weekday,
 * with today's row highlighted.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.Trading;
import in.velrazo.entity.UserInfo;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class SettingsFragment extends Fragment {

    /**
     * Created only when null, so a recreated view reuses the same adapter instance.
     */
    CustomAdapter adapter;
    private ListView listView;
    Activity mActivity;
    TextView tvMobile;
    /**
     * Calendar.DAY_OF_WEEK of the server's date, 1 for Sunday through 7 for Saturday; it stays 0
     * until the trading fetch succeeds, and 0 matches no row.
     */
    int today;
    /**
     * Null until GetTradingCloseTask succeeds; CustomAdapter.getCount uses it to decide between 0
     * and 7 rows.
     */
    Trading trading = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();
        mActivity.setTitle("Settings");
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        //For Mobile change option
        tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        // Requires stored customer info in PrefManager; the label is refreshed again by
        // GetMobileEditTask after a successful change.
        tvMobile.setText(PrefManager.getCustUserInfo().getMobile());
        ImageView ivMobileEdit = (ImageView) view.findViewById(R.id.ivMobileEdit);
        ivMobileEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing Ok on this warning opens the change-number dialog through
                // showMobileChangeDialog.
                AlertMessage("", "All the previous transaction related to old mobile number will be deleted and New number will be verified as well.");
            }
        });

        ImageView ivClearCart = (ImageView) view.findViewById(R.id.ivClearCart);
        ivClearCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing Yes in this dialog starts ClearCartTask directly from the dialog's
                // button handler.
                AlertMessageCCart("Clear Cart", "Are you sure you want to delete your order?");
            }
        });


        listView = (ListView) view.findViewById(R.id.list);
        TextView emptyView = (TextView) view.findViewById(R.id.empty);
        // The empty view is what shows while the adapter has zero rows, that is before the trading
        // data arrives or after a failed fetch.
        listView.setEmptyView(emptyView);
        if (adapter == null) {
            adapter = new CustomAdapter(getActivity());
        }
        listView.setAdapter(adapter);

        if (Util.showInternetAlert(getActivity())) {
            // The trading hours are fetched again each time the view is created, even when the
            // adapter already exists.
            new GetTradingCloseTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        }

        return view;
    }

    /**
     * Shows the message with a single "Got It" button that only dismisses; the title argument is
     * not set on the dialog.
     */
    private void AlertMessageCCard(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setCancelable(false);

        builder.setMessage(message);

        builder.setPositiveButton("Got It",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                });

        builder.setIcon(android.R.drawable.ic_menu_info_details);

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * The dialog is not cancelable and has only Ok, so the warning always leads into
     * showMobileChangeDialog, where Cancel is available; the title argument is not applied.
     */
    private void AlertMessage(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setCancelable(false);

        builder.setMessage(message);

        builder.setPositiveButton("Ok",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        showMobileChangeDialog();
                    }

                });

        builder.setIcon(android.R.drawable.ic_dialog_alert);

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Unlike the other two alert helpers, this one applies the title, and its Yes button starts
     * the cart-clearing task.
     */
    private void AlertMessageCCart(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton("Yes",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        new ClearCartTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                });

        builder.setNegativeButton("No",

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }

                });

        builder.setIcon(android.R.drawable.ic_menu_delete);

        AlertDialog alert = builder.create();

        alert.show();
    }


    /**
     * Builds a custom dialog from mobile_change_dialog, with the edit field pre-filled with the
     * currently stored number.
     */
    public void showMobileChangeDialog() {

        final Dialog dialog = new Dialog(mActivity);


        dialog.setContentView(R.layout.mobile_change_dialog);
        dialog.setTitle("Change Mobile Number");

        dialog.setCanceledOnTouchOutside(false);

        final EditText edtPromoCode = (EditText) dialog.findViewById(R.id.edtPromoCode);
        edtPromoCode.setText(PrefManager.getCustUserInfo().getMobile());

        Button btnApplyPromo = (Button) dialog.findViewById(R.id.btnApplyPromo);
        btnApplyPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the trimmed length is checked, so "98765" gets the error while any ten or
                // more characters pass; a passing entry closes the dialog even if the internet
                // check stops the task.
                if (edtPromoCode.getText().toString().trim().length() >= 10) {

                    //Call WebSerivice
                    if (Util.showInternetAlert(mActivity)) {
                        new GetMobileEditTask(edtPromoCode.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
                    }
                    dialog.dismiss();
                } else { //when mobile number is shorter than 10 characters
                    edtPromoCode.setError("not valid !");
                    Toast.makeText(mActivity, "Enter valid mobile number !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });


        dialog.show();
    }


    /**
     * Loads trading hours on a worker thread and, on success, sets trading and today before
     * redrawing the list.
     */
    private class GetTradingCloseTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.getTradingCloseHours(PrefManager.getRestroId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {

                    // The server date is split on hyphens as day-month-year; the month part is
                    // reduced by one because Calendar months start at 0, so "03" becomes 2.
                    String currentDateServer = responseObject.getDate();
                    trading = (Trading) responseObject.getObject();

                    String[] dtArray = currentDateServer.split("-");
                    Calendar tCal = Calendar.getInstance();
                    tCal.set(Integer.valueOf(dtArray[2]), Integer.valueOf(dtArray[1]) - 1, Integer.valueOf(dtArray[0]));
                    // This value is later compared with the 1-based day number j in getView to
                    // pick the highlighted row.
                    today = tCal.get(Calendar.DAY_OF_WEEK);

                    // After this, getCount returns 7 instead of 0 and every row is drawn from
                    // trading.
                    adapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class ClearCartTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.removeAllCartItem(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {

                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    // On success, the local cart count is reset to 0 and the home screen badge is
                    // refreshed through a static call so that it shows the empty cart.
                    PrefManager.setCartCount(0);
                    CustomerHomeActivity.refrershCartBadge();
                } else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Holds the trimmed number from the change dialog; on success, it is written into the stored
     * user info and the on-screen label.
     */
    private class GetMobileEditTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());
        String mobile = "";

        GetMobileEditTask(String mobile) {
            this.mobile = mobile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.UpdateCustMobile(mobile);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_SHORT).show();

                    // Read, modify and write back, so that the other fields of the stored customer
                    // info are kept while only the mobile number changes.
                    UserInfo userInfo = PrefManager.getCustUserInfo();
                    userInfo.setMobile(mobile);
                    PrefManager.setCustUserInfo(userInfo);

                    tvMobile.setText(PrefManager.getCustUserInfo().getMobile());
                } else {

                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }

    }

    public class CustomAdapter extends BaseAdapter {

        Context context;

        /**
         * Alternating row backgrounds: position % 2 picks the index, so position 0 gets item_odd
         * and position 1 gets item_even.
         */
        private int[] colors = new int[]{
                getResources().getColor(R.color.item_odd),
                getResources().getColor(R.color.item_even)
        };
        /**
         * Records the last position passed to getView.
         */
        int pos;

        CustomAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {

            // Seven rows, one per weekday, once trading has been loaded.
            return trading != null ? 7 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Every position returns the same Trading object, because each row reads its day's
            // lists from it in getView.
            return trading;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            pos = position;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_trading_hours, null);
            }

            int colorPos = position % colors.length;
            convertView.setBackgroundColor(colors[colorPos]);
            TextView tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            TextView tvOpenHours = (TextView) convertView.findViewById(R.id.tvOpenHours);
            TextView tvCloseHours = (TextView) convertView.findViewById(R.id.tvCloseHours);

            String d_hrs = "";
            String p_hrs = "";
            // j runs from 1 to 7 and, as a string, is the key into the hour maps; position 0 reads
            // key "1", and Util.getDayName(j) gives the row label.
            int j = position + 1;
            ArrayList<String> openHrs = trading.getdDayOpenHourList().get(j + "");
            ArrayList<String> closeHrs = trading.getdDayCloseHourList().get(j + "");
            // Joins "open - close" pairs with newlines and no trailing newline; opens [a, b] with
            // closes [c, d] give "a - c\nb - d". The close list must be at least as long as the
            // open list.
            for (int i = 0; i < openHrs.size(); i++) {
                if ((i + 1) != openHrs.size()) {
                    d_hrs = d_hrs + openHrs.get(i) + " - " + closeHrs.get(i) + "\n";
                } else {
                    d_hrs = d_hrs + openHrs.get(i) + " - " + closeHrs.get(i);
                }
            }

            // Builds the same kind of text from the p-prefixed lists, which fill tvCloseHours
            // while the d-prefixed text fills tvOpenHours.
            ArrayList<String> PopenHrs = trading.getpDayOpenHourList().get(j + "");
            ArrayList<String> PcloseHrs = trading.getpDayCloseHourList().get(j + "");
            for (int i = 0; i < PopenHrs.size(); i++) {
                if ((i + 1) != PopenHrs.size()) {
                    p_hrs = p_hrs + PopenHrs.get(i) + " - " + PcloseHrs.get(i) + "\n";
                } else {
                    p_hrs = p_hrs + PopenHrs.get(i) + " - " + PcloseHrs.get(i);
                }
            }
            // A day with no pairs produces empty text, which is shown as "Close".
            if (d_hrs.trim().length() == 0) {
                d_hrs = "Close";
            }
            if (p_hrs.trim().length() == 0) {
                p_hrs = "Close";
            }
            tvDay.setText(Util.getDayName(j));
            tvOpenHours.setText(d_hrs);
            tvCloseHours.setText(p_hrs);

            // Today's row overrides the alternating color; because the background is always reset
            // first, a recycled view that was highlighted gets its normal color back.
            if (j == today) {
                convertView.setBackgroundColor(Color.parseColor("#60DD8F"));
            }
            return convertView;
        }
    }
}
