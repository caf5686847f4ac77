package in.velrazo.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationObj implements IJConverter{
	
	private String title;
	private String description;
	private String date;

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if(jObject != null){
			try{
				// getJSONArray throws when "data" is missing, and the catch leaves all fields
				// null.
				JSONArray jArray = jObject.getJSONArray("data");
				// only the first notification is read
				// An empty array leaves title, description and date null.
				if(jArray.length() > 0){
					JSONObject jObject1 = jArray.getJSONObject(0);
					setTitle(jObject1.optString("title"));
					setDescription(jObject1.optString("description"));
					setDate(jObject1.optString("date"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	/**
	 * fromJson for NotificationHistory
	 */
	public Object fromJson(JSONObject jObject,boolean isHistory) {
		// The flag only picks this overload. It reads one history entry directly, with no "data"
		// wrapper.
		if(jObject != null){
			try{
				setTitle(jObject.optString("title"));
				setDescription(jObject.optString("description"));
				setDate(jObject.optString("date"));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	

}
