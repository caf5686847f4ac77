package in.velrazo.entity;

import org.json.JSONObject;

public class FlashMsg implements IJConverter{
	
	private String message;
	private String restoId;

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if(jObject != null){
			try{
				// The key is "messages", plural. A missing key gives an empty string, not null,
				// and restoId is not set by this parse.
				setMessage(jObject.optString("messages"));
			}catch (Exception e) {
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
