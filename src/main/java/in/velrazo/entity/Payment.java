/*
 * Carries one payment through checkout: setters collect the restaurant, customer, amount and Paytm
 * result, and fromJson fills the server's transaction fields. Only those four server fields take
 * part in JSON; the Paytm fields, ids, amount, token and paymentDetail are never written by toJson
 * or read by fromJson. A Payment rebuilt from its own toJson output therefore has only txnId,
 * orderId, paymode and paidmsg.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A payment being placed, passed between screens as an extra. The p* fields hold the Paytm
 * result; txnId, orderId, paymode and paidmsg come from the server's transactionDetails.
 */
public class Payment implements IJConverter {

	private String restoId;
	private String customerId;
	private String amount;
	private String token;
	/**
	 * Set and read only through its accessors; neither JSON method touches it.
	 */
	private PaymentDetail paymentDetail;
	private String pTxnid;
	private String porderid;
	private String pstatus;
	private String pcurrency;
	private String pgatewayname;
	private String presmessage;
	private String pmid;
	/**
	 * Stored as given; no date is parsed here.
	 */
	private String ptxndate;
	private String txnId;
	private String orderId;
	private String paymode;
	private String paidmsg;

	public Payment() {

	}

	@Override
	public JSONObject toJson() {
		// Writes only the server-side transaction fields; the p* values set from the gateway
		// result do not appear in the output.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("txn_id", txnId);
			jObject.put("order_id", orderId);
			jObject.put("paymode", paymode);
			jObject.put("paidmsg", paidmsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// Missing keys give "", so a reply without "txn_id" leaves txnId as "" rather than null.
		if (jObject != null) {
			try {
				setTxnId(jObject.optString("txn_id"));
				setOrderId(jObject.optString("order_id"));
				setPaymode(jObject.optString("paymode"));
				setPaidmsg(jObject.optString("paidmsg"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * transactionDetails of the payment confirmation; the flag only picks this overload.
	 */
	public Object fromJson(JSONObject jObject, boolean isTransaction) {
		// Same parse as fromJson(JSONObject); isTransaction is not read.
		return fromJson(jObject);
	}

	public void setRestoId(String restoId) {
		this.restoId = restoId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getToken() {
		return token;
	}

	public PaymentDetail getPaymentDetail() {
		return paymentDetail;
	}

	public void setPaymentDetail(PaymentDetail paymentDetail) {
		this.paymentDetail = paymentDetail;
	}

	public void setpTxnid(String pTxnid) {
		this.pTxnid = pTxnid;
	}

	public void setPorderid(String porderid) {
		this.porderid = porderid;
	}

	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}

	public void setPcurrency(String pcurrency) {
		this.pcurrency = pcurrency;
	}

	public void setPgatewayname(String pgatewayname) {
		this.pgatewayname = pgatewayname;
	}

	public void setPresmessage(String presmessage) {
		this.presmessage = presmessage;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public void setPtxndate(String ptxndate) {
		this.ptxndate = ptxndate;
	}

	public String getTxnId() {
		return txnId;
	}

	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getPaidmsg() {
		return paidmsg;
	}

	public void setPaidmsg(String paidmsg) {
		this.paidmsg = paidmsg;
	}
}
