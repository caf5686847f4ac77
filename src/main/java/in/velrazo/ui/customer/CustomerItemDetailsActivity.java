/*
 * Displays the customer's cart and lets them remove items, inside a screen that hosts a
 * CartFragment. onCreate reads the Food passed as the "MENU_ITEM" extra and puts the fragment into
 * the frame. CustomAdapter draws each Food in rowItems as a row with a quantity spinner and a
 * remove icon. The remove icon opens a confirmation dialog whose "Yes" starts RemoveItemTask. The
 * three AsyncTasks call WebServiceHelper on a background thread and, on success, swap in the
 * server's list, refresh the adapter, count label and pay bar, with two of them also storing the
 * count in PrefManager.
 */
package in.velrazo.ui.customer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerItemDetailsActivity extends AppCompatActivity {

    /**
     * Backing list for CustomAdapter. The tasks replace this reference with the server's list
     * instead of editing it, and the adapter reads the field on every call, so
     * notifyDataSetChanged shows the new list.
     */
    private List<Food> rowItems = new ArrayList<Food>();
    private ListView listView;
    CustomAdapter adapter;
    TextView textCount;
    Food food;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_home);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The food is read from the Serializable "MENU_ITEM" intent extra only while the field is
        // still null.
        if(food == null) {
            food = (Food)getIntent().getSerializableExtra("MENU_ITEM");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces whatever is in R.id.frame with a new CartFragment; commit schedules the
        // transaction rather than running it immediately.
        fragmentManager.beginTransaction().replace(R.id.frame, new CartFragment()).commit();

    }


    /**
     * Row adapter over rowItems; each row's listeners capture that row's Food.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        Food row_pos;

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
            // The id is the list index found by indexOf, which returns the first equal element, so
            // equal entries report the same id.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused and only a null convertView is inflated; the spinner
            // adapter and listeners are still reset below for every bind.
            if (convertView == null) {

                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_cart_details, null);
            }

            ImageView btnRemove = (ImageView)convertView.findViewById(R.id.ivRemove);
            TextView tvMenuName = (TextView)convertView.findViewById(R.id.tvMenuName);
            TextView tvSize = (TextView)convertView.findViewById(R.id.tvSize);
            TextView tvPrice = (TextView)convertView.findViewById(R.id.tvPrice);
            final Spinner spinner = (Spinner)convertView.findViewById(R.id.spnQuantity);
            // Spinner position p stands for quantity p + 1, so the choices cover quantities 1 to
            // 10.
            String[] quantities = {"1","2","3","4","5","6","7","8","9","10"};
            ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item, quantities);
            spinner.setAdapter(quantityAdapter);
            // Local final copy so the anonymous listeners can capture this row's Food; it hides
            // the adapter field of the same name.
            final Food row_pos = rowItems.get(position);

            tvMenuName.setText(row_pos.getName());
            tvSize.setText(row_pos.getFoodSizePrice().getSizeName());
            tvPrice.setText(row_pos.getFoodSizePrice().getPrice());

            // Moves the spinner to the stored quantity, e.g. quantity 3 selects index 2; the
            // quantity must lie in 1 to 10 for the index to fit the adapter.
            if(row_pos.getQuantity() != spinner.getSelectedItemPosition() +1){
                spinner.setSelection(row_pos.getQuantity()-1);
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView,
                                           View selectedItemView, int position, long id) {
                    if(row_pos.getQuantity() != spinner.getSelectedItemPosition() +1){
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal goes through a confirmation dialog with this row's Food rather than
                    // deleting straight away.
                    AlertMessage("Remove !", "Do you want to remove this item?", row_pos);
                }
            });


            return convertView;
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside touch. "Yes" closes it and
     * starts RemoveItemTask for the given food, and "No" only closes it.
     */
    private void AlertMessage(String title, String message, final Food food) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Runs on the thread pool executor so the request can overlap other
                        // AsyncTasks instead of waiting in the serial default queue.
                        new RemoveItemTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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


    /**
     * Loads the cart for the restaurant id and the logged-in customer's user id stored in
     * PrefManager, then refreshes the list, count, pay bar and saved cart count.
     */
    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(CustomerItemDetailsActivity.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {


            ResponseObject responseObject = WebServiceHelper.getCartItemList(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            // The progress dialog is hidden before the result is handled, so it also disappears on
            // failure.
            if (dialog != null) {
                dialog.hide();
            }
            // Success needs both HTTP response code 200 and a non-null application code equal to
            // "200" ignoring case. HTTP 200 with code "401" shows the server's message, and any
            // other HTTP code shows the generic error toast.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    // Unchecked cast: the object list is taken to hold Food entries.
                    rowItems = (List<Food>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                    // The count is padded with one space on each side, e.g. 3 items show as " 3 ".
                    textCount.setText(" " + rowItems.size() + " ");
                    LinearLayout llPay = (LinearLayout)findViewById(R.id.llPay);
                    // The pay bar is shown only while the cart has at least one item.
                    if(rowItems.size() > 0){
                        llPay.setVisibility(View.VISIBLE);
                    }else{
                        llPay.setVisibility(View.GONE);
                    }
                    // Stores the new count so the cart count kept in PrefManager matches this
                    // list.
                    PrefManager.setCartCount(rowItems.size());
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends a removal request for one cart item, then replaces the local list with the cart the
     * server returns.
     */
    private class RemoveItemTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(CustomerItemDetailsActivity.this);
        Food cartItem;

        RemoveItemTask(Food cartItem) {
            this.cartItem = cartItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {


            ResponseObject responseObject = WebServiceHelper.removeCartItem(cartItem, "1");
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
                    // The list comes back from the server rather than being edited locally, so the
                    // shown cart follows the server's state.
                    rowItems = (List<Food>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                    textCount.setText(" " + rowItems.size() + " ");
                    LinearLayout llPay = (LinearLayout)findViewById(R.id.llPay);
                    if(rowItems.size() > 0){
                        llPay.setVisibility(View.VISIBLE);
                    }else{
                        llPay.setVisibility(View.GONE);
                    }
                    PrefManager.setCartCount(rowItems.size());
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts the item through postAddToCart and, on success, shows the returned cart. Unlike the
     * other two tasks it leaves the cart count in PrefManager untouched.
     */
    private class UpdateCartQtyTask extends AsyncTask<String, Void, ResponseObject> {

        ProgressbarLoading dialog = new ProgressbarLoading(CustomerItemDetailsActivity.this);
        Food cartItem;

        UpdateCartQtyTask(Food cartItem) {
            this.cartItem = cartItem;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {

            ResponseObject responseObject = WebServiceHelper.postAddToCart(cartItem);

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
                    rowItems = (List<Food>) responseObject.getObjectList();
                    // Here the label is set before notifying the adapter; both run on the main
                    // thread, so the order has no visible effect.
                    textCount.setText(" " + rowItems.size() + " ");
                    adapter.notifyDataSetChanged();
                    LinearLayout llPay = (LinearLayout)findViewById(R.id.llPay);
                    if(rowItems.size() > 0){
                        llPay.setVisibility(View.VISIBLE);
                    }else{
                        llPay.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }
}
