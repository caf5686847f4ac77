/*
 * Order data for the checksum request, mapped field by field to upper-case keys in toJson and read
 * back from the same keys in fromJson. Three fields are stored under different keys: ORDERID as
 * "ORDER_ID", CUSTID as "CUST_ID" and MOBILE as "MOBILE_NO". restoId has only a setter and is left
 * out of both JSON methods, so it is never part of toJson's output.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * The order fields sent to the server to get a Paytm checksum. The keys are the ones the
 * paytmchecksum request posts.
 */
public class PaytmPayment implements IJConverter {

	private String MID;
	/**
	 * Serialized as "ORDER_ID", with an underscore the field name lacks; changing the key on one
	 * side only breaks the fromJson round trip.
	 */
	private String ORDERID;
	private String TXN_AMOUNT;
	private String CUSTID;
	private String CHANNEL_ID;
	private String WEBSITE;
	private String CALLBACK_URL;
	private String INDUSTRY_TYPE_ID;
	private String MOBILE;
	private String restoId;

	public PaytmPayment() {

	}

	@Override
	public JSONObject toJson() {
		// Every field still null here is left out, because put removes a key given null; setting a
		// field to "" keeps the key with an empty value instead.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("MID", MID);
			jObject.put("ORDER_ID", ORDERID);
			jObject.put("TXN_AMOUNT", TXN_AMOUNT);
			jObject.put("CUST_ID", CUSTID);
			jObject.put("CHANNEL_ID", CHANNEL_ID);
			jObject.put("WEBSITE", WEBSITE);
			jObject.put("CALLBACK_URL", CALLBACK_URL);
			jObject.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
			jObject.put("MOBILE_NO", MOBILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// Missing keys become "", and a null jObject leaves the fields unchanged.
		if (jObject != null) {
			try {
				setMID(jObject.optString("MID"));
				setORDERID(jObject.optString("ORDER_ID"));
				setTXN_AMOUNT(jObject.optString("TXN_AMOUNT"));
				setCUSTID(jObject.optString("CUST_ID"));
				setCHANNEL_ID(jObject.optString("CHANNEL_ID"));
				setWEBSITE(jObject.optString("WEBSITE"));
				setCALLBACK_URL(jObject.optString("CALLBACK_URL"));
				setINDUSTRY_TYPE_ID(jObject.optString("INDUSTRY_TYPE_ID"));
				setMOBILE(jObject.optString("MOBILE_NO"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getMID() {
		return MID;
	}

	public void setMID(String MID) {
		this.MID = MID;
	}

	public String getORDERID() {
		return ORDERID;
	}

	public void setORDERID(String ORDERID) {
		this.ORDERID = ORDERID;
	}

	public String getTXN_AMOUNT() {
		return TXN_AMOUNT;
	}

	public void setTXN_AMOUNT(String TXN_AMOUNT) {
		this.TXN_AMOUNT = TXN_AMOUNT;
	}

	public String getCUSTID() {
		return CUSTID;
	}

	public void setCUSTID(String CUSTID) {
		this.CUSTID = CUSTID;
	}

	public String getCHANNEL_ID() {
		return CHANNEL_ID;
	}

	public void setCHANNEL_ID(String CHANNEL_ID) {
		this.CHANNEL_ID = CHANNEL_ID;
	}

	public String getWEBSITE() {
		return WEBSITE;
	}

	public void setWEBSITE(String WEBSITE) {
		this.WEBSITE = WEBSITE;
	}

	public String getCALLBACK_URL() {
		return CALLBACK_URL;
	}

	public void setCALLBACK_URL(String CALLBACK_URL) {
		this.CALLBACK_URL = CALLBACK_URL;
	}

	public String getINDUSTRY_TYPE_ID() {
		return INDUSTRY_TYPE_ID;
	}

	public void setINDUSTRY_TYPE_ID(String INDUSTRY_TYPE_ID) {
		this.INDUSTRY_TYPE_ID = INDUSTRY_TYPE_ID;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String MOBILE) {
		this.MOBILE = MOBILE;
	}

	/**
	 * Stored only; neither toJson nor fromJson reads restoId.
	 */
	public void setRestoId(String restoId) {
		this.restoId = restoId;
	}
}
