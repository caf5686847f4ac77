/*
 * Shows a list of menu categories and, above it, a pager of flash messages that advances by
 * itself. Both are filled by background requests keyed by PrefManager.getRestroId(). onCreateView
 * builds the list and the pager from whatever data the fragment already holds. It then starts
 * GetMenuListTask and GetFlashTask when Util.showInternetAlert passes, and their onPostExecute
 * methods swap in the new lists and either refresh the adapter or call LoadFlash again. The inner
 * CustomAdapter reads the rowItems field directly, so the list changes by replacing that field and
 * calling notifyDataSetChanged. Tapping a row opens MenuSubCatActivity for that category.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.FlashMsg;
import in.velrazo.entity.MenuCategory;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.ui.common.ViewPagerAdapter;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CustHomeFragment extends Fragment {
    private ListView listView;
    Activity mActivity;
    /**
     * CustomAdapter reads this field on every call, so any new assignment must be followed by
     * adapter.notifyDataSetChanged() before the list shows it.
     */
    private List<MenuCategory> rowItems = new ArrayList<>();
    CustomAdapter adapter;
    private OnFragmentInteractionListener mListener;
    View rootView;
    /**
     * Page count of the current flash list. LoadFlash sets it, and the timer's runnable reads it
     * to decide when to wrap back to the first page.
     */
    int noofsize=2;
    ViewPager myPager=null;
    /**
     * Pager position used by the timer. It is not reset by LoadFlash or by view recreation, so a
     * rebuilt pager resumes at this page through setCurrentItem(count).
     */
    int count=0;
    Timer timer;
    /**
     * Last loaded flash messages, kept in the fragment so that a recreated view can rebuild the
     * pager from them before any new reply arrives.
     */
    private List<FlashMsg> flashMsgs=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mActivity.setTitle("Menu");
        rootView = inflater.inflate(R.layout.fragment_cust_home, container, false);

        // Runs before any request is made. On the first view the list is empty and the pager is
        // hidden; on a recreated view the messages fetched earlier fill the pager at once.
        LoadFlash(flashMsgs);
        listView = (ListView) rootView.findViewById(R.id.list);
        TextView emptyView = (TextView) rootView.findViewById(R.id.empty);
        listView.setEmptyView(emptyView);

        // The adapter outlives the view, so a recreated ListView gets the same adapter and the
        // same rows.
        if (adapter == null) {
            adapter = new CustHomeFragment.CustomAdapter(getActivity());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the MenuCategory that CustomAdapter.getView bound to this row, so the
                // category comes from the row view rather than from the position.
                MenuCategory menuCategory = (MenuCategory) view.getTag();
                Toast.makeText(getActivity(), menuCategory.getName(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), MenuSubCatActivity.class);
                intent.putExtra("CAT_ID", menuCategory.getCategoryId());
                // The id is also stored in the static PrefManager.CatIdIntent, which
                // CustomerHomeActivity.onResume sets back to null.
                PrefManager.CatIdIntent = menuCategory.getCategoryId();
                startActivity(intent);
            }
        });

        // Both requests go to the thread pool, so they run in parallel. Without connectivity
        // neither runs, and the list shows its empty view because rowItems has no rows.
        if (Util.showInternetAlert(mActivity)) {
            new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new GetFlashTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return rootView;
    }

    /**
     * This can run before onCreateView, so the adapter is created here if needed. When hidden,
     * rowItems becomes a new empty list, and the adapter then reports zero rows; shown again with
     * a view, the menu is fetched again.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mActivity = getActivity();
        if (isVisibleToUser) {
            if (adapter == null) {
                adapter = new CustHomeFragment.CustomAdapter(getActivity());
            }
            adapter.notifyDataSetChanged();
            if (getView() != null && rowItems.isEmpty() && Util.showInternetAlert(mActivity)) {
                new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            rowItems = new ArrayList<>();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView starts the pager's timer again from the loaded messages.
        if (timer != null) timer.cancel();
    }
    /**
     * Each call with a non-empty list cancels the previous Timer and schedules a new one: first
     * tick after 500 ms, then every 3000 ms. An empty list hides the pager.
     */
    private void LoadFlash(List<FlashMsg> flashMsgs)
    {
        myPager = (ViewPager)rootView.findViewById(R.id.reviewpager);
        noofsize=flashMsgs.size();
        if (noofsize != 0) {
            // This local adapter is separate from the CustomAdapter field used by the list. A
            // fresh ViewPagerAdapter is built for each message list.
            ViewPagerAdapter adapter = new ViewPagerAdapter(mActivity, noofsize, flashMsgs);

            myPager.setVisibility(View.VISIBLE);
            myPager.setAdapter(adapter);
            myPager.setCurrentItem(count);

            // Auto-advance the flash pager, wrapping back to the first page
            if (timer != null) timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer ticks on its own background thread, so the pager and count are
                    // only touched inside runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // Trace with three pages, starting at count 0. The first tick shows
                            // page 0 and sets count to 1. Each later tick moves one page past the
                            // pager's current page, so pages 1 and 2 follow. The next tick asks
                            // for index 3 and leaves count at 3. The tick after that sees count
                            // equal to noofsize and jumps back to page 0.
                            if (count < noofsize) {

                                if (count > 0) {
                                    // Reading the pager's own position means a manual swipe
                                    // changes where the next advance starts from.
                                    count = myPager.getCurrentItem();
                                    myPager.setCurrentItem(++count);
                                } else {
                                    myPager.setCurrentItem(count);
                                    count++;
                                }
                            } else {
                                count = 0;
                                myPager.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 500, 3000);
        }
        else {
            myPager.setVisibility(View.GONE);
        }
    }
    /**
     * Inner, non-static class: it keeps no copy of the rows and reads the fragment's current
     * rowItems on each call, so an empty rowItems gives a count of 0.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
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
            // Returns the index of the first element equal to this item. That is the position
            // itself unless an earlier element compares equal.
            return rowItems.indexOf(getItem(position));
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is; only the name text and the tag are reset for
            // the new position.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_cust_home, null);
            }

            TextView tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);

            MenuCategory row_pos = rowItems.get(position);
            tvMenuName.setText(row_pos.getName());
            // The tag stores the row's MenuCategory, which the item click listener in onCreateView
            // reads back.
            convertView.setTag(row_pos);
            return convertView;
        }
    }

    private class GetFlashTask extends AsyncTask<String, Void, ResponseObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.getFlashSellMsg(PrefManager.getRestroId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            // Flash failures show nothing; the pager keeps its previous state. A reply after the
            // view is gone starts no timer: onCreateView fetches again.
            if (responseObject.getResponseCode() == 200 && getView() != null) {
                // Two checks must both pass: the numeric response code and the string code in the
                // reply, which is compared ignoring case.
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    flashMsgs.clear();
                    // The field now refers to the reply's list, so a later recreated view rebuilds
                    // the pager from these messages.
                    flashMsgs= (List<FlashMsg>) responseObject.getObjectList();
                    LoadFlash(flashMsgs);
                }
            }
        }
    }

    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {
        /**
         * The dialog is created when the task is constructed and is shown in onPreExecute.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(getActivity());
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = WebServiceHelper.getMenuCategoryList(PrefManager.getRestroId());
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

                    // Replacing the reference is enough, because CustomAdapter reads the field on
                    // each call.
                    rowItems = (List<MenuCategory>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                } else {
                    // The reply arrived but its string code is not "200", so the message from the
                    // reply is shown instead of the generic text below.
                    Toast.makeText(mActivity, responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mActivity, "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
