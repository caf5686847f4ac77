/*
 * A delivery suburb with its zone link, mapped to JSON under matching keys, so toJson output
 * parses back through fromJson unchanged. zoneid is carried as "zone_id", the same key Zone uses
 * for its own id.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A delivery suburb.
 */
public class Location implements IJConverter {

	private String location_id;
	private String location_name;
	private String zoneid;
	private String restoId;

	public Location() {

	}

	@Override
	public JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("location_id", location_id);
			jObject.put("location_name", location_name);
			jObject.put("zone_id", zoneid);
			jObject.put("resto_id", restoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// A null jObject leaves the fields unchanged; missing keys give "".
		if (jObject != null) {
			try {
				setLocation_id(jObject.optString("location_id"));
				setLocation_name(jObject.optString("location_name"));
				setZoneid(jObject.optString("zone_id"));
				setRestoId(jObject.optString("resto_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Business-owner suburb list item; the flag only picks this overload, the keys are the same.
	 */
	public Object fromJson(JSONObject jObject, boolean isSuburb) {
		// Delegates with no extra handling, so both overloads give identical results for the same
		// input; isSuburb is never read.
		return fromJson(jObject);
	}

	public String getLocation_id() {
		return location_id;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public String getRestoId() {
		return restoId;
	}

	public void setRestoId(String restoId) {
		this.restoId = restoId;
	}
}
