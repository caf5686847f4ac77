/*
 * Lists the subcategories of the category whose id is in PrefManager.CatIdIntent and opens the
 * item list for the one tapped. onCreate wires the list and starts GetMenuListTask, which swaps
 * rowItems for the server's list and refreshes the adapter. The adapter tags each row view with
 * its MenuCategory. The click listener reads that tag to set the static PrefManager ids and the
 * intent extra before starting MenuSubItemActivity.
 */
package in.velrazo.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.MenuCategory;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.ThaliTemp;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuSubCatActivity extends AppCompatActivity {
    private List<MenuCategory> rowItems = new ArrayList<MenuCategory>();
    /**
     * Read once in onCreate and used later by the background request.
     */
    private String catId;
    CustomAdapter adapter;
    private ListView listView;
    ThaliTemp thali = new ThaliTemp();
    private ArrayList<String> sIngredients = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sub_item);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            catId = PrefManager.CatIdIntent;
            listView = (ListView) findViewById(R.id.list);

            // The field is null on a new instance, so the adapter is created here on each
            // onCreate.
            if(adapter == null) {
                adapter = new CustomAdapter(this);
            }

            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag set in getView gives the tapped category without indexing rowItems.
                    MenuCategory menuCategory =  (MenuCategory)view.getTag();
                    Toast.makeText(MenuSubCatActivity.this.getApplicationContext(), menuCategory.getName(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), MenuSubItemActivity.class);
                    intent.putExtra("SUBCAT_ID", menuCategory.getSub_categoryId());
                    // Both ids are also stored statically for the next screen, so the subcategory
                    // id travels twice, as an extra and as a static field.
                    PrefManager.CatIdIntent = menuCategory.getCategoryId();
                    PrefManager.SubCatIdIntent = menuCategory.getSub_categoryId();
                    startActivity(intent);
                }
            });

            if (Util.showInternetAlert(this)) {
                new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }
        // Sits after the try block, so it still runs when setup failed and finish was called.
        thali.checkPunjabiThali();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(MenuSubCatActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = null;
            // Uses the restaurant id from PrefManager and the category id captured in onCreate.
            responseObject = WebServiceHelper.getSubCategoryList(PrefManager.getRestroId(), catId);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {
                TextView emptyView = (TextView)findViewById(R.id.empty);
                // A 200 response with a different code string counts as a server refusal: its
                // message shows as a toast and as the empty text, and the rows stay as they were.
                if(responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")){
                    // rowItems starts empty, so the list shows nothing until this swap succeeds.
                    rowItems = (List<MenuCategory>) responseObject.getObjectList();
                    adapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    emptyView.setText(responseObject.getMessage());
                    listView.setEmptyView(emptyView);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }


    public class CustomAdapter extends BaseAdapter{
        Context context;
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
            // Returns the index of the first equal entry, which matches position unless two
            // entries are equal.
            return rowItems.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View updatedView = null;

            if (convertView == null) {
                updatedView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_cust_home, null);
            } else {
                updatedView = convertView;
            }

            TextView tvMenuName = (TextView)updatedView.findViewById(R.id.tvMenuName);

            MenuCategory row_pos = rowItems.get(position);
            tvMenuName.setText(row_pos.getName());
            // The tag is set again on every bind, so a recycled view points to its new row when
            // clicked.
            updatedView.setTag(row_pos);
            return updatedView;
        }
    }
}
