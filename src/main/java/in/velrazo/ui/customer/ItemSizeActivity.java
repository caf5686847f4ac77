/*
 * Shows the sizes and prices of one food item in a grid, lets the user pick one, and then either
 * adds the item to the cart or moves on to customizing it. The food comes from the static
 * PrefManager.FoodIntent. onCreate fills the name and ingredient rows, wires the grid and button,
 * then starts GetMenuListTask to load the sizes. That task replaces rowItems, preselects the first
 * size and stores it as the grid's tag. The adapter draws rowItems, and the selected cell also
 * fills the shared tvSizeName and tvSizePrice summary. The button reads the chosen size back from
 * the grid tag, so sizes must load or a cell must be clicked first.
 */
package in.velrazo.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.FoodSizePrice;
import in.velrazo.entity.Ingredient;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.BadgeDrawable;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemSizeActivity extends AppCompatActivity {
    /**
     * Replaced as a whole by GetMenuListTask rather than filled in place; the adapter and
     * listeners read this field on each use, so they see the new list after the swap. Each entry's
     * selected flag marks the chosen size.
     */
    private List<FoodSizePrice> rowItems = new ArrayList<FoodSizePrice>();
    CustomAdapter adapter;
    GridView grid;
    Food food;
    TextView tvMname,tvSizeName,tvSizePrice;
    /**
     * Compared with case-sensitive equals against the food's category name to choose the customize
     * path instead of adding straight to the cart.
     */
    String deal = "Pizzas";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_size);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Read from a static field set elsewhere rather than from the intent; if it is null,
            // the next dereference throws and the catch below closes the screen.
            food = PrefManager.FoodIntent;
            tvSizeName = (TextView) findViewById(R.id.tvSizeName);
            tvSizePrice = (TextView) findViewById(R.id.tvSizePrice);

            tvMname = (TextView) findViewById(R.id.tvMname);
            tvMname.setText(food.getName());

            // The ingredient row is shown only when the list is non-empty and its first entry is
            // selected; the first entry's flag decides for the whole list.
            if (food.getIngredients().size() > 0) {
                if (food.getIngredients().get(0).isSelected()) {
                    String ingrdStr = "Ingredients: ";
                    // c counts from 1 so the last name gets no trailing comma; for A, B, C the
                    // text becomes "Ingredients: A, B, C".
                    int c = 1;
                    for (Ingredient ingredient : food.getIngredients()) {
                        if (food.getIngredients().size() != c) {
                            ingrdStr += ingredient.getName() + ", ";
                        } else {
                            ingrdStr += ingredient.getName();
                        }
                        c++;
                    }

                    RelativeLayout rlIndg = (RelativeLayout) findViewById(R.id.llIngrd);
                    TextView tvIngredient = (TextView) findViewById(R.id.tvIngredient);
                    rlIndg.setVisibility(View.VISIBLE);
                    tvIngredient.setText(ingrdStr);
                }else{
                    RelativeLayout rlIndg = (RelativeLayout) findViewById(R.id.llIngrd);
                    rlIndg.setVisibility(View.GONE);
                }
            }else{
                RelativeLayout rlIndg = (RelativeLayout) findViewById(R.id.llIngrd);
                rlIndg.setVisibility(View.GONE);
            }

            adapter = new CustomAdapter(this);
            grid = (GridView) findViewById(R.id.grid);
            grid.setAdapter(adapter);

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Clears every flag first so only the clicked size stays selected.
                    for (FoodSizePrice sp : rowItems){
                        sp.setSelected(false);
                    }
                    rowItems.get(position).setSelected(true);
                    // Setting the adapter again rebinds every cell, so the radio buttons and the
                    // summary row follow the new choice.
                    grid.setAdapter(adapter);
                    // The tag carries the chosen size to the button handler and to the cart menu
                    // handler.
                    grid.setTag(rowItems.get(position));
                }
            });

            final Button btnCustomize = (Button) findViewById(R.id.btnCustomize);
            // Only the Pizzas category goes through customizing, so the label tells the user which
            // path the button takes.
            if(food.getCategoryName().toString().equals(deal)){
                btnCustomize.setText("Continue");
            }else{
                btnCustomize.setText("ADD CART");
            }

            btnCustomize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set only after a click or after a list with at least one size has
                    // loaded; without it the button does nothing.
                    FoodSizePrice foodSizePrice = (FoodSizePrice) grid.getTag();
                    if (foodSizePrice == null) return;
                    // The chosen size and its price are copied onto the food before either path,
                    // so the next screen or the cart request sees them.
                    food.setFoodSizePrice(foodSizePrice);
                    food.setPrice(foodSizePrice.getPrice());
                    if(food.getCategoryName().toString().equals(deal)) {
                        Intent intent = new Intent(getApplicationContext(), HalfCusomizeActivity.class);
                        intent.putExtra("food", food);
                        // The food is passed both as an extra and through the static field.
                        PrefManager.FoodIntent = food;
                        startActivity(intent);
                        // The label stays "Please wait" after the next screen starts; nothing in
                        // this class resets it.
                        btnCustomize.setText("Please wait");
                        btnCustomize.setBackgroundResource(R.color.btn_color);
                    }else{
                        // Runs on the thread pool executor, so it is not queued behind other
                        // AsyncTasks on the default serial executor.
                        new AddToCartTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });

            // Sizes load only when Util.showInternetAlert returns true; otherwise the grid stays
            // empty and the button finds no tag and does nothing.
            if (Util.showInternetAlert(this)) {
                new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart_option, menu);
        MenuItem item = menu.findItem(R.id.cust_cart);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // The count is turned into a string by concatenation before it is drawn as the badge.
        BadgeDrawable.setBadgeCount(this, icon, PrefManager.getCartCount() + "");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cust_cart) {
            // Passes whatever size the grid tag holds, which may be the preselected first size, to
            // the details screen.
            FoodSizePrice foodSizePrice = (FoodSizePrice)grid.getTag();
            food.setFoodSizePrice(foodSizePrice);
            Intent intent = new Intent(getApplicationContext(), CustomerItemDetailsActivity.class);
            intent.putExtra("MENU_ITEM", food);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the chosen food to the cart on a background thread while a progress dialog shows.
     */
    private class AddToCartTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(ItemSizeActivity.this);
        Food food;
        AddToCartTask(Food food){
            this.food = food;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = null;
            // Restaurant and customer ids are filled in from PrefManager on the background thread
            // just before the request.
            food.setRestoId(PrefManager.getRestroId());
            food.setCustomerId(PrefManager.getCustUserInfo().getUserId());
            responseObject = WebServiceHelper.addToCart(food);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Success needs both checks: the response code must be 200 and the code string must
            // equal "200" ignoring case; only then does the details screen open.
            if (responseObject.getResponseCode() == 200) {
                if(responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")){
                    Intent intent = new Intent(getApplicationContext(), CustomerItemDetailsActivity.class);
                    intent.putExtra("MENU_ITEM", food);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    // Finishing removes this screen, so going back from the details screen skips
                    // the size picker.
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches the size and price list for this food's restaurant id and menu id.
     */
    private class GetMenuListTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(ItemSizeActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            ResponseObject responseObject = null;
            responseObject = WebServiceHelper.getMenuSizePriceList(food.getRestoId(),food.getMenuId());
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);

            if (dialog != null) {
                dialog.hide();
            }

            if (responseObject.getResponseCode() == 200) {
                // The cast is unchecked; entries are read as FoodSizePrice only when cells are
                // drawn or clicked.
                rowItems = (List<FoodSizePrice>) responseObject.getObjectList();
                TextView emptyView = (TextView)findViewById(R.id.empty);
                LinearLayout llPay = (LinearLayout)findViewById(R.id.llPay);
                RelativeLayout llPrice = (RelativeLayout) findViewById(R.id.llPrice);
                if(rowItems.size() > 0){
                    // Preselecting and tagging the first size lets the button work without a
                    // click; with sizes Small and Large, Small is checked and shown in the summary
                    // row.
                    rowItems.get(0).setSelected(true);
                    grid.setTag(rowItems.get(0));
                    llPay.setVisibility(View.VISIBLE);
                    llPrice.setVisibility(View.VISIBLE);
                }else{
                    // With no sizes, the empty view shows and the pay and price rows are hidden.
                    grid.setEmptyView(emptyView);
                    llPay.setVisibility(View.GONE);
                    llPrice.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Draws each size as a cell from rowItems by position; the listeners read rowItems directly,
     * not getItem or getItemId.
     */
    public class CustomAdapter extends BaseAdapter {
        private Context mContext;

        public CustomAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return rowItems.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View grid;
            // A recycled convertView is filled again for its new position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                grid = inflater.inflate(R.layout.item_size_item, null);
            } else {
                grid = convertView;
            }
            RadioButton radioButton = (RadioButton) grid.findViewById(R.id.radioButton);
            TextView tvSize = (TextView) grid.findViewById(R.id.tvSize);
            TextView tvPrice = (TextView) grid.findViewById(R.id.tvPrice);

            FoodSizePrice foodSizePrice = rowItems.get(position);

            tvSize.setText(foodSizePrice.getSizeName().toUpperCase());
            tvPrice.setText(foodSizePrice.getPrice());

            // The radio state is set from the flag on every bind, so a recycled cell does not keep
            // an old check.
            radioButton.setChecked(foodSizePrice.isSelected());
            if(rowItems.size() > 0){
                if(foodSizePrice.isSelected()){
                    radioButton.setChecked(true);//set radio button as checked

                    // The summary label depends on the price option: "o" shows the other-option
                    // text, "n" clears it, and anything else shows the size name, so option "n"
                    // with size Regular leaves it blank.
                    if(foodSizePrice.getPriceOption().equalsIgnoreCase("o")){
                        tvSizeName.setText(foodSizePrice.getPriceOtherOption().toUpperCase());
                    }else if(foodSizePrice.getPriceOption().equalsIgnoreCase("n")){
                        tvSizeName.setText("");
                    }else {
                        tvSizeName.setText(foodSizePrice.getSizeName().toUpperCase());
                    }
                    // The summary row is written only while the selected cell is bound, which is
                    // why the click handler resets the adapter.
                    tvSizePrice.setText(foodSizePrice.getPrice());
                }
            }

            return grid;
        }
    }
}
