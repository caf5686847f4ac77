/*
 * Collects how an order will be fulfilled (delivery or pickup, a suburb or a branch, a time,
 * loyalty use and a promo code) and passes a priced PaymentDetail on to PaymentModeActivity. Every
 * control edits one shared request object, payDetailRequest, and each edit starts a
 * PaymentDetailsTask. That task copies the request, fetches pricing, and only the reply of the
 * newest task becomes payDetail and is drawn by fillInfo. Trading hours for the server's current
 * date are loaded in onCreate into one delivery list and one pickup list. showTime checks the
 * chosen time against these lists, and showTradingTimeLable displays them. The pay button goes
 * forward only once a priced reply exists and the selections for the chosen mode, including a
 * verified time, are complete.
 */
package in.velrazo.ui.customer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.velrazo.R;
import in.velrazo.entity.BranchInfo;
import in.velrazo.entity.CAddress;
import in.velrazo.entity.Location;
import in.velrazo.entity.PaymentDetail;
import in.velrazo.entity.ResponseObject;
import in.velrazo.entity.Trading;
import in.velrazo.entity.TradingDay;
import in.velrazo.ui.common.ProgressbarLoading;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PaymentDetailActivity extends AppCompatActivity{
	private TimePicker timePicker1;
	private final int TIME_PICKER_INTERVAL = 5;
	private boolean mIgnoreEvent = false;
	Spinner spnLocation;
	Spinner spnBranch;
	Button btnPay;

	/**
	 * Both lists are sorted in place by the spinner loaders, and spinner position p maps to index
	 * p - 1, because adapter slot 0 always holds a placeholder prompt.
	 */
	private List<BranchInfo> branches = new ArrayList<>();
	private List<Location> suburbs = new ArrayList<>();

	/**
	 * The shared request that every listener edits. Tasks copy its fields when they are
	 * constructed, so later edits do not reach a request already in flight.
	 */
	PaymentDetail payDetailRequest = new PaymentDetail();
	/**
	 * The last accepted pricing reply. It stays null until a PaymentDetailsTask succeeds, and the
	 * pay button refuses to continue while it is null.
	 */
	PaymentDetail payDetail;
	/**
	 * Each PaymentDetailsTask takes the next value when it is constructed. If three tasks are
	 * made, they hold 1, 2 and 3, and only the task holding 3 applies its reply.
	 */
	int pricingRequests = 0;

	CAddress cAddress;

	/**
	 * Holds the device's current time until GetTradingHoursTask resets its date to the server
	 * date; the radio listeners read its day of week.
	 */
	private Calendar calendar = Calendar.getInstance();
	private DatePicker datePicker1;
	private String format = "";
	/**
	 * The server date as dd-MM-yyyy. While it is empty, the parse in showTime fails and the chosen
	 * time stays unverified.
	 */
	private String currentDateServer = "";

	TextView txtTimePick;

	List<TradingDay> tradingDayList = new ArrayList<>();
	/**
	 * Set true only by showTime when the chosen time falls inside a trading range. Mode switches
	 * and showTradingTimeLable clear it.
	 */
	boolean isTradingVerified = false;

	TextView txtTimeSelect;
	/**
	 * Entries take the form "open - close", built by GetTradingHoursTask; d_ holds delivery hours
	 * and p_ holds pickup hours.
	 */
	private ArrayList<String> d_open_closeHourList = new ArrayList<String>();
	private ArrayList<String> p_open_closeHourList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_detail);


		payDetailRequest.setRestoId(PrefManager.getRestroId());
		payDetailRequest.setCustId(PrefManager.getCustUserInfo().getUserId());
		payDetailRequest.setLocationId("");
		// Delivery option "1" means delivery and "0" means pickup. showTime and
		// showTradingTimeLable pick their hour list from this value.
		payDetailRequest.setDeliveryOption("1");
		payDetailRequest.setIsUsedLoylity("0");
		payDetailRequest.setPromoCode("");
		PrefManager.setLoyaltyCheck("0");

		spnLocation = (Spinner) findViewById(R.id.spnLocation);
		spnBranch = (Spinner) findViewById(R.id.spnBranch);
		final LinearLayout llPickup = (LinearLayout) findViewById(R.id.llPickup);
		final LinearLayout llDelivery = (LinearLayout) findViewById(R.id.llDelivery);
		final RadioButton radioPickup = (RadioButton) findViewById(R.id.radioPickup);
		final RadioButton radioDelivery = (RadioButton) findViewById(R.id.radioDelivery);
		radioPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llPickup.setVisibility(View.VISIBLE);
					llDelivery.setVisibility(View.GONE);

					// Clearing the location, the time label and the verification stops a suburb
					// id, or a time checked against delivery hours, from carrying over into
					// pickup.
					payDetailRequest.setDeliveryOption("0");
					payDetailRequest.setLocationId("");
					txtTimePick.setText("Select Time");
					isTradingVerified = false;

					// Rebuilds the spinner from the branches already cached, which resets the
					// selection to the prompt before the fresh list arrives.
					loadBranchSpinnerData();
					if (Util.showInternetAlert(PaymentDetailActivity.this)) {
						// All tasks run on the thread pool, so they run in parallel and may finish
						// in any order. Only the PaymentDetailsTask started last sets payDetail.
						new GetBranchListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
						new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					}
					
					// Redraws the trading-hours label for the newly chosen mode's list; this also
					// clears isTradingVerified again.
					int day = calendar.get(Calendar.DAY_OF_WEEK);
					showTradingTimeLable(day);
				}
			}
		});


		radioDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llPickup.setVisibility(View.GONE);
					llDelivery.setVisibility(View.VISIBLE);

					payDetailRequest.setDeliveryOption("1");
					payDetailRequest.setLocationId("");
					txtTimePick.setText("Select Time");
					isTradingVerified = false;
					if (Util.showInternetAlert(PaymentDetailActivity.this)) {
						new GetSuburbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
						new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
					}
					int day = calendar.get(Calendar.DAY_OF_WEEK);
					showTradingTimeLable(day);
				}
			}
		});

		// The loyalty flag is stored both in the request and in PrefManager, and each toggle asks
		// for fresh pricing.
		final CheckBox chkLoyalty = (CheckBox) findViewById(R.id.chkLoyalty);
		chkLoyalty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					payDetailRequest.setIsUsedLoylity("1");
					PrefManager.setLoyaltyCheck("1");
				} else {
					payDetailRequest.setIsUsedLoylity("0");
					PrefManager.setLoyaltyCheck("0");
				}

				if (Util.showInternetAlert(PaymentDetailActivity.this))
					new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			}
		});

		TextView btnAddAddress = (TextView) findViewById(R.id.btnAddAddress);
		btnAddAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
				startActivity(intent);
			}
		});


		// The time picked here is copied, as shown text such as "02:05 PM", into payDetail's
		// delivery time when paying.
		txtTimePick = (TextView) findViewById(R.id.txtTimePick);
		txtTimePick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (radioDelivery.isChecked())
					showDateDialog(v, "Delivery Time");
				else
					showDateDialog(v, "Pickup Time");
			}
		});

		final TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
		txtPromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromoDialog();

			}
		});

		txtTimeSelect = (TextView) findViewById(R.id.txtTimeSelect);
		// Only displays the ranges for the current mode; picking one here does not set
		// isTradingVerified.
		txtTimeSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (radioDelivery.isChecked())
					showTradeTimeDialog("Delivery Trading Hours", "1");
				else
					showTradeTimeDialog("Pickup Trading Hours", "0");
			}
		});


		// Checks run in order: a priced reply, then a verified time, then a suburb or branch other
		// than the prompt, then (for delivery only) an address. The user's current choices
		// overwrite those fields in the server reply before it is sent on as the "PAYMENT" extra.
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (payDetail == null) {
					Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
				} else if (radioDelivery.isChecked()) {
					if (isTradingVerified == true) {
						if (spnLocation.getSelectedItemPosition() != 0) {
							if (cAddress != null) {
								EditText edtComments = (EditText) findViewById(R.id.edtComments);
								payDetail.setComment(edtComments.getText().toString().trim());
								payDetail.setAddressId(cAddress.getAddressId());
								// Location and option come from payDetailRequest so they match
								// what the user currently has selected, rather than what an
								// earlier reply carried.
								payDetail.setLocationId(payDetailRequest.getLocationId());
								payDetail.setDeliveryOption(payDetailRequest.getDeliveryOption());
								payDetail.setDeliveryTime(txtTimePick.getText().toString());

								Intent intent = new Intent(getApplicationContext(), PaymentModeActivity.class);
								intent.putExtra("PAYMENT", payDetail);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), "Add Delivery Address", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "Select Suburb", Toast.LENGTH_LONG).show();
						}
					} else
						Toast.makeText(getApplicationContext(), "Trading hours not valid. Select valid Time", Toast.LENGTH_LONG).show();

				} else if (radioPickup.isChecked()) {
					if (isTradingVerified == true) {
						// Pickup needs no address, so cAddress is not checked on this path.
						if (spnBranch.getSelectedItemPosition() != 0) {
							EditText edtComments = (EditText) findViewById(R.id.edtComments);
							payDetail.setComment(edtComments.getText().toString().trim());
							payDetail.setLocationId(payDetailRequest.getLocationId());
							payDetail.setDeliveryOption(payDetailRequest.getDeliveryOption());
							payDetail.setDeliveryTime(txtTimePick.getText().toString());

							Intent intent = new Intent(getApplicationContext(), PaymentModeActivity.class);
							intent.putExtra("PAYMENT", payDetail);
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "Select Branch", Toast.LENGTH_LONG).show();
						}
					} else
						Toast.makeText(getApplicationContext(), "Trading hours not valid. Select valid Time", Toast.LENGTH_LONG).show();

				}
			}
		});

		spnLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 is the prompt and is ignored, so choosing it after a real suburb
				// leaves the earlier location id in the request.
				if (position != 0) {
					// Position 3 maps to suburbs.get(2), the third suburb in sorted order, which
					// matches the adapter array where each name sits at its list index + 1.
					Location suburb = suburbs.get(position - 1);
					spnLocation.setTag(suburb);

					payDetailRequest.setLocationId(suburb.getLocation_id());
					if (Util.showInternetAlert(PaymentDetailActivity.this))
						new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spnBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (position != 0) {
					BranchInfo branchInfo = branches.get(position - 1);
					spnBranch.setTag(branchInfo);

					payDetailRequest.setLocationId(branchInfo.getBranchId());
					if (Util.showInternetAlert(PaymentDetailActivity.this))
						new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// With the list still empty, this shows only the prompt until GetSuburbTask returns. The
		// three tasks below load hours, suburbs and initial pricing for the default delivery mode.
		loadSuburbSpinnerData();
		if (Util.showInternetAlert(this)) {
			new GetTradingHoursTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			new GetSuburbTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
			new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from the screen opened by btnAddAddress, so the
		// shown address is fetched again each time.
		if (Util.showInternetAlert(this)) {
			new GetAddressTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
		}
	}

	private void loadSuburbSpinnerData() {
		// Sorting happens in place with case-sensitive String.compareTo, so "Zed" comes before
		// "abc". The selection listener indexes this same sorted list.
		Collections.sort(suburbs, new Comparator<Location>() {
			public int compare(Location suburb1, Location suburb2) {
				return suburb1.getLocation_name().compareTo(suburb2.getLocation_name());
			}
		});
		// The array is one slot longer than the list so the prompt fits first. For example, [B, A]
		// becomes ["- Select Suburb -", "A", "B"].
		String[] suburbArray = new String[suburbs.size() + 1];
		suburbArray[0] = "- Select Suburb -";
		int i = 1;
		for (Location suburb : suburbs) {
			suburbArray[i] = suburb.getLocation_name();
			i++;
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, suburbArray);
		if (spnLocation != null)
			spnLocation.setAdapter(dataAdapter);
	}

	private void loadBranchSpinnerData() {
		// Same layout as the suburb spinner: an in-place sort by name, with the prompt at slot 0
		// and branch k at slot k + 1.
		Collections.sort(branches, new Comparator<BranchInfo>() {
			public int compare(BranchInfo branch1, BranchInfo branch2) {
				return branch1.getBranchName().compareTo(branch2.getBranchName());
			}
		});
		String[] branchArray = new String[branches.size() + 1];
		branchArray[0] = "- Select Branch -";
		int i = 1;
		for (BranchInfo branch : branches) {
			branchArray[i] = branch.getBranchName();
			i++;
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, branchArray);
		if (spnBranch != null)
			spnBranch.setAdapter(dataAdapter);
	}

	public void showPromoDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.promocode_dialog);
		dialog.setTitle("Promo Code");
		dialog.setCanceledOnTouchOutside(false);
		final EditText edtPromoCode = (EditText) dialog.findViewById(R.id.edtPromoCode);

		Button btnApplyPromo = (Button) dialog.findViewById(R.id.btnApplyPromo);
		btnApplyPromo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A code needs at least three characters after trimming. Every space is then
				// removed before it is stored, so " AB C1 " passes the check and is stored as
				// "ABC1".
				if (edtPromoCode.getText().toString().trim().length() > 2) {
					String s = edtPromoCode.getText().toString().replaceAll(" ", "");
					payDetailRequest.setPromoCode(s.toString().trim());
					if (Util.showInternetAlert(PaymentDetailActivity.this))
						new PaymentDetailsTask(payDetailRequest).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

					// The dialog closes once a code is accepted, even if no pricing request was
					// started because there was no connection.
					dialog.dismiss();
				} else {
					edtPromoCode.setError("not valid !");
					Toast.makeText(getApplicationContext(), "Enter valid promo code !", Toast.LENGTH_SHORT).show();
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

	public void showTradeTimeDialog(String title, String option) {
		if (option.equalsIgnoreCase("1")) {
			final String[] tradingTimeArray = new String[d_open_closeHourList.size()];
			int i = 0;
			for (String tradingTime : d_open_closeHourList) {
				tradingTimeArray[i] = tradingTime;
				i++;
			}
			// Item 0 starts checked, so pressing OK without touching the list picks the first
			// range.
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(tradingTimeArray, 0, null)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
							txtTimeSelect.setText(tradingTimeArray[selectedPosition]);
						}
					})
					.show();
		} else {
			final String[] tradingTimeArray = new String[p_open_closeHourList.size()];
			int i = 0;
			for (String tradingTime : p_open_closeHourList) {
				tradingTimeArray[i] = tradingTime;
				i++;
			}
			new AlertDialog.Builder(this)
					.setTitle(title)
					.setSingleChoiceItems(tradingTimeArray, 0, null)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
							txtTimeSelect.setText(tradingTimeArray[selectedPosition]);
						}
					})
					.show();
		}
	}

	public void showDateDialog(final View tView, String title) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.trade_time_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// The field is replaced each time the dialog opens, so OK always reads the picker of the
		// current dialog.
		timePicker1 = (TimePicker) dialog.findViewById(R.id.timePicker1);

		TextView tvTradeTimeTtl = ((TextView) dialog.findViewById(R.id.tvTradeTimeTtl));
		tvTradeTimeTtl.setText(title);

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hour arrives in 24-hour form (0–23) and is converted by showTime; tView is
				// txtTimePick.
				showTime(tView, timePicker1.getCurrentHour(), timePicker1.getCurrentMinute());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showTime(View view, int hour, int min) {
		StringBuilder str;
		// Converts to 12-hour form: 0 becomes 12 AM, 12 stays 12 PM, and 13–23 become 1–11 PM.
		// Hour 14 and minute 5 give "02:05 PM".
		if (hour == 0) {
			hour += 12;
			format = "AM";
		} else if (hour == 12) format = "PM";
		else if (hour > 12) {
			hour -= 12;

			format = "PM";
		} else format = "AM";

		String hr = hour + "", mn = min + "";
		if (hour < 10) hr = "0" + hr;
		if (min < 10) mn = "0" + mn;
		str = new StringBuilder().append(hr).append(":").append(mn).append(" ").append(format);
		((TextView) view).setText(str);

		// Locale.ENGLISH lets the "a" pattern parse "AM"/"PM" whatever the device language. The
		// date and both range ends use the same server date.
		final SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
		ArrayList<String> list = new ArrayList<>();
		if (payDetailRequest.getDeliveryOption().equalsIgnoreCase("1"))
			list = d_open_closeHourList;
		else
			list = p_open_closeHourList;
		try {
			// The flag is cleared before the loop, so a time verified earlier does not survive a
			// new pick that matches no range.
			isTradingVerified = false;
			for (String time : list) {
				// Entries are "open - close", so splitting on "-" and trimming gives the open and
				// close times. A range whose close is earlier than its open can never match,
				// because both ends share one date.
				String tmArray[] = time.split("-");
				Date dt1 = postFormater.parse(currentDateServer + " " + str.toString());
				Calendar cld1 = Calendar.getInstance();
				cld1.setTime(dt1);
				long millis1 = cld1.getTimeInMillis();

				Date dt2 = postFormater.parse(currentDateServer + " " + tmArray[0].toString().trim());
				Calendar cld2 = Calendar.getInstance();
				cld2.setTime(dt2);
				long millis2 = cld2.getTimeInMillis();

				Date dt3 = postFormater.parse(currentDateServer + " " + tmArray[1].toString().trim());
				Calendar cld3 = Calendar.getInstance();
				cld3.setTime(dt3);
				long millis3 = cld3.getTimeInMillis();

				// Both ends are inclusive: with the range "11:00 AM - 02:30 PM", both 11:00 AM and
				// 02:30 PM are accepted.
				if (millis1 >= millis2 && millis1 <= millis3) {
					isTradingVerified = true;
					break;
				}
			}


		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			// The toast appears when no range matched, when the list was empty, or when a parse
			// failed.
			if (isTradingVerified == false)
				Toast.makeText(getApplicationContext(), "Select Valid Time !", Toast.LENGTH_SHORT).show();
		}
	}

	public void showTradingTimeLable(int day) {
		// Clearing verification here means any mode switch or reload of the hours forces the user
		// to pick a time again.
		isTradingVerified = false;
		String dayName = Util.getDayName(day);


		TextView txtTradingMsg = (TextView) findViewById(R.id.txtTradingMsg);
		ArrayList<String> list = new ArrayList<>();
		if (payDetailRequest.getDeliveryOption().equalsIgnoreCase("1"))
			list = d_open_closeHourList;
		else
			list = p_open_closeHourList;
		String time = "";
		boolean flag = false;
		if (list != null && list.size() > 0) {
			for (String trading : list) {
				time += trading + ", ";
			}
			// Drops the trailing ", ". For example, ["11:00 AM - 02:30 PM", "05:00 PM - 10:00 PM"]
			// joins to "11:00 AM - 02:30 PM, 05:00 PM - 10:00 PM".
			time = time.substring(0, time.length() - 2);
			txtTradingMsg.setText(dayName + "'s Trading Hours\n" + time);
			flag = true;
		}

		// An empty hour list shows the day as closed.
		if (flag == false) {
			txtTradingMsg.setText(dayName + ": CLOSE");
		}
	}

	public void fillInfo(PaymentDetail paymentDetail) {
		LinearLayout llSurchargeAmnt = (LinearLayout) findViewById(R.id.llSurchargeAmnt);
		LinearLayout llPromo = (LinearLayout) findViewById(R.id.llPromo);
		TextView txtPromo = (TextView) findViewById(R.id.txtPromo);
		TextView surchargeAmnt = (TextView) findViewById(R.id.surchargeAmnt);
		TextView promoDiscount = (TextView) findViewById(R.id.promoDiscount);


		TextView amnt = (TextView) findViewById(R.id.amnt);
		TextView netAmnt = (TextView) findViewById(R.id.netAmnt);
		TextView tvTotalItems = (TextView)findViewById(R.id.tvTotalItems);

		CheckBox chkLoyalty = (CheckBox) findViewById(R.id.chkLoyalty);

		tvTotalItems.setText(paymentDetail.getTotalItems());
		amnt.setText(paymentDetail.getTotalAmount());
		netAmnt.setText(paymentDetail.getNetAmount());
		// The loyalty checkbox is shown only when the point value is non-null, not the literal
		// text "null" and not blank. Its label depends on whether loyalty is currently applied.
		// This method never hides it again.
		if (paymentDetail.getLoyalityPoint() != null && paymentDetail.getLoyalityPoint().equalsIgnoreCase("null") == false
				&& paymentDetail.getLoyalityPoint().trim().length() > 0) {
			if (chkLoyalty.isChecked())
				chkLoyalty.setText("Loyalty Discount: " + paymentDetail.getLoyalityPoint());
			else
				chkLoyalty.setText("Loyalty Points: " + paymentDetail.getLoyalityPoint());

			chkLoyalty.setVisibility(View.VISIBLE);
		}
		if (paymentDetail.getSubcharge() != null && paymentDetail.getSubcharge().equalsIgnoreCase("null") == false
				&& paymentDetail.getSubcharge().trim().length() > 0) {
			surchargeAmnt.setText(paymentDetail.getSubcharge());
			llSurchargeAmnt.setVisibility(View.VISIBLE);
		} else {
			surchargeAmnt.setText("");
			llSurchargeAmnt.setVisibility(View.GONE);
		}
		// Unlike the fields above, the promo discount is not checked against the text "null". The
		// indicator drawable under the promo text is on when a discount is present and off
		// otherwise.
		if (paymentDetail.getPromoDiscount() != null && paymentDetail.getPromoDiscount().trim().length() > 0) {
			promoDiscount.setText(paymentDetail.getPromoDiscount());
			llPromo.setVisibility(View.VISIBLE);
			Drawable d = getResources().getDrawable(android.R.drawable.button_onoff_indicator_on);
			txtPromo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);

		} else {
			promoDiscount.setText("");
			llPromo.setVisibility(View.GONE);
			Drawable d = getResources().getDrawable(android.R.drawable.button_onoff_indicator_off);
			txtPromo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);
		}
	}

	/**
	 * Loads the customer's shipping addresses; the first one becomes cAddress, which delivery
	 * payment requires.
	 */
	private class GetAddressTask extends AsyncTask<String, Void, ResponseObject> {
		ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}


		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getShipingAddress(PrefManager.getRestroId(), PrefManager.getCustUserInfo().getUserId());
			return responseObject;
		}

		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null)
				dialog.hide();

			// An HTTP status other than 200 is silent here; an HTTP 200 with an app code other
			// than 200 shows the server message.
			if (responseObject.getResponseCode() == 200) {
				if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
					List<CAddress> cAddresses = (List<CAddress>) responseObject.getObjectList();
					cAddress = cAddresses.get(0);

					TextView tvName = (TextView) findViewById(R.id.tvName);
					TextView tvAddress = (TextView) findViewById(R.id.tvAddress);
					tvName.setText(cAddress.getFirstName());

					tvAddress.setText(cAddress.getHouseNo() + ", " + cAddress.getStreet() + ", " + cAddress.getSuburb() + "\n"
							+ cAddress.getState() + " - " + cAddress.getPin() +
							"\nM- " + cAddress.getMobile() + "\n" + cAddress.getPhone());
				} else
					Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class GetTradingHoursTask extends AsyncTask<String, Void, ResponseObject> {
		ProgressDialog dialog = new ProgressDialog(PaymentDetailActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}


		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getTradingCloseHours(PrefManager.getRestroId());
			return responseObject;
		}

		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			if (responseObject.getResponseCode() == 200) {
				if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
					Trading trading = (Trading) responseObject.getObject();
					d_open_closeHourList.clear();
					p_open_closeHourList.clear();
					currentDateServer = responseObject.getDate();
					String dtArray[] = currentDateServer.split("-");
					// The date splits into [dd, MM, yyyy]. Calendar months start at 0, so month
					// "03" is set as 2 (March).
					calendar.set(Integer.valueOf(dtArray[2]), Integer.valueOf(dtArray[1]) - 1, Integer.valueOf(dtArray[0]));
					int day = calendar.get(Calendar.DAY_OF_WEEK);

					// The hour maps are keyed by the Calendar day-of-week number as a string, from
					// "1" for Sunday to "7" for Saturday. Open and close hours pair by index, so
					// each open hour needs a close hour at the same position.
					ArrayList<String> openHrs = trading.getdDayOpenHourList().get(day + "");
					ArrayList<String> closeHrs = trading.getdDayCloseHourList().get(day + "");

					for (int i = 0; i < openHrs.size(); i++) {
						d_open_closeHourList.add(openHrs.get(i) + " - " + closeHrs.get(i));
					}

					ArrayList<String> PopenHrs = trading.getpDayOpenHourList().get(day + "");
					ArrayList<String> PcloseHrs = trading.getpDayCloseHourList().get(day + "");

					for (int i = 0; i < PopenHrs.size(); i++) {
						p_open_closeHourList.add(PopenHrs.get(i) + " - " + PcloseHrs.get(i));
					}
					// The label is redrawn after the lists are filled, since a radio listener may
					// have drawn it earlier from empty lists.
					showTradingTimeLable(day);
				} else
					Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class GetBranchListTask extends AsyncTask<String, Void, ResponseObject> {
		ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}


		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getBranchs(PrefManager.getRestroId());
			return responseObject;
		}

		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null)
				dialog.hide();

			if (responseObject.getResponseCode() == 200) {
				// Any HTTP 200 replaces the whole branch list without checking the app code, and
				// rebuilding the spinner resets it to the prompt.
				branches = (List<BranchInfo>) responseObject.getObjectList();
				loadBranchSpinnerData();
			}
		}
	}

	private class GetSuburbTask extends AsyncTask<String, Void, ResponseObject> {
		ProgressbarLoading dialog = new ProgressbarLoading(PaymentDetailActivity.this);

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}


		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getSuburbList(PrefManager.getRestroId());
			return responseObject;
		}

		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null)
				dialog.hide();

			if (responseObject.getResponseCode() == 200) {
				// Same as the branch list: the whole suburb list is replaced and the spinner is
				// reset to the prompt.
				suburbs = (List<Location>) responseObject.getObjectList();
				loadSuburbSpinnerData();
			}
		}
	}

	private class PaymentDetailsTask extends AsyncTask<String, Void, ResponseObject> {
		ProgressDialog dialog = new ProgressDialog(PaymentDetailActivity.this);

		PaymentDetail paymentDetailReq = new PaymentDetail();
		/**
		 * Constructed only from listeners and onCreate, all of which run on the main thread, so
		 * the counter is read and bumped on one thread.
		 */
		int request = ++pricingRequests;

		/**
		 * The task keeps a snapshot of the shared request as it is when the task is made, and only
		 * the latest task's reply is shown.
		 */
		PaymentDetailsTask(PaymentDetail paymentDetail) {
			paymentDetailReq.setRestoId(paymentDetail.getRestoId());
			paymentDetailReq.setCustId(paymentDetail.getCustId());
			paymentDetailReq.setIsUsedLoylity(paymentDetail.getIsUsedLoylity());
			paymentDetailReq.setDeliveryOption(paymentDetail.getDeliveryOption());
			paymentDetailReq.setLocationId(paymentDetail.getLocationId());
			paymentDetailReq.setPromoCode(paymentDetail.getPromoCode());
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Loading..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}


		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getPaymentDetailsInfo(paymentDetailReq);
			return responseObject;
		}

		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			// A stale reply is dropped after its own dialog is dismissed, so every dialog still
			// closes. If a promo task holds 4 and a later loyalty toggle holds 5, the reply to 4
			// is ignored whichever one returns first.
			if (request != pricingRequests)
				return;

			// On either failure branch, payDetail keeps the earlier accepted reply, if there is
			// one.
			if (responseObject.getResponseCode() == 200) {
				if (responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")) {
					payDetail = (PaymentDetail) responseObject.getObject();
					fillInfo(payDetail);
				} else
					Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getApplicationContext(), "Oops! Something went wrong. Try again!", Toast.LENGTH_LONG).show();
		}
	}

}
