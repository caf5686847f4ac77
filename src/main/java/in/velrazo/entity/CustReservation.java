/*
 * A reservation or catering form as JSON: toJson writes the nine fields under the keys the server
 * uses and fromJson reads the same keys back. Several names differ from their keys: occassion is
 * "occasionname", date and time are "deliverydate" and "deliverytime", email is "emailid" and
 * mobile is "phone". Because every field starts as "", toJson emits every key even for an
 * untouched form.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A table reservation or catering request. Every field starts as "" so the form validation can
 * call trim() on any getter.
 */
public class CustReservation implements IJConverter {

	private String restoId = "";
	private String name = "";
	private String noofguest = "";
	private String occassion = "";
	/**
	 * Kept as plain text; no date format is checked or converted here.
	 */
	private String date = "";
	private String time = "";
	private String email = "";
	private String mobile = "";
	private String message = "";

	public CustReservation() {

	}

	@Override
	public JSONObject toJson() {
		// While no field is null, each of the nine puts adds its key, so the output carries the
		// full set; a setter given null would drop that key.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("resto_id", restoId);
			jObject.put("name", name);
			jObject.put("noofguest", noofguest);
			jObject.put("occasionname", occassion);
			jObject.put("deliverydate", date);
			jObject.put("deliverytime", time);
			jObject.put("emailid", email);
			jObject.put("phone", mobile);
			jObject.put("message", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// Missing keys become "" through optString, so parsed objects keep the no-null rule as
		// well.
		if (jObject != null) {
			try {
				setRestoId(jObject.optString("resto_id"));
				setName(jObject.optString("name"));
				setNoofguest(jObject.optString("noofguest"));
				setOccassion(jObject.optString("occasionname"));
				setDate(jObject.optString("deliverydate"));
				setTime(jObject.optString("deliverytime"));
				setEmail(jObject.optString("emailid"));
				setMobile(jObject.optString("phone"));
				setMessage(jObject.optString("message"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getRestoId() {
		return restoId;
	}

	public void setRestoId(String restoId) {
		this.restoId = restoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNoofguest() {
		return noofguest;
	}

	public void setNoofguest(String noofguest) {
		this.noofguest = noofguest;
	}

	public String getOccassion() {
		return occassion;
	}

	public void setOccassion(String occassion) {
		this.occassion = occassion;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
