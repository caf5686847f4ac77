/*
 * Shows the signed-in customer's orders as a list with alternating row colours, and opens an
 * order's detail screen when a row or its order id is tapped. A background task fetches the orders
 * from the web service using the restaurant id and customer user id held by PrefManager. The task
 * then replaces rowItems and notifies the adapter, which reads rowItems directly on every call.
 * The task starts when the view is created and again whenever the fragment becomes visible while
 * resumed; hiding the fragment swaps rowItems for an empty list.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Order;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryCustFragment extends Fragment  implements AdapterView.OnItemClickListener{

    /**
     * Host activity, refreshed in onCreateView and setUserVisibleHint; the task's toasts use it as
     * their context.
     */
    Activity mActivity;
    CustomAdapter adapter;
    /**
     * Backing list for both the adapter and the click handler; it is replaced rather than changed
     * in place, so every reader must go through this field to see the latest list.
     */
    private List<Order> rowItems = new ArrayList<Order>();
    private String custid="";
    private String  startdate="";
    private String enddate ="";
    private String ordertype="";
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mActivity = getActivity();
        mActivity.setTitle("My Orders");

        View view = inflater.inflate(R.layout.fragment_order_history_cust, container, false);


        listView = (ListView) view.findViewById(R.id.list);

// Set the ListView to use a TextView as its empty view
        TextView emptyView = (TextView)view.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        // The adapter outlives the view, so when the view is rebuilt the existing adapter is
        // reused and bound to the new ListView.
        if (adapter == null) {
            adapter = new CustomAdapter(getActivity());
        }
        listView.setAdapter(adapter); // Bind data to listview adapter
        listView.setOnItemClickListener(this);  // Attach listener

           // Runs on the thread pool executor, so this load does not queue behind other AsyncTasks
           // on the default serial executor.
           new GetorderListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mActivity = getActivity();
        // Visibility hints can arrive before the fragment is resumed; requiring both conditions
        // keeps a load from starting for a fragment that is not yet resumed.
        if (isVisibleToUser && isResumed()) {
            if(adapter==null){
                adapter = new CustomAdapter(getActivity());
            }
            adapter.notifyDataSetChanged();
            // The orders dropped while hidden are loaded again; onCreateView loads the first time.
            new GetorderListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (!isVisibleToUser) {
            //code to run when the Fragment is not visible
            rowItems = new ArrayList<Order>();
        }
    }


    // Item click of listView
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes rowItems directly, which matches the rows on screen because
        // getCount and getView read the same list.
        Order row_pos = rowItems.get(position);

        // Uses the same extras as the order-id click in getView, so a row tap and an id tap open
        // the same detail screen.
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("OrderID", row_pos.getOrderid());
        intent.putExtra("TransID", row_pos.getTransid());
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Inner, non-static adapter, so it can read the fragment's rowItems and call the fragment's
     * getActivity and startActivity.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        int pos;

        // Array of color to different the row list
        private int[] colors = new int[]{getResources().getColor(R.color.item_odd), getResources().getColor(R.color.item_even)};



        CustomAdapter(Context context){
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
            // Returns the index of the first element equal to the item at this position, which is
            // the position itself unless an earlier element compares equal.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            pos = position;
            // Reuses a recycled row when the ListView supplies one; a new item_order_history row
            // is inflated only when convertView is null.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_order_history, null);

            }
            // Change the row list color
            int colorPos = position % colors.length;
            // Alternates the two colours: position 3 gives 3 % 2 = 1, the item_even colour, and
            // position 4 gives 0, the item_odd colour.
            convertView.setBackgroundColor(colors[colorPos]);

            TextView tvorder_id = (TextView) convertView.findViewById(R.id.tvorder_id);
            TextView tvname = (TextView) convertView.findViewById(R.id.tvname);
            TextView tvdate = (TextView) convertView.findViewById(R.id.tvdate);
            TextView tvstatus = (TextView) convertView.findViewById(R.id.tvstatus);

            Order orderList =rowItems.get(position);
            // The order id is wrapped in a SpannableString with an UnderlineSpan over its whole
            // length, so it shows as underlined, link-like text.
            SpannableString content = new SpannableString(orderList.getOrderid());
            tvorder_id.setText(orderList.getOrderid());
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            tvorder_id.setText(content);
            tvname.setText(orderList.getTotalAmount());
            tvdate.setText(orderList.getOrder_date());

            // An order mode of "0" is shown as Pickup; any other value is shown as Delivery.
            if(orderList.getOrder_mode().equals("0")){
                tvstatus.setText("Pickup");
            }else{
                tvstatus.setText("Delivery");
            }

            // The row's order is stored on the view's tag and the listener reads it back on click,
            // so a recycled row opens the order it currently shows.
            tvorder_id.setTag(orderList);
            tvorder_id.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Order orderList = (Order) v.getTag();
                    Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                    intent.putExtra("OrderID", orderList.getOrderid());
                    intent.putExtra("TransID", orderList.getTransid());
                    startActivity(intent);

                }
            });


            return convertView;
        }
    }



    private class GetorderListTask extends AsyncTask<String, Void, ResponseObject> {

        /**
         * The progress dialog is built when the task object is created, using the activity the
         * fragment has at that moment.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(OrderHistoryCustFragment.this.getActivity());

        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        protected ResponseObject doInBackground(String... params) {

            ResponseObject responseObject = WebServiceHelper.getorderList_cust(PrefManager.getRestroId(),  PrefManager.getCustUserInfo().getUserId());
            return responseObject;
        }

        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if(dialog!=null){
                dialog.hide();
            }
            // Success needs both an HTTP status of 200 and a body code of "200", ignoring case. A
            // different body code shows the server's message; a different status shows a generic
            // error.
            if(responseObject.getResponseCode()==200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {

                    // Replacing the field and then notifying makes the adapter, which reads
                    // rowItems on each call, redraw with the new orders.
                    rowItems = (List<Order>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();

            }
        }
    }
}
