package in.velrazo.entity;

import org.json.JSONObject;

/**
 * Bank account details read from the server's "details" object. toJson returns null, so only
 * fromJson yields data.
 */
public class AccountDetail implements IJConverter{
	
	private String accountnum;
	private String ifscode;
	private String bankaddress;
	private String bankName;
	private String acntName;
	
	
	private int responseCode;
	
	
	public AccountDetail(){
		
	}

	
	@Override
	public JSONObject toJson() {
		return null;
	}

	/**
	 * Returns this even when parsing fails, so callers may get a partly filled object. bankaddress
	 * and responseCode are not read here.
	 */
	@Override
	public Object fromJson(JSONObject jObject) {
		if(jObject != null){
			try{
				// A missing "details" object throws and is caught, leaving every field null;
				// absent keys inside it become empty strings.
				JSONObject jObjectDetails = jObject.getJSONObject("details");
				setAccountnum(jObjectDetails.optString("accountnum"));
				setIfscode(jObjectDetails.optString("ifscode"));
				setBankName(jObjectDetails.optString("bank_name"));
				setAcntName(jObjectDetails.optString("account_name"));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public String getAccountnum() {
		return accountnum;
	}


	public void setAccountnum(String accountnum) {
		this.accountnum = accountnum;
	}


	public String getIfscode() {
		return ifscode;
	}


	public void setIfscode(String ifscode) {
		this.ifscode = ifscode;
	}


	public String getBankaddress() {
		return bankaddress;
	}


	public void setBankaddress(String bankaddress) {
		this.bankaddress = bankaddress;
	}


	public int getResponseCode() {
		return responseCode;
	}


	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}


	public String getAcntName() {
		return acntName;
	}


	public void setAcntName(String acntName) {
		this.acntName = acntName;
	}


	public String getBankName() {
		return bankName;
	}


	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	

}
