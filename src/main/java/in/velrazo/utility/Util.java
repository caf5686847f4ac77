/*
 * Static helpers for screens: a network check, alerts for being offline and for a list of
 * validation messages, a ten-digit phone test and a day-name lookup. showInternetAlert builds on
 * isOnline, and neither alert helper shows anything on a finishing activity.
 */
package in.velrazo.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;

public class Util {

	private static final String[] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday"};

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as offline.
		if (cm == null) {
			return false;
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A network must be connected: none active, or one still connecting, gives false.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Returns true when online; otherwise shows an alert and returns false.
	 */
	public static boolean showInternetAlert(Activity activity) {
		if (isOnline(activity)) {
			return true;
		}
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity)
					.setTitle("No internet connection")
					.setMessage("Please check your network connection and try again.")
					.setPositiveButton("OK", null)
					.show();
		}
		return false;
	}

	/**
	 * Shows one alert listing every message, one per line.
	 */
	public static void showValidationAlert(Activity activity, ArrayList<String> messages) {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("Please check")
				.setMessage(TextUtils.join("\n", messages))
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Ten digits, nothing else.
	 */
	public static boolean isValidPhone(String phone) {
		// matches needs the whole string to be ten digits, so "98765", " 9876543210" and
		// "+919876543210" all fail.
		return phone != null && phone.matches("\\d{10}");
	}

	/**
	 * 1 = Sunday ... 7 = Saturday, as Calendar.DAY_OF_WEEK; "" outside that range.
	 */
	public static String getDayName(int day) {
		if (day < 1 || day > 7) {
			return "";
		}
		// Shifts to a 0-based index: 2 gives DAY_NAMES[1], "Monday".
		return DAY_NAMES[day - 1];
	}
}
