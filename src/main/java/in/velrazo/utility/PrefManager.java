/*
 * Keeps app settings in one private SharedPreferences file behind static methods, each reaching it
 * through the context stored by init. Logins go through readUser and writeUser, which save with
 * commit so the write is finished before the call returns. Cart count, loyalty values and the
 * verified mobile are saved with apply. CatIdIntent, SubCatIdIntent and FoodIntent are plain
 * static fields that are never written to the preferences file.
 */
package in.velrazo.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import in.velrazo.R;
import in.velrazo.entity.Food;
import in.velrazo.entity.UserInfo;

/**
 * App-wide settings kept in SharedPreferences. init(Context) must run first (the Application
 * calls it). The customer and business-owner logins are stored as UserInfo.toJson() text and
 * read back with UserInfo.fromJson(JSONObject, int); their getters return null when none is
 * stored, and setting null removes the stored login.
 */
public class PrefManager {

	private static final String PREF_NAME = "velrazo_prefs";
	private static final String KEY_CUST_USER = "cust_user_info";
	private static final String KEY_BO_USER = "bo_user_info";
	private static final String KEY_CART_COUNT = "cart_count";
	private static final String KEY_LOYALTY_POINT = "loyalty_point";
	private static final String KEY_LOYALTY_CHECK = "loyalty_check";
	private static final String KEY_MOBILE_VERIFIED = "mobile_verified";

	/**
	 * Null until init runs; prefs() and getRestroId dereference it, so any earlier call throws
	 * NullPointerException.
	 */
	private static Context appContext;

	public static String CatIdIntent;
	public static String SubCatIdIntent;
	public static Food FoodIntent;

	public static void init(Context context) {
		appContext = context;
	}

	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Read from string resources, not from the preferences file.
	 */
	public static String getRestroId() {
		return appContext.getString(R.string.resto_id);
	}

	public static UserInfo getCustUserInfo() {
		return readUser(KEY_CUST_USER);
	}

	public static void setCustUserInfo(UserInfo userInfo) {
		writeUser(KEY_CUST_USER, userInfo);
	}

	public static UserInfo getBOUserInfo() {
		return readUser(KEY_BO_USER);
	}

	public static void setBOUserInfo(UserInfo userInfo) {
		writeUser(KEY_BO_USER, userInfo);
	}

	private static UserInfo readUser(String key) {
		String stored = prefs().getString(key, null);
		if (stored == null) {
			return null;
		}
		try {
			UserInfo userInfo = new UserInfo();
			userInfo.fromJson(new JSONObject(stored), 1);
			return userInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void writeUser(String key, UserInfo userInfo) {
		SharedPreferences.Editor editor = prefs().edit();
		if (userInfo == null) {
			// Removing the key makes the matching getter return null again.
			editor.remove(key);
		} else {
			editor.putString(key, userInfo.toJson().toString());
		}
		editor.commit();
	}

	public static int getCartCount() {
		// 0 when no count was ever saved.
		return prefs().getInt(KEY_CART_COUNT, 0);
	}

	public static void setCartCount(int count) {
		prefs().edit().putInt(KEY_CART_COUNT, count).apply();
	}

	/**
	 * Defaults to the string "0"; both loyalty values are kept as text.
	 */
	public static String getLoyaltyPoint() {
		return prefs().getString(KEY_LOYALTY_POINT, "0");
	}

	public static void setLoyaltyPoint(String loyaltyPoint) {
		prefs().edit().putString(KEY_LOYALTY_POINT, loyaltyPoint).apply();
	}

	public static String getLoyaltyCheck() {
		return prefs().getString(KEY_LOYALTY_CHECK, "0");
	}

	public static void setLoyaltyCheck(String loyaltyCheck) {
		prefs().edit().putString(KEY_LOYALTY_CHECK, loyaltyCheck).apply();
	}

	public static void setMobileVerified(String mobile) {
		prefs().edit().putString(KEY_MOBILE_VERIFIED, mobile).apply();
	}
}
