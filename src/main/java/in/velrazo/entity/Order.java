package in.velrazo.entity;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order as listed or in detail. The two fromJson forms read different key names, for example
 * "totalAmount" in the list and "total_amount" in the detail. txnId is not set by either parse.
 */
public class Order implements IJConverter {

	private String orderid;
	private String cust_name;
	private String transid;
	private String totalAmount;
	private String mobile;
	private String email;
	private String billing_address;
	private String shipping_address;
	private String order_date;
	private String status;
	private String txnId;
	private String order_mode;
	
	
	private ArrayList<Food> products = new ArrayList<Food>();

	public Order() {

	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	/**
	 * fromJson for an order list entry
	 */
	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				setOrderid(jObject.optString("orderid"));
				setTransid(jObject.optString("transid"));
				// getString throws when "cust_name" is absent. That skips date, status, mode and
				// amount but keeps the order and transaction ids.
				setCust_name(jObject.getString("cust_name"));
				setOrder_date(jObject.getString("order_date"));
				setStatus(jObject.optString("status"));
				setOrder_mode(jObject.optString("deliveryOption"));
				setTotalAmount(jObject.optString("totalAmount"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	/**
	 * fromJson for OrderDetail
	 */

	public Object fromJson(JSONObject jObject, boolean isOrderDetail) {
		if (jObject != null) {
			try {
				// A missing "details" object throws and is caught, leaving the order empty.
				// Products are appended without clearing the list.
				JSONObject jObjectDetails = jObject.getJSONObject("details");
				setOrderid(jObjectDetails.optString("orderid"));
				setTransid(jObjectDetails.optString("transid"));
				setCust_name(jObjectDetails.getString("cust_name"));
				// total_amount and mobile are required. If either is missing, email, addresses,
				// date, status and products are all skipped.
				setTotalAmount(jObjectDetails.getString("total_amount"));
				setMobile(jObjectDetails.getString("mobile"));
				setEmail(jObjectDetails.optString("email"));
				setBilling_address(jObjectDetails.optString("billing_address"));
				setShipping_address(jObjectDetails
						.optString("shipping_address"));
				setOrder_date(jObjectDetails.optString("order_date"));
				setStatus(jObjectDetails.optString("status"));
				// A separate try, so a missing or malformed productinfo list is only logged and
				// the header fields above are kept.
				try {
					JSONArray jArray = jObjectDetails.getJSONArray("productinfo");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObjectorder = jArray.getJSONObject(i);
						Food food = new Food();
						// (false, true) selects Food's order-item form, which reads productname,
						// qty and amount.
						food.fromJson(jObjectorder,false,true);
						products.add(food);
					}
				} catch (Exception e) {
					Log.e("JSONException", "Error: " + e.toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String total_amount) {
		this.totalAmount = total_amount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBilling_address() {
		return billing_address;
	}

	public void setBilling_address(String billing_address) {
		this.billing_address = billing_address;
	}

	public String getShipping_address() {
		return shipping_address;
	}

	public void setShipping_address(String shipping_address) {
		this.shipping_address = shipping_address;
	}

	public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<Food> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<Food> products) {
		this.products = products;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public String getTransid() {
		return transid;
	}

	public void setTransid(String transid) {
		this.transid = transid;
	}

	public String getOrder_mode() {
		return order_mode;
	}

	public void setOrder_mode(String order_mode) {
		this.order_mode = order_mode;
	}

}
