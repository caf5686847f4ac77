/*
 * A delivery address converted to and from JSON, with toJson and fromJson using the same key for
 * each field, so a round trip restores every field. The field names differ from the keys:
 * firstName travels as "cust_name" and pin as "postcode", and the mobile and phone fields cross
 * over to "phone" and "landlinenum". Getters and setters only hold values; no field is checked or
 * formatted here.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A delivery address. The keys mirror the addShippingDetils request: "phone" is the mobile number
 * and "landlinenum" the landline.
 */
public class CAddress implements IJConverter {

	private String addressId;
	private String restoId;
	private String custId;
	private String firstName;
	private String houseNo;
	private String street;
	private String suburb;
	private String state;
	private String pin;
	/**
	 * mobile is sent under the key "phone", not this field; swapping the two puts the landline
	 * where the server expects the mobile number.
	 */
	private String mobile;
	private String phone;

	public CAddress() {

	}

	@Override
	public JSONObject toJson() {
		// A field that is still null when toJson runs leaves its key out, because org.json's put
		// removes a key given null; the catch only guards put's checked JSONException.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("address_id", addressId);
			jObject.put("resto_id", restoId);
			jObject.put("cust_id", custId);
			jObject.put("cust_name", firstName);
			jObject.put("houseno", houseNo);
			jObject.put("streetname", street);
			jObject.put("suburbname", suburb);
			jObject.put("state", state);
			jObject.put("postcode", pin);
			jObject.put("phone", mobile);
			jObject.put("landlinenum", phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// Each key missing from jObject sets its field to "" through optString; a null jObject
		// leaves all fields as they were and still returns this.
		if (jObject != null) {
			try {
				setAddressId(jObject.optString("address_id"));
				setRestoId(jObject.optString("resto_id"));
				setCustId(jObject.optString("cust_id"));
				setFirstName(jObject.optString("cust_name"));
				setHouseNo(jObject.optString("houseno"));
				setStreet(jObject.optString("streetname"));
				setSuburb(jObject.optString("suburbname"));
				setState(jObject.optString("state"));
				setPin(jObject.optString("postcode"));
				setMobile(jObject.optString("phone"));
				setPhone(jObject.optString("landlinenum"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public String getRestoId() {
		return restoId;
	}

	public void setRestoId(String restoId) {
		this.restoId = restoId;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getSuburb() {
		return suburb;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
