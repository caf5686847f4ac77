/*
 * Shows the foods of one menu subcategory, lets the customer pick ingredients for foods that have
 * them, and passes the chosen food on to ItemSizeActivity. onCreate wires a list backed by the
 * shared rowItems field. GetMenuListTask then fetches the foods in the background and replaces
 * rowItems so the adapter redraws. A food without ingredients goes straight on when its row is
 * tapped. A food with ingredients must go through the dialog opened from the row's ingredient
 * button, where the ThaliTemp object checks each tick against its rules. The picked food is passed
 * both as an intent extra and through the static PrefManager.FoodIntent.
 */
package in.velrazo.ui.customer;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.Ingredient;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.ThaliTemp;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class MenuSubItemActivity extends AppCompatActivity {

	private ListView listView;
	CustomAdapter adapter;
	/**
	 * GetMenuListTask replaces this whole list on success. CustomAdapter reads this field on every
	 * call, so reassigning it and notifying the adapter is enough to show the new list.
	 */
	private List<Food> rowItems = new ArrayList<Food>();
	/**
	 * Supplies each food's ingredient names and validates ticked selections; checkPunjabiThali is
	 * run on it at the end of onCreate.
	 */
	ThaliTemp thali = new ThaliTemp();
	/**
	 * catId comes from the static PrefManager.CatIdIntent and subCatID from the SUBCAT_ID extra.
	 * Both go into the menu request, and catId is also stamped on each chosen food.
	 */
	private String catId, subCatID;
	/**
	 * Names ticked in the currently open ingredient dialog. The dialog's click listener, its OK
	 * button and IngredientAdapter1 all share it, and it is cleared each time a dialog opens.
	 */
	private ArrayList<String> sIngredients = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_sub_item);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		try {

			catId = PrefManager.CatIdIntent;
			// If the intent has no extras bundle this line throws, and the catch below then
			// finishes the activity.
			subCatID = getIntent().getExtras().getString("SUBCAT_ID");

			listView = (ListView) findViewById(R.id.list);

			if (adapter == null) {
				adapter = new CustomAdapter(this);
			}
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// The row's tag is the Food set in CustomAdapter.getView, so the click acts on
					// the same object the row displays.
					Food food = (Food) view.getTag();
					food.setCategoryId(catId);
					food.setRestoId(PrefManager.getRestroId());

					// A food with ingredients cannot be chosen from the row itself; only the
					// ingredient button, through showPromoDialog, carries it forward.
					if (food.getIngredients().size() > 0) {
						Toast.makeText(getApplicationContext(), "Select Ingredient", Toast.LENGTH_SHORT).show();

					} else {

                        Toast.makeText(getApplicationContext(), food.getName(), Toast.LENGTH_SHORT).show();
						// The food is handed on twice, as the MENU_ITEM extra and in the static
						// PrefManager.FoodIntent.
						Intent iCate = new Intent(getApplicationContext(), ItemSizeActivity.class);
						iCate.putExtra("MENU_ITEM", food);
                        PrefManager.FoodIntent=food;
						startActivity(iCate);

					}
				}
			});

			// The menu is fetched only when showInternetAlert returns true; otherwise the list
			// stays empty.
			if (Util.showInternetAlert(this)) {
				new GetMenuListTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		// Runs even when the catch above has called finish, since finish does not end onCreate.
		thali.checkPunjabiThali();

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Opens a dialog listing the ingredient names ThaliTemp gives for this food's name and lets
	 * the user tick some. OK writes the ticks into the food and opens ItemSizeActivity, and it is
	 * refused while nothing is ticked.
	 */
	public void showPromoDialog(final Food food) {

		// Starting from an empty selection keeps ticks from an earlier dialog out of this one.
		sIngredients.clear();
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.ingredients_dialog);
		// On success only the OK button closes the dialog; touching outside it does nothing.
		dialog.setCanceledOnTouchOutside(false);
		final ListView listView = (ListView) dialog.findViewById(R.id.lvIngredients);
		TextView tvTtl = (TextView) dialog.findViewById(R.id.tvTtl);
		tvTtl.setText(food.getName() + " Ingredients");
		IngredientAdapter1 adapter = new IngredientAdapter1(MenuSubItemActivity.this, thali.getSelectedThali(food.getName()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The tap toggles the checkbox by hand and keeps sIngredients in step, using the
				// name IngredientAdapter1 stored as the checkbox tag.
				CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
				if (checkBox1.isChecked()) {
					checkBox1.setChecked(false);
					sIngredients.remove((String) checkBox1.getTag());
				} else {
					checkBox1.setChecked(true);
					sIngredients.add((String) checkBox1.getTag());
				}

				// Undo the selection if the thali rules reject it
				if (!thali.getThaliChekValid(getApplicationContext(), sIngredients, food.getName())) {
					sIngredients.remove((String) checkBox1.getTag());
					checkBox1.setChecked(false);
				}
			}
		});

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The food's ingredients are replaced by the ticked names only, each marked
				// selected. With nothing ticked they stay as they were.
				if (sIngredients.size() > 0) food.getIngredients().clear();
				for (String name : sIngredients) {
					Ingredient ing = new Ingredient();
					ing.setName(name);
					ing.setSelected(true);
					food.getIngredients().add(ing);
				}

				// Set again here because this path does not go through the row click that
				// otherwise sets these values.
				food.setCategoryId(catId);
				food.setRestoId(PrefManager.getRestroId());

				// With nothing ticked, only a toast is shown and the dialog stays open so the user
				// can still choose.
				if(sIngredients.size()>0){
                    Toast.makeText(getApplicationContext(), food.getName(), Toast.LENGTH_SHORT).show();
                    Intent iCate = new Intent(getApplicationContext(), ItemSizeActivity.class);
                    iCate.putExtra("MENU_ITEM", food);
                    PrefManager.FoodIntent=food;
                    startActivity(iCate);
                    dialog.dismiss();
                }else
                {
                    Toast.makeText(getApplicationContext(), "Select Ingredient", Toast.LENGTH_SHORT).show();
                }
			}
		});
		dialog.show();
	}

	/**
	 * Loads the subcategory's foods off the main thread, showing a progress dialog until the
	 * result arrives.
	 */
	private class GetMenuListTask extends
			AsyncTask<String, Void, ResponseObject> {

		ProgressbarLoading dialog = new ProgressbarLoading(MenuSubItemActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResponseObject doInBackground(String... params) {

			ResponseObject responseObject = WebServiceHelper.getMenuList(PrefManager.getRestroId(), catId, subCatID);

			return responseObject;
		}

		@Override
		protected void onPostExecute(ResponseObject result) {
			super.onPostExecute(result);

			if (dialog != null)
				dialog.hide();

			// Success needs two checks: the HTTP status, then the body's code field, which must
			// equal "200" ignoring case.
			if (result.getResponseCode() == HttpURLConnection.HTTP_OK) {

				TextView emptyView = (TextView) findViewById(R.id.empty);

				if (result.getCode() != null
						&& result.getCode().equalsIgnoreCase("200")) {

					// The list is cast to List<Food>; its elements are checked only when the
					// adapter reads them.
					rowItems = (List<Food>) result.getObjectList();
					adapter.notifyDataSetChanged();

				} else {

					Toast.makeText(getApplicationContext(),
							result.getMessage(), Toast.LENGTH_LONG).show();

					// The server's message becomes the empty-list text, which shows because the
					// list has no rows.
					emptyView.setText(result.getMessage());
					listView.setEmptyView(emptyView);

				}

			} else {
				Toast.makeText(getApplicationContext(),
						"Oops! Something went wrong. Try again!", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Adapter over Ingredient objects. Each row's checkbox writes its checked state directly into
	 * the Ingredient stored as its tag.
	 */
	public class IngredientAdapter extends BaseAdapter {
		Context context;
		ArrayList<Ingredient> rowItems;

		IngredientAdapter(Context context, ArrayList<Ingredient> rowItem) {
			this.context = context;
			this.rowItems = rowItem;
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
			// Returns the first index holding an element equal to this one. That is the position
			// itself unless an earlier element is equal.
			return rowItems.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View holder = null;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				holder = mInflater.inflate(
						R.layout.ingredients_item_dialog, null);
			} else {
				holder = convertView;
			}

			final CheckBox checkBox1 = (CheckBox) holder
					.findViewById(R.id.checkBox1);
			TextView tvIngrdName = (TextView) holder
					.findViewById(R.id.tvIngrdName);

			Ingredient row_pos = rowItems.get(position);

			tvIngrdName.setText(row_pos.getName());

			// The listener is replaced on each bind and reads the Ingredient from the tag, so a
			// recycled row updates whichever Ingredient it now shows.
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					((Ingredient) buttonView.getTag()).setSelected(isChecked);
				}
			});

			checkBox1.setTag(row_pos);

			holder.setTag(row_pos);

			return holder;

		}
	}

	/**
	 * Adapter over the ingredient names shown in showPromoDialog. The checkbox state comes from
	 * sIngredients rather than from the view, so recycled rows show the right ticks.
	 */
	public class IngredientAdapter1 extends BaseAdapter {
		Context context;
		ArrayList<String> rowItemsInd;

		IngredientAdapter1(Context context, ArrayList<String> rowItem) {
			this.context = context;
			this.rowItemsInd = rowItem;
		}

		@Override
		public int getCount() {
			return rowItemsInd.size();
		}

		@Override
		public Object getItem(int position) {
			return rowItemsInd.get(position);
		}

		@Override
		public long getItemId(int position) {
			return rowItemsInd.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View holder = null;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				holder = mInflater.inflate(
						R.layout.ingredients_item_dialog, null);
			} else {
				holder = convertView;
			}

			final CheckBox checkBox1 = (CheckBox) holder
					.findViewById(R.id.checkBox1);
			TextView tvIngrdName = (TextView) holder
					.findViewById(R.id.tvIngrdName);

			String row_pos = rowItemsInd.get(position);

			tvIngrdName.setText(row_pos);

			if (sIngredients.contains(row_pos)) {
				checkBox1.setChecked(true);
			} else {
				checkBox1.setChecked(false);
			}

			// The dialog's item click listener reads this tag to know which name to add or remove.
			checkBox1.setTag(row_pos);

			holder.setTag(row_pos);

			return holder;

		}
	}

	/**
	 * Adapter over rowItems for the main list. Both the row and its ingredient button carry the
	 * row's Food as their tag.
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
			return rowItems.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View holder = null;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				holder = mInflater.inflate(
						R.layout.sub_item_cust, null);
			} else {
				holder = convertView;
			}


			ImageButton btnIngredient = (ImageButton) holder
					.findViewById(R.id.btnIngredient);
			TextView tvMenuName = (TextView) holder
					.findViewById(R.id.tvMenuName);
			TextView tvDscr = (TextView) holder
					.findViewById(R.id.tvDscr);
			TextView tvPrice = (TextView) holder
					.findViewById(R.id.tvPrice);


			Food row_pos = rowItems.get(position);

			tvMenuName.setText(row_pos.getName());
			tvDscr.setText(row_pos.getDescription());
			tvPrice.setText(row_pos.getPrice());

			// The ingredient icon shows only for foods that have ingredients. The button stays
			// clickable either way and shows a toast when there are none.
			if (row_pos.getIngredients().size() > 0) {
				btnIngredient.setBackgroundResource(R.drawable.ic_action_ingredient);
			} else {
				btnIngredient.setBackgroundResource(R.color.transparent);
			}

			btnIngredient.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The Food comes from the button tag set below, so the listener does not need
					// to capture the position.
					Food f = (Food) v.getTag();
					if (f.getIngredients().size() > 0) {
						showPromoDialog(f);
					} else {
						Toast.makeText(getApplicationContext(), "Ingredient Not Available", Toast.LENGTH_SHORT).show();
					}
				}
			});


			btnIngredient.setTag(row_pos);


			holder.setTag(row_pos);

			return holder;

		}
	}


}
