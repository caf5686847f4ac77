/*
 * Lets a customer customise a food item's ingredients and then adds it to the cart. onCreate reads
 * the Food passed in the intent, starts three background fetches for the fixed, extra and optional
 * ingredient lists, and binds an adapter to each list; each fetch result is sorted, split into
 * headed sections and appended to its adapter. Ticks in all three lists go into one shared
 * selection list, sPizzaIngredients, and extra or optional ticks also move the running total
 * through calTotal, which rewrites the Food's price. Unticked fixed ingredients are collected
 * separately, and the OK button copies the selection plus those "No" entries into the Food before
 * AddToCartTask posts it.
 */
package in.velrazo.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.Ingredient;
import in.velrazo.entity.PizzaListCell;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HalfCusomizeActivity extends AppCompatActivity {

    /**
     * The three panels are switched by the combo, extra and optional buttons; only one is made
     * visible at a time.
     */
    LinearLayout llCombo, llExtra, llOptinal;
    Button combo, extra, optional;

    /**
     * Each adapter owns one backing list below, and fetch results are appended through the
     * adapter, not written to the list directly.
     */
    ListAdapter adapter;
    ExtraListAdapter extraListadapter;
    OptionalListAdapter optionalListAdapter;

    ListView listViewFixed;
    ListView listViewExtra;
    ListView listViewOptinal;

    TextView tvFixedPrice, tvTotalPrice;
    String menuId;
    String foodSize = "3";
    Food food;
    String StrFixedPrice;

    /**
     * Cells currently ticked in any of the three lists; fixed cells are added as they load, so
     * they start ticked. The OK button sends this list as the chosen ingredients.
     */
    private ArrayList<PizzaListCell> sPizzaIngredients = new ArrayList<>();
    /**
     * Fixed cells the user has unticked, renamed "No <name>"; sent after the ticked cells unless
     * ticked again.
     */
    private ArrayList<PizzaListCell> NoPizzaIngredients = new ArrayList<>();
    private ArrayList<PizzaListCell> meraPizzaIngredients = new ArrayList<>();
    private ArrayList<Ingredient> NoIngredients = new ArrayList<>();

    /**
     * Backing lists for the fixed, extra and optional adapters; onCreate replaces them with fresh
     * lists before the adapters are built.
     */
    ArrayList<PizzaListCell> items = new ArrayList<>();
    ArrayList<PizzaListCell> Extraitems = new ArrayList<>();
    ArrayList<PizzaListCell> Optionalitems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        getSupportActionBar();
        try {
            // If there are no extras, food stays null and the price parsing below throws, so this
            // screen relies on a "food" extra being present.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                food = (Food) extras.get("food");
                menuId = food.getMenuId();
                // The Food's ingredient list is emptied so that only what the OK button adds later
                // is sent to the cart.
                food.getIngredients().clear();
            }
        } catch (Exception e) {

        }
        // The lists are filled when each fetch ends (GetJSON.onPostExecute), not waited for here.
        try {
            // Each task's onPreExecute runs right here and shows its own loading dialog.
            // onPostExecute runs on the main thread, which is busy in onCreate until it returns,
            // so the adapters created below always exist before any result is added to them.
            new GetJSON("Fixed").execute();
            new GetJSON("Extra").execute();
            new GetJSON("Optional").execute();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }

        combo = (Button) findViewById(R.id.btn_combo);
        extra = (Button) findViewById(R.id.btn_extra);
        optional = (Button) findViewById(R.id.btn_optional);

        tvFixedPrice = (TextView) findViewById(R.id.tvFixedPrice);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

        // The price string may carry a rupee sign and spaces; e.g. "₹ 199.5" becomes "199.5",
        // parses to 199.5 and shows as "₹199.50". A non-numeric price throws
        // NumberFormatException.
        String foodprice = food.getPrice().replace("₹","");
        float total = Float.valueOf((foodprice.trim()));
        String formattedString = String.format("%.2f", total);
        tvFixedPrice.setText("₹" + formattedString);
        tvTotalPrice.setText("₹" + formattedString);

        llCombo = (LinearLayout) findViewById(R.id.llcombo);
        llExtra = (LinearLayout) findViewById(R.id.llextra);
        llOptinal = (LinearLayout) findViewById(R.id.lloptional);


        // Combo starts highlighted; each tab handler gives its own button btn_color and resets the
        // other two to colorPrimary.
        combo.setBackgroundResource(R.color.btn_color);

        listViewFixed = (ListView) findViewById(R.id.lvIngredients);


        // The lists are still empty here, so these calls just hand each adapter a new, empty
        // backing list.
        items = sortAndAddSections(items);
        Extraitems = sortAndAddSections(Extraitems);
        Optionalitems = sortAndAddSections(Optionalitems);

        // On a freshly created activity these adapters are always null, so each is built once
        // here.
        if (adapter == null) {
            adapter = new ListAdapter(this, items);
        }
        listViewFixed.setAdapter(adapter);

        listViewExtra = (ListView) findViewById(R.id.lvExtraIngredients);
        if (extraListadapter == null) {
            extraListadapter = new ExtraListAdapter(this, Extraitems);
        }
        listViewExtra.setAdapter(extraListadapter);

        listViewOptinal = (ListView) findViewById(R.id.lvoptionalInggredients);
        if (optionalListAdapter == null) {
            optionalListAdapter = new OptionalListAdapter(this, Optionalitems);
        }
        listViewOptinal.setAdapter(optionalListAdapter);

//Extra button click listener
        extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCombo.setVisibility(View.GONE);
                llOptinal.setVisibility(View.GONE);
                llExtra.setVisibility(View.VISIBLE);

                combo.setBackgroundResource(R.color.colorPrimary);
                extra.setBackgroundResource(R.color.btn_color);
                optional.setBackgroundResource(R.color.colorPrimary);
            }
        });

//Optional button Click listener
        optional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCombo.setVisibility(View.GONE);
                llExtra.setVisibility(View.GONE);
                llOptinal.setVisibility(View.VISIBLE);
                extra.setBackgroundResource(R.color.colorPrimary);
                combo.setBackgroundResource(R.color.colorPrimary);
                optional.setBackgroundResource(R.color.btn_color);
            }
        });

//OK button functionality
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first lets repeated presses of OK rebuild the ingredient list from
                // scratch instead of appending duplicates.
                food.getIngredients().clear();
                // Still-ticked fixed cells plus any ticked extras and optionals, each marked
                // selected, go first.
                for (PizzaListCell ingredient : sPizzaIngredients) {
                    ingredient.setSelected(true);
                    food.getIngredients().add(ingredient);

                    Log.e("added data addcart", ingredient.getName());

                }
                for (PizzaListCell Noingredient : NoPizzaIngredients) {
                    if (sPizzaIngredients.contains(Noingredient)) continue; // ticked again
                    // A new cell is built from the "No <name>" text so the cart entry is separate
                    // from the cell still shown in the fixed list; category, price and id are
                    // carried over.
                    Noingredient = new PizzaListCell(Noingredient.getIngName(), Noingredient.getCategory(), Noingredient.getPrice(), Noingredient.getId());
                    Noingredient.setSelected(true);
                    food.getIngredients().add(Noingredient);

                    Log.e("No data addcart", Noingredient.getName());

                }
                // The thread-pool executor lets the cart request run in parallel rather than queue
                // behind tasks on AsyncTask's default serial executor.
                new HalfCusomizeActivity.AddToCartTask(food).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Shows the combo panel and highlights its button, the same pattern the extra and optional
     * listeners use.
     */
    public void OnCombo(View view) {
        llCombo.setVisibility(View.VISIBLE);
        llExtra.setVisibility(View.GONE);
        llOptinal.setVisibility(View.GONE);
        combo.setBackgroundResource(R.color.btn_color);
        extra.setBackgroundResource(R.color.colorPrimary);
        optional.setBackgroundResource(R.color.colorPrimary);
    }

    private void showCombo() {
        if (Util.showInternetAlert(this)) {

        }
    }

    private void showExtra() {
        if (Util.showInternetAlert(this)) {

        }
    }

    private void showOptinal() {
        if (Util.showInternetAlert(this)) {

        }
    }

    /**
     * Fetches one ingredient list; strType is both the "ing_type" request value and the key that
     * picks which adapter receives the result.
     */
    private class GetJSON extends AsyncTask<Void, Void, ArrayList<PizzaListCell>> {
        /**
         * Each task has its own dialog, so three dialogs can be open while the lists load; each is
         * hidden only by its own task.
         */
        ProgressbarLoading dialog = new ProgressbarLoading(HalfCusomizeActivity.this);
        String strType;
        ArrayList<PizzaListCell> Tempitems = new ArrayList<>();

        public GetJSON(String strValue) {
            strType = strValue;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();

        }

        @Override
        protected void onPostExecute(ArrayList<PizzaListCell> c) {
            super.onPostExecute(c);
            if (dialog != null) {
                dialog.hide();
            }
            // A null result means the request itself failed (network, timeout, HTTP error); a
            // reply that could not be parsed arrives as an empty or partial list and shows no
            // error.
            if (c == null) {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
                return;
            }
            // Any type other than "Fixed" or "Extra" lands in the optional adapter.
            ArrayAdapter<PizzaListCell> list = strType.equals("Fixed") ? adapter : strType.equals("Extra") ? extraListadapter : optionalListAdapter;
            for (PizzaListCell cell : sortAndAddSections(c)) {
                // ArrayAdapter.add appends to the adapter's backing list and refreshes the
                // ListView.
                list.add(cell);
                // Only fixed, non-header cells are pre-selected, so fixed ingredients start ticked
                // and are sent unless the user unticks them.
                if (list == adapter && !cell.isSectionHeader()) sPizzaIngredients.add(cell);
            }
        }

        @Override
        protected ArrayList<PizzaListCell> doInBackground(Void... voids) {
            try {
                URL url = new URL(WebServiceHelper.backend("http://backend.example/CustomerService/getpizzaingredient"));
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONObject postDataParams = new JSONObject();
                // The request body has the form {"Data":[{resto_id, menu_id, ing_type, size_id,
                // country_code}]}, one object wrapped in an array.
                postDataParams.put("resto_id", PrefManager.getRestroId());
                postDataParams.put("menu_id", menuId);
                postDataParams.put("ing_type", strType);
                postDataParams.put("size_id", food.getFoodSizePrice().getSizeId());
                postDataParams.put("country_code", "IND");
                jsonArray.put(postDataParams);
                jsonObject.put("Data", jsonArray);
                String reqString = jsonObject.toString();
                Log.e("alex", reqString);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // A connect or read stall past 15 seconds throws, which the outer catch turns into
                // a null result.
                conn.setReadTimeout(15000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(reqString);
                writer.flush();
                // Closing the writer finishes the request body before the response is read.
                writer.close();
                os.close();
                // Getting the response data.
                InputStream inputStream = conn.getInputStream();
                String responseString = WebServiceHelper.convertInputStreamToString(inputStream);

                try {
                    JSONObject jsonObjectt = new JSONObject(responseString);
                    Log.e("mera response", String.valueOf(jsonObjectt));

                    // Expected reply: menulist.ingredient_list is an array of groups, each with a
                    // pizza_name and an ingredients array of ingredient_name and price.
                    JSONObject jsonObject1 = jsonObjectt.getJSONObject("menulist");
                    JSONArray array1 = jsonObject1.getJSONArray("ingredient_list");


                    try {
                        for (int i = 0; i < array1.length(); i++) {

                            JSONObject json = array1.getJSONObject(i);
                            // optString gives "" when pizza_name is missing, whereas a missing
                            // ingredient_name or price throws and ends parsing, keeping the cells
                            // read so far.
                            String headerName = json.optString("pizza_name");
                            JSONArray ingrarray = json.getJSONArray("ingredients");

                            for (int j = 0; j < ingrarray.length(); j++) {
                                JSONObject objectlist = ingrarray.getJSONObject(j);
                                String ListItemname = objectlist.getString("ingredient_name");
                                String Itemsprice = objectlist.getString("price");
                                // The id is set to the group name, the same value as the category,
                                // so every cell in a group shares one id.
                                String ItemsId = headerName;
                                Tempitems.add(new PizzaListCell(ListItemname, headerName, Itemsprice, ItemsId));
                            }

                        }
                    } catch (Exception e) {


                    }


                } catch (JSONException e) {
                    // The exception is only logged, and the method goes on to return whatever is
                    // in Tempitems, possibly an empty list.
                    e.printStackTrace();
                }
            } catch (Exception e) {
                return null;
            }

            return Tempitems;
        }
    }

    /**
     * Sorts itemList in place by PizzaListCell's natural order, then returns a new list with a
     * header cell inserted wherever the category differs from the previous item's. E.g. sorted
     * cells with categories A, A, B become [header A, A1, A2, header B, B1]; grouping holds only
     * if that order keeps equal categories together.
     */
    public ArrayList<PizzaListCell> sortAndAddSections(ArrayList<PizzaListCell> itemList) {
        //sort the array first
        ArrayList<PizzaListCell> tempList = new ArrayList<>();
        Collections.sort(itemList);
        //insert the headers in
        String header = "";
        for (int i = 0; i < itemList.size(); i++) {
            if (!header.equals(itemList.get(i).getCategory())) {
                // A header cell carries the category as its name and null for the other fields;
                // the adapters show only its name.
                PizzaListCell sectionCell = new PizzaListCell(itemList.get(i).getCategory(), null, null, null);
                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                header = itemList.get(i).getCategory();
            }
            tempList.add(itemList.get(i));
        }
        return tempList;
    }

    /**
     * Adds or subtracts one ingredient's price to the Food's current price and stores the result
     * back in the Food, so successive calls accumulate. E.g. "₹250.00" plus "₹40.5" gives 290.5:
     * the total view shows "₹290.50" and the Food price becomes "₹290.5"; unticking subtracts it
     * again. tvFixedPrice is not touched.
     */
    public void calTotal(PizzaListCell ingredient, boolean isAdd) {
        String foodprice = food.getPrice().replace("₹", "");
        String ingrdprice = ingredient.getPrice().replace("₹", "");

        if (isAdd) {
            float total = Float.valueOf((foodprice.trim())) + Float.valueOf((ingrdprice.trim()));
            String formattedString = String.format("%.2f", total);
            tvTotalPrice.setText("₹" + formattedString);
            // The stored price is the unformatted float text; the next call strips the sign again
            // and parses it.
            food.setPrice("₹" + total);
        } else {

            float total = Float.valueOf((foodprice.trim())) - Float.valueOf((ingrdprice.trim()));
            String formattedString = String.format("%.2f", total);
            tvTotalPrice.setText("₹" + formattedString);
            food.setPrice("₹" + total);

        }

    }

    /**
     * Adapter for the fixed list: ticking changes only the selection, never the price.
     */
    public class ListAdapter extends ArrayAdapter<PizzaListCell> {

        LayoutInflater inflater;
        /**
         * Same list object given to super, so getCount reflects cells appended by add().
         */
        ArrayList<PizzaListCell> items;

        public ListAdapter(Context context, ArrayList<PizzaListCell> items) {
            super(context, 0, items);
            this.items = items;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Any non-header cells present at construction start ticked, the same rule
            // onPostExecute applies to fetched fixed cells.
            for (PizzaListCell cell : items) {
                if (!cell.isSectionHeader()) sPizzaIngredients.add(cell);
            }
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PizzaListCell cell = getItem(position);

            // A new view is inflated on every call and convertView is not reused, so each row gets
            // fresh listeners and its checkbox state is set from sPizzaIngredients below.
            View v = null;
            if (cell.isSectionHeader()) {
                v = inflater.inflate(R.layout.list_piza_section_header, null);
                v.setClickable(false);

                TextView header = (TextView) v.findViewById(R.id.section_header);
                header.setText(cell.getName());

            } else {
                v = inflater.inflate(R.layout.item_pizza_fixed, null);
                TextView name = (TextView) v.findViewById(R.id.tvMenuName);
                CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
                checkBox1.setTag(cell);
                checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        PizzaListCell ingredient = (PizzaListCell) v.getTag();
                        // Both variables hold the same tagged cell, so the rename below changes
                        // the cell that stays in the fixed list.
                        PizzaListCell NoIngredient = (PizzaListCell) v.getTag();
                        if (checkBox.isChecked()) {
                            sPizzaIngredients.add(ingredient);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Added", Toast.LENGTH_SHORT).show();
                        } else {
                            sPizzaIngredients.remove(ingredient);
                            // an unchecked fixed ingredient is sent to the cart as "No <name>"
                            NoIngredient.setIngName("No " + ingredient.getName());
                            // The contains check keeps a cell from being queued twice when the
                            // user unticks it more than once.
                            if (!NoPizzaIngredients.contains(NoIngredient)) NoPizzaIngredients.add(NoIngredient);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Removed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                Log.e("mera size", String.valueOf(items.size()));
                name.setText(cell.getName());

                // Rows are rebuilt on scroll, so the tick is restored from the shared selection
                // list; contains compares with equals.
                if (sPizzaIngredients.contains(cell))
                    checkBox1.setChecked(true);
            }

            return v;
        }

    }

    /**
     * Adapter for the extra list: like the fixed one but also shows each price, and each tick or
     * untick moves the total through calTotal.
     */
    public class ExtraListAdapter extends ArrayAdapter<PizzaListCell> {

        LayoutInflater inflater;

        public ExtraListAdapter(Context context, ArrayList<PizzaListCell> items) {
            super(context, 0, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PizzaListCell cell = getItem(position);

            View v = null;
            if (cell.isSectionHeader()) {
                v = inflater.inflate(R.layout.list_piza_section_header, null);
                v.setClickable(false);

                TextView header = (TextView) v.findViewById(R.id.section_header);
                header.setText(cell.getName());


            } else {
                v = inflater.inflate(R.layout.item_pizza_fixed, null);
                TextView name = (TextView) v.findViewById(R.id.tvMenuName);
                TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);

                CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
                checkBox1.setTag(cell);
                checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        PizzaListCell ingredient = (PizzaListCell) v.getTag();
                        if (checkBox.isChecked()) {
                            sPizzaIngredients.add(ingredient);
                            calTotal(ingredient, true);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Added", Toast.LENGTH_SHORT).show();
                        } else {
                            sPizzaIngredients.remove(ingredient);
                            calTotal(ingredient, false);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Removed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


                name.setText(cell.getName());
                tvPrice.setText(cell.getPrice());
                if (sPizzaIngredients.contains(cell))
                    checkBox1.setChecked(true);
            }

            return v;
        }

    }

    /**
     * Adapter for the optional list; it behaves the same as ExtraListAdapter, with ticks going to
     * the same shared selection list.
     */
    public class OptionalListAdapter extends ArrayAdapter<PizzaListCell> {

        LayoutInflater inflater;

        public OptionalListAdapter(Context context, ArrayList<PizzaListCell> items) {
            super(context, 0, items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PizzaListCell cell = getItem(position);

            View v = null;
            if (cell.isSectionHeader()) {
                v = inflater.inflate(R.layout.list_piza_section_header, null);
                v.setClickable(false);

                TextView header = (TextView) v.findViewById(R.id.section_header);
                header.setText(cell.getName());

            } else {
                v = inflater.inflate(R.layout.item_pizza_fixed, null);
                TextView name = (TextView) v.findViewById(R.id.tvMenuName);
                TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);

                CheckBox checkBox1 = (CheckBox) v.findViewById(R.id.checkBox1);
                checkBox1.setTag(cell);
                checkBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        PizzaListCell ingredient = (PizzaListCell) v.getTag();
                        if (checkBox.isChecked()) {
                            sPizzaIngredients.add(ingredient);
                            calTotal(ingredient, true);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Added", Toast.LENGTH_SHORT).show();
                        } else {
                            sPizzaIngredients.remove(ingredient);
                            calTotal(ingredient, false);
                            Toast.makeText(HalfCusomizeActivity.this, ingredient.getName() + " Removed", Toast.LENGTH_SHORT).show();

                        }
                    }
                });


                name.setText(cell.getName());
                tvPrice.setText(cell.getPrice());
                if (sPizzaIngredients.contains(cell))
                    checkBox1.setChecked(true);
            }

            return v;
        }

    }

    /**
     * Sends the customised Food to the cart and, on success, replaces this screen with the item
     * details screen.
     */
    private class AddToCartTask extends AsyncTask<String, Void, ResponseObject> {
        ProgressbarLoading dialog = new ProgressbarLoading(HalfCusomizeActivity.this);
        /**
         * Holds the same Food object as the activity, already filled with ingredients and the
         * updated price.
         */
        Food food;

        AddToCartTask(Food food) {
            this.food = food;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected ResponseObject doInBackground(String... params) {
            // Restaurant and customer ids are read from preferences and set on the Food just
            // before it is sent.
            food.setRestoId(PrefManager.getRestroId());
            food.setCustomerId(PrefManager.getCustUserInfo().getUserId());

            ResponseObject responseObject = WebServiceHelper.addToCart(food);
            return responseObject;
        }

        @Override
        protected void onPostExecute(ResponseObject responseObject) {
            super.onPostExecute(responseObject);
            if (dialog != null) {
                dialog.hide();
            }
            // Success needs both the HTTP status and the body's own code to be 200; a non-200 body
            // code shows the server's message instead.
            if (responseObject.getResponseCode() == 200) {
                if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
                    Intent intent = new Intent(getApplicationContext(),
                            CustomerItemDetailsActivity.class);
                    // The Food goes to the details screen as "MENU_ITEM", and finish() closes this
                    // screen so Back does not return to it.
                    intent.putExtra("MENU_ITEM", food);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
