/*
 * Shows the signed-in customer's cart for the current restaurant in a list, with a quantity picker
 * and a remove button on each row. Every change goes through a background task that calls the web
 * service. On success, the task replaces the whole foods list with the list the server returns,
 * then refreshes the adapter, the item count and the pay panel. Loading and removing also store
 * the cart count in preferences and refresh the home activity's cart badge; on failure they set
 * the count to zero. Removal first asks for confirmation through a dialog, while a quantity change
 * fires directly from the spinner.
 */
package in.velrazo.ui.customer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment {
	Fragment fragment;
	View cartView;
	CustomAdapter adapter;
	Activity mActivity;
	/**
	 * Replaced rather than mutated on each successful reply. The adapter reads this field on every
	 * call, so it sees the current list.
	 */
	private List<Food> foods = new ArrayList<Food>();
	private ListView listView;
	TextView textCount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity = getActivity();
		mActivity.setTitle("Cart Items");

		View v = inflater.inflate(R.layout.fragment_cart, container, false);
		cartView = v.findViewById(R.id.cartView);
		textCount = (TextView) cartView.findViewById(R.id.textCount);
		listView = (ListView) cartView.findViewById(R.id.list);
		TextView emptyview = (TextView) cartView.findViewById(R.id.empty);
		listView.setEmptyView(emptyview);
		// The adapter is kept across view recreation and simply attached to the new ListView.
		if (adapter == null) {
			adapter = new CustomAdapter(getActivity());
		}
		listView.setAdapter(adapter);

		fragment = new CustHomeFragment();
		Button btnContinue = (Button) cartView
				.findViewById(R.id.btnContinue_shop);
		Button btnPay = (Button) cartView.findViewById(R.id.btnPay);

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each Continue click builds a fresh home fragment and replaces the frame
				// container's content with it.
				fragment = new CustHomeFragment();
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.beginTransaction()
						.replace(R.id.frame, fragment).commit();
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the payment screen without passing any cart data in the intent.
				Intent intent = new Intent(getActivity(),
						PaymentDetailActivity.class);
				startActivity(intent);

			}
		});

		// The cart is reloaded from the server every time the view is created.
		new GetMenuListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return v;
	}

	/**
	 * Builds a confirmation dialog that back or an outside touch cannot dismiss. Only Yes starts
	 * RemoveItemTask for the given item.
	 */
	private void AlertMessage(String strtitle, String msg, final Food food) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setTitle(strtitle);
		builder.setMessage(msg);
		builder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						new RemoveItemTask(food)
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		builder.setIcon(android.R.drawable.ic_menu_delete);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Async Task loading the cart items
	 * 
	 **/
	private class GetMenuListTask extends
			AsyncTask<String, Void, ResponseObject> {
		ProgressbarLoading dialog = new ProgressbarLoading(getActivity());

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected ResponseObject doInBackground(String... params) {

			// Needs a stored customer user; the restaurant id and the user id both come from
			// preferences.
			return WebServiceHelper.getCartItemList(
					PrefManager.getRestroId(), PrefManager.getCustUserInfo()
							.getUserId());
		}

		protected void onPostExecute(ResponseObject response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.hide();
			}

			// A server error code keeps the old list but zeroes the stored cart count; a transport
			// failure also shows a toast.
			if (response.getResponseCode() == 200) {
				if (response.getCode() != null
						&& response.getCode().equalsIgnoreCase("200")) {
					foods.clear();
					// The server's list becomes the data source, and the count and pay panel
					// follow its size. For example, three items show " 3 " and make the pay panel
					// visible, while zero hides it.
					foods = (List<Food>) response.getObjectList();
					adapter.notifyDataSetChanged();
					textCount.setText(" " + foods.size() + " ");
					LinearLayout llPay = (LinearLayout) cartView
							.findViewById(R.id.llPay);
					if (foods.size() > 0) {
						llPay.setVisibility(View.VISIBLE);
					} else {
						llPay.setVisibility(View.GONE);
					}
					PrefManager.setCartCount(foods.size());

				} else {
					PrefManager.setCartCount(0);
				}
			} else {

				Toast.makeText(getActivity(),
						"Oops! Something went wrong. Try again!",
						Toast.LENGTH_LONG).show();
				PrefManager.setCartCount(0);
			}
			// Runs on every outcome, so the badge matches the count just stored.
			CustomerHomeActivity.refrershCartBadge();
		}

	}

	/**
	 * Posts one item with its new quantity and shows the cart list the server returns. Unlike
	 * loading and removing, it leaves the stored cart count and the badge unchanged.
	 */
	private class UpdateCartQtyTask extends
			AsyncTask<String, Void, ResponseObject> {
		ProgressbarLoading dialog = new ProgressbarLoading(getActivity());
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

			return WebServiceHelper.postAddToCart(cartItem);
		}

		@Override
		protected void onPostExecute(ResponseObject response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.hide();
			}
			if (response.getResponseCode() == 200) {
				if (response.getCode() != null
						&& response.getCode().equalsIgnoreCase("200")) {
					foods.clear();
					foods = (List<Food>) response.getObjectList();
					textCount.setText(" " + foods.size() + " ");
					adapter.notifyDataSetChanged();
					LinearLayout llPay = (LinearLayout) cartView
							.findViewById(R.id.llPay);
					if (foods.size() > 0) {
						llPay.setVisibility(View.VISIBLE);
					} else {
						llPay.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(getActivity(), response.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			} else {

				Toast.makeText(getActivity(),
						"Oops! Something went wrong. Try again!",
						Toast.LENGTH_LONG).show();
			}
		}

	}

	private class RemoveItemTask extends
			AsyncTask<String, Void, ResponseObject> {
		/**
		 * Uses the mActivity saved in onCreateView instead of getActivity().
		 */
		ProgressbarLoading dialog = new ProgressbarLoading(mActivity);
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

			// Sends the item and the customer's user id; on success, the returned list replaces
			// the cart shown.
			return WebServiceHelper.removeCartItem(cartItem,
					PrefManager.getCustUserInfo().getUserId());
		}

		@Override
		protected void onPostExecute(ResponseObject response) {
			super.onPostExecute(response);
			if (dialog != null) {
				dialog.hide();
			}

			if (response.getResponseCode() == 200) {
				if (response.getCode() != null
						&& response.getCode().equalsIgnoreCase("200")) {
					foods.clear();
					foods = (List<Food>) response.getObjectList();
					adapter.notifyDataSetChanged();
					textCount.setText(" " + foods.size() + " ");
					LinearLayout llPay = (LinearLayout) cartView
							.findViewById(R.id.llPay);
					if (foods.size() > 0) {
						llPay.setVisibility(View.VISIBLE);
					} else {
						llPay.setVisibility(View.GONE);
					}
					PrefManager.setCartCount(foods.size());

				} else {
					// On a rejected removal, the server message is shown and the stored count is
					// reset to zero while the list is kept.
					Toast.makeText(getActivity(), response.getMessage(),
							Toast.LENGTH_LONG).show();
					PrefManager.setCartCount(0);
				}
			} else {

				Toast.makeText(getActivity(),
						"Oops! Something went wrong. Try again!",
						Toast.LENGTH_LONG).show();
				PrefManager.setCartCount(0);
			}
			CustomerHomeActivity.refrershCartBadge();
		}

	}

	public class CustomAdapter extends BaseAdapter {
		Context context;
		/**
		 * Holds only the item bound by the most recent getView call; the listeners read their item
		 * from view tags instead.
		 */
		Food food;

		CustomAdapter(Context context) {
			this.context = context;

		}

		public int getCount() {

			return foods.size();
		}

		public Object getItem(int position) {

			return foods.get(position);
		}

		public long getItemId(int position) {

			// Returns the index of the first element equal to this row's item, which equals
			// position unless an earlier element is equal to it.
			return foods.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View rowview, ViewGroup parent) {

			// Recycled rows are rebound in full below, including a new spinner adapter and fresh
			// listeners.
			if (rowview == null) {
				// Inflate a new row when no view is being reused
				rowview = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_cart_details, null);
			}

			ImageView btnRemove = (ImageView) rowview
					.findViewById(R.id.ivRemove);
			TextView tvMenuName = (TextView) rowview
					.findViewById(R.id.tvMenuName);
			TextView tvSize = (TextView) rowview.findViewById(R.id.tvSize);
			TextView tvHeaderSize = (TextView) rowview
					.findViewById(R.id.tvHeaderSize);

			TextView tvQty = (TextView) rowview.findViewById(R.id.tvQty);
			TextView tvPrice = (TextView) rowview.findViewById(R.id.tvPrice);

			final Spinner spnQuantity = (Spinner) rowview
					.findViewById(R.id.spnQuantity);

			// The quantities offered are 1 to 10, and spinner index i stands for quantity i + 1.
			String spnqty[] = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
					"10" };

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
					spnqty);

			adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

			spnQuantity.setAdapter(adapter);

			food = foods.get(position);
			String strmenuName = Html.fromHtml(food.getName()).toString();
			tvMenuName.setText(strmenuName);
			tvPrice.setText(food.getFoodSizePrice().getPrice());

			// An item whose size name is null or empty hides the size header.
			if (food.getFoodSizePrice().getSizeName() == null
					|| food.getFoodSizePrice().getSizeName()
							.equalsIgnoreCase("")) {
				tvHeaderSize.setVisibility(View.GONE);
			} else {
				tvSize.setText(food.getFoodSizePrice().getSizeName());
			}
			// Moves the spinner to the item's quantity: quantity 4 selects index 3, showing "4".
			// The listener below then sees position + 1 equal to the quantity and sends no update.
			if (food.getQuantity() != Integer.valueOf(spnQuantity
					.getSelectedItem().toString()))
				spnQuantity.setSelection(food.getQuantity() - 1);

			spnQuantity
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parentView,
								View selectedItemView, int position, long id) {
							// The item comes from the spinner's tag, set at the end of getView, so
							// a recycled spinner acts on the item it is bound to now.
							Food food = (Food) parentView.getTag();
							if (food.getQuantity() != position + 1) {
								food.setQuantity(position + 1);

								// When offline, the new quantity is kept on the local item but no
								// request is sent.
								if (Util.isOnline(mActivity)) {
									new UpdateCartQtyTask(food)
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}

							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
						}

					});

			btnRemove.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item to remove is read from the button's tag, set below.
					AlertMessage("Remove !",
							"Do you want to remove this item?",
							(Food) v.getTag());
				}

			});

			// The tags are set after the listeners are attached but before getView returns, which
			// links both controls to this row's item.
			spnQuantity.setTag(food);
			btnRemove.setTag(food); // set cartItem object

			// Return rowView from here
			return rowview;

		}
	}

}
