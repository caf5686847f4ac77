/*
 * Parses the common top-level keys of a reply into strings, and when a sign-up profile is present,
 * parses its first customer into object. fromJson never sets responseCode, date, flagStr or
 * objectList; those are left to their setters and to getObjectList.
 */
package in.velrazo.entity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Envelope of every server reply. The web helper sets the HTTP status and fills object or
 * objectList; fromJson reads the common top-level keys.
 */
public class ResponseObject {

	/**
	 * HTTP status, separate from code, the status string inside the JSON body; the sign-up flow
	 * treats a reply as a success only when both are 200.
	 */
	private int responseCode;
	private String code;
	private String message;
	private String description;
	private String otp;
	private String orderTime;
	private String checksum;
	private String date;
	private String flagStr;
	private Object object;
	@SuppressWarnings("rawtypes")
	private ArrayList objectList = new ArrayList();

	public ResponseObject() {

	}

	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				setCode(jObject.optString("code"));
				setMessage(jObject.optString("message"));
				setDescription(jObject.optString("description"));
				setOtp(jObject.optString("otp"));
				setOrderTime(jObject.optString("orderTime"));
				// Read from the key "CHECKSUMHASH", not "checksum".
				setChecksum(jObject.optString("CHECKSUMHASH"));
				// sign-up's customer; the web helper replaces it where a call sets its own object
				if (jObject.optJSONArray("customerProfile") != null) {
					// Uses the int overload of UserInfo.fromJson, which reads the customer-profile
					// keys and the mobileVerified flag. An empty customerProfile array makes
					// getJSONObject(0) throw; the catch keeps the string fields already set and
					// leaves object as it was.
					setObject(new UserInfo().fromJson(jObject.getJSONArray("customerProfile").getJSONObject(0), 1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOtp() {
		return otp;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getFlagStr() {
		return flagStr;
	}

	public void setFlagStr(String flagStr) {
		this.flagStr = flagStr;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getObjectList() {
		return objectList;
	}
}
