/*
 * Shows one past order's details and product list, and can place the same order again. onCreate
 * reads the OrderID and TransID extras. GetorderListTask then fetches the order, fills the header
 * fields and replaces rowItems for the product list. The reorder button runs GetReorderTask with
 * Transid, which the fetched order overwrites once it is loaded. On success the reorder opens
 * CustomerItemDetailsActivity and finishes this screen. Both tasks start only when
 * Util.showInternetAlert returns true.
 */
package in.velrazo.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.Order;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity {
    private ListView listView;
    CustomAdapter adapter;
    /**
     * Replaced by the fetched order's products; CustomAdapter reads this field on each call.
     */
    private List<Food> rowItems = new ArrayList<>();
    private LinearLayout lay_orderditail;
    private TextView tvTotalamount;
    private TextView tvcust_Name;
    private TextView tvmobile;
    private TextView tvorderid, tvorderdate;
    private TextView tvshipping_add;
    private TextView tvemailid;
    /**
     * orderid selects the order to fetch. Transid starts as the TransID extra and, after a
     * successful load, holds the loaded order's transaction id.
     */
    String orderid = "";
    String Transid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        orderid = getIntent().getStringExtra("OrderID");
        Transid = getIntent().getStringExtra("TransID");

        lay_orderditail = (LinearLayout) findViewById(R.id.lay_orderditail);
        tvorderid = (TextView) findViewById(R.id.tvorderid);
        tvcust_Name = (TextView) findViewById(R.id.tvcusto_id);
        tvTotalamount = (TextView) findViewById(R.id.tvamount);
        tvmobile = (TextView) findViewById(R.id.tvmobile);
        tvemailid = (TextView) findViewById(R.id.tvemailid);
        tvshipping_add = (TextView) findViewById(R.id.tvshipping_add);
        tvorderdate = (TextView) findViewById(R.id.tvorderdate);
        listView = (ListView) findViewById(R.id.list);

        TextView emptyView = (TextView) findViewById(R.id.empty);
        // Set up front so the empty text shows until products arrive.
        listView.setEmptyView(emptyView);

        if (adapter == null) {
            adapter = new CustomAdapter(this);
        }
        listView.setAdapter(adapter);

        // Each tap runs a reorder request with the current Transid, after the same connectivity
        // check as the initial load.
        Button btnReorder = (Button) findViewById(R.id.btnReorder);
        btnReorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.showInternetAlert(OrderDetailsActivity.this)) {
                    new GetReorderTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });

        if (Util.showInternetAlert(this)) {
            new GetorderListTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }


    /**
     * Asks the server to reorder the transaction for the logged-in customer at the current
     * restaurant.
     */
    private class GetReorderTask extends
            AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(OrderDetailsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {

            // PrefManager.getCustUserInfo() supplies the customer id, so it must return a user
            // here.
            ResponseObject responseObject = WebServiceHelper.getReorderDetails(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId(), Transid);

            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);

            if (dialog != null)
                dialog.hide();

            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {

                if (result.getCode() != null
                        && result.getCode().equalsIgnoreCase("200")) {


                    // On success the flow continues in CustomerItemDetailsActivity, and finish
                    // removes this screen from the back stack.
                    Intent iCust = new Intent(getApplicationContext(),
                            CustomerItemDetailsActivity.class);
                    startActivity(iCust);
                    finish();

                } else {

                    Toast.makeText(getApplicationContext(),
                            result.getMessage(), Toast.LENGTH_LONG).show();


                }

            } else {
                Toast.makeText(getApplicationContext(),
                        "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG)
                        .show();
            }

        }
    }


    /**
     * Loads the order given by orderid and fills the screen with it.
     */
    private class GetorderListTask extends
            AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(OrderDetailsActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {

            ResponseObject responseObject = WebServiceHelper.getorderDetails(orderid);

            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject result) {
            super.onPostExecute(result);

            if (dialog != null)
                dialog.hide();

            // On any failure, at HTTP or body level, the details layout stays as it was and no
            // message appears; only the progress dialog is hidden.
            if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {

                if (result.getCode() != null && result.getCode().equalsIgnoreCase("200")) {
                    // The details block becomes visible only after a successful load.
                    lay_orderditail.setVisibility(View.VISIBLE);
                    Order orderdetail = (Order) result.getObject();
                    tvorderid.setText(orderdetail.getOrderid());
                    // Replacing Transid here means the reorder button uses the loaded order's
                    // transaction id rather than the TransID extra.
                    Transid = orderdetail.getTransid();


                    // The server sends the text "null" for absent values, and those fields keep
                    // their layout text. A real null value would throw on equals here.
                    if (!orderdetail.getCust_name().equals("null")) {
                        tvcust_Name.setText(orderdetail.getCust_name());
                    }

                    if (!orderdetail.getTotalAmount().equals("null")) {
                        tvTotalamount.setText(orderdetail.getTotalAmount());
                    }

                    if (!orderdetail.getMobile().equals("null")) {
                        tvmobile.setText(orderdetail.getMobile());
                    }

                    if (!orderdetail.getEmail().equals("null")) {
                        tvemailid.setText(orderdetail.getEmail());
                    }

                    if (!orderdetail.getShipping_address().equals("null")) {
                        // The address arrives as HTML; fromHtml strips the markup so tags do not
                        // appear in the view.
                        String strDes = Html.fromHtml(orderdetail.getShipping_address()).toString();
                        tvshipping_add.setText(strDes);
                    }

                    if (!orderdetail.getOrder_date().equals("null")) {
                        tvorderdate.setText(orderdetail.getOrder_date());
                    }

                    rowItems = orderdetail.getProducts();
                    adapter.notifyDataSetChanged();

                }
            }
        }
    }

    /**
     * Adapter over rowItems showing each product's name, quantity and price, with alternating row
     * colours.
     */
    public class CustomAdapter extends BaseAdapter {

        Context context;
        int pos;
        /**
         * The colours are read once, when onCreate builds the adapter, through the activity's
         * resources.
         */
        private int[] colors = new int[]{getResources().getColor(R.color.item_odd), getResources().getColor(R.color.item_even)};

        CustomAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return rowItems.size();
        }

        @Override
        public Object getItem(int position) {
            return rowItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View holder = null;
            pos = position;
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                holder = mInflater.inflate(
                        R.layout.item_orderlist_details, null);

            } else {
                holder = convertView;

            }

            // Alternate row background colours
            int colorPos = position % colors.length;
            // For example, position 0 gives index 0, item_odd, and position 5 gives 5 % 2 = 1,
            // item_even. The colour is set on every bind, so recycled views never keep an old
            // colour.
            holder.setBackgroundColor(colors[colorPos]);
            TextView tvproductname = (TextView) holder.findViewById(R.id.tvproductname);
            TextView tvqty = (TextView) holder.findViewById(R.id.tvquantity);
            TextView tvamount = (TextView) holder.findViewById(R.id.tvamount);

            Food row_pos = rowItems.get(position);

            // Names may contain HTML; converting them to plain text keeps markup from showing raw.
            String strmenuName = Html.fromHtml(row_pos.getName()).toString();
            tvproductname.setText(strmenuName);
            // The concatenation makes the quantity a String, so setText shows it as text; an int
            // argument would be taken as a resource id.
            tvqty.setText("" + row_pos.getQuantity());
            tvamount.setText(row_pos.getPrice());

            return holder;

        }
    }
}
