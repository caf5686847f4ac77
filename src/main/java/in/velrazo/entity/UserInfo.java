/*
 * Holds one login's profile and parses three reply shapes: the business-owner login and profile
 * with top-level keys, the owner totals with an extra count, and a customerProfile item with
 * camel-case keys. Overloads are chosen by parameter type only, and no flag value is read. toJson
 * writes the customer keys, so its output goes back through fromJson(JSONObject, int), not the
 * one-argument form, which expects "user_id".
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A customer or a business-owner login. Every String field starts as "" so no getter returns
 * null. toJson writes the customer-profile keys that fromJson(JSONObject, int) reads back.
 */
public class UserInfo implements IJConverter {

	private String userId = "";
	private String firstName = "";
	private String lastName = "";
	private String email = "";
	private String mobile = "";
	private String address = "";
	/**
	 * Kept as a boolean; when reading, JSON true and the string or number 1 both count as
	 * verified.
	 */
	private boolean mobileVeified = false;
	private String totalCompleted = "";

	public UserInfo() {

	}

	@Override
	public JSONObject toJson() {
		// totalCompleted is not written, so a round trip through JSON loses it.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("cust_id", userId);
			jObject.put("firstName", firstName);
			jObject.put("lastName", lastName);
			jObject.put("email", email);
			jObject.put("mobile", mobile);
			jObject.put("address", address);
			jObject.put("mobileVerified", mobileVeified);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	/**
	 * Business-owner login reply (top-level keys).
	 */
	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				setUserId(jObject.optString("user_id"));
				// "name" is used when present, otherwise "username", and "" when neither exists;
				// this parse does not touch lastName or address.
				setFirstName(jObject.optString("name", jObject.optString("username")));
				setEmail(jObject.optString("email"));
				setMobile(jObject.optString("mobile"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * One customerProfile item. The int value only picks this overload.
	 */
	public Object fromJson(JSONObject jObject, int isCustomer) {
		if (jObject != null) {
			try {
				setUserId(jObject.optString("cust_id"));
				setFirstName(jObject.optString("firstName"));
				setLastName(jObject.optString("lastName"));
				setEmail(jObject.optString("email"));
				setMobile(jObject.optString("mobile"));
				setAddress(jObject.optString("address"));
				// Example: "mobileVerified": true or "true" gives true through optBoolean; 1 or
				// "1" fails optBoolean but matches "1" through optString; 0, "0" or a missing key
				// gives false.
				setMobileVeified(jObject.optBoolean("mobileVerified") || "1".equals(jObject.optString("mobileVerified")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Business-owner profile reply; same top-level keys as the login.
	 */
	public Object fromJson(JSONObject jObject, boolean isProfile) {
		return fromJson(jObject);
	}

	/**
	 * Business-owner totals reply: "totalCompleted" besides the login's top-level keys.
	 */
	public Object fromJson(JSONObject jObject, boolean isProfile, boolean isTotal) {
		if (jObject != null) {
			// Set before the shared parse, which never touches totalCompleted; a null jObject
			// skips this and fromJson returns this unchanged.
			setTotalCompleted(jObject.optString("totalCompleted"));
		}
		return fromJson(jObject);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isMobileVeified() {
		return mobileVeified;
	}

	public void setMobileVeified(boolean mobileVeified) {
		this.mobileVeified = mobileVeified;
	}

	public String getTotalCompleted() {
		return totalCompleted;
	}

	public void setTotalCompleted(String totalCompleted) {
		this.totalCompleted = totalCompleted;
	}
}
