/*
 * Shows the outcome of a payment passed in under the "PAYMENT" extra. PaymentTask sends it to the
 * server behind a progress dialog. On a server code of "200" it fills the receipt views, resets
 * the cart count and starts CheckOrderDelivery. That method's Timer posts to the UI thread, which
 * launches OrderTimeTask while isOrderTime is false. The first successful answer shows the
 * delivery time, sets the flag and cancels the timer. The timer, orderId and isOrderTime fields
 * are shared between these tasks, and the close button returns to home in a fresh task.
 */
package in.velrazo.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.velrazo.R;
import in.velrazo.entity.Payment;
import in.velrazo.entity.ResponseObject;
import in.velrazo.ui.common.RestroHomeActivity;
import in.velrazo.utility.PrefManager;
import in.velrazo.utility.Util;
import in.velrazo.web.WebServiceHelper;

import java.util.Timer;
import java.util.TimerTask;

public class PaymentResultActivity extends AppCompatActivity {

	TextView tvPayMode, tvPaidStaitus;
	/**
	 * dlgMsg is chosen in onCreate before PaymentTask starts and is read in its onPreExecute.
	 * orderId keeps "0" until a successful payment response replaces it.
	 */
	String dlgMsg = "",orderId = "0";
	/**
	 * Set only by OrderTimeTask after a successful answer. While it is false, each timer tick
	 * starts another request.
	 */
	boolean isOrderTime ;
	ProgressBar progressBarPayment;
	TextView tvMsg;
	Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);

		Payment payment = (Payment) getIntent().getSerializableExtra("PAYMENT");
		Button btnClose = (Button) findViewById(R.id.btn_home);
		tvMsg = (TextView) findViewById(R.id.tvMsg);
		tvPayMode = (TextView) findViewById(R.id.tvPayMode);
		tvPaidStaitus = (TextView)findViewById(R.id.tvPaidStaitus);
		progressBarPayment = (ProgressBar)findViewById(R.id.progressBarPayment);
		if(Util.showInternetAlert(this)){
			// A pay mode of "1" (ignoring case) picks the order wording for the progress dialog;
			// any other value picks the payment wording.
			if(payment.getPaymentDetail().getPayMode().equalsIgnoreCase("1")){
				dlgMsg = "Order being process.\nPlease wait...";
			}else{
				dlgMsg = "Payment being process.\nPlease wait...";
			}
			if(Util.showInternetAlert(this)){
				new PaymentTask(payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaymentResultActivity.this,RestroHomeActivity.class);
				// NEW_TASK with CLEAR_TASK wipes the back stack, so home becomes the only screen
				// and Back cannot return to the payment flow.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				PaymentResultActivity.this.finish();
			}
		});
	}

	private class PaymentTask extends AsyncTask<String, String, ResponseObject> {

		
		Payment payment;
		ProgressDialog dialog = new ProgressDialog(PaymentResultActivity.this);


		 PaymentTask(Payment paymentDetail) {
			payment = paymentDetail;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage(dlgMsg);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.paymentGateway(payment);
			return responseObject;
		}

		@Override
		protected void onProgressUpdate(String... values) {

		}

		@Override
		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Two checks apply: getResponseCode is the call's numeric status and getCode is the
			// string code in its body. Both must be 200 for the receipt to be filled.
			if(responseObject.getResponseCode() == 200 ){
				TextView tvTxnId = (TextView) findViewById(R.id.tvTxnId);
				TextView tvOrderId = (TextView) findViewById(R.id.tvOrderId);
				ImageView imageView = (ImageView) findViewById(R.id.imageView1);
				if(responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")){
					AlertMessage(responseObject.getMessage(),responseObject.getDescription() );
					setTextError(responseObject.getMessage(), Color.GREEN);
					Payment payment = (Payment) responseObject.getObject();
					tvTxnId.setText(payment.getTxnId());
					tvOrderId.setText(payment.getOrderId());
					tvPayMode.setText(payment.getPaymode());
					tvPaidStaitus.setText(payment.getPaidmsg());

					imageView.setImageResource(R.drawable.placed);
					PrefManager.setCartCount(0);
					// The order id is saved before polling starts, so OrderTimeTask asks about
					// this order.
					orderId = payment.getOrderId();
					CheckOrderDelivery();

				}else{
					AlertMessage(responseObject.getMessage(),responseObject.getDescription() );
					setTextError(responseObject.getMessage(), Color.RED);

				}
			}
			else{
				// Reached when the call itself did not return 200. Only the red message is shown,
				// with no dialog.
				setTextError("Some error occurred! Press close and try again.",Color.RED);
			}
		}
	}
	private void AlertMessage(String title, String msg ){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only OK closes it.
		builder.setCancelable(false);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	private class OrderTimeTask extends AsyncTask<String, String, ResponseObject>{

		String orderId;

		OrderTimeTask(String orderId) {
			// The id is copied at construction, so later changes to the activity's orderId do not
			// affect this request.
			this.orderId = orderId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ResponseObject doInBackground(String... params) {
			ResponseObject responseObject = WebServiceHelper.getOrderDeliveryTime(orderId);
			return responseObject;
		}

		@Override
		protected void onPostExecute(ResponseObject responseObject) {
			super.onPostExecute(responseObject);
			if(responseObject.getResponseCode() == 200){
				TextView tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
				// On success the label reads "description: time". The flag and timer.cancel then
				// stop further ticks. Any other code hides the label, and polling continues.
				if(responseObject.getCode() != null && responseObject.getCode().equalsIgnoreCase("200")){
				   tvOrderTime.setText(responseObject.getDescription()+": "+responseObject.getOrderTime() );

					Log.d("mera response", responseObject.getDescription()+": "+responseObject.getOrderTime());
					tvOrderTime.setVisibility(View.VISIBLE);
					isOrderTime = true;
					// timer is always set here, because CheckOrderDelivery assigns it before any
					// task is scheduled.
					timer.cancel();
				}
				else{
					 tvOrderTime.setVisibility(View.GONE);
				}

			}



		}

	}


	// Polls the delivery time every 30 seconds until it is known or the screen is destroyed
	private void CheckOrderDelivery(){
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Timer runs on a background thread, so the AsyncTask is created and started on
				// the UI thread through runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(Util.isOnline(PaymentResultActivity.this)) {
							if(!isOrderTime ){
								OrderTimeTask task = new OrderTimeTask(orderId);
								task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
					}
				});
			}
		};
		// First tick after 500 ms, then every 30000 ms.
		timer.schedule(timerTask, 500, 30000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer is null when no payment succeeded, because CheckOrderDelivery never ran.
		if (timer != null) timer.cancel();
	}
	void setTextError(final String message, final int color){


		// Called from onPostExecute, this is already the UI thread, so the update runs
		// immediately.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvMsg.setTextColor(color);
				tvMsg.setText(message);
			}
		});

	}
	/**
	 * Changes only the text, keeping the color setTextError last set.
	 */
	void setText(final String txt){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvMsg.setText(txt);
			}
		});
	}


}
