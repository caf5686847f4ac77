/*
 * A delivery zone's id, name and fixed rate, mapped to JSON with matching keys in both directions.
 * zone_id uses the same "zone_id" key as Location's zoneid. fixiedrate stays the string read from
 * "pre_fixied"; nothing here converts it to a number.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A delivery zone with its fixed rate.
 */
public class Zone implements IJConverter {

	private String restoId;
	private String zone_id;
	private String zonename;
	private String fixiedrate;

	public Zone() {

	}

	@Override
	public JSONObject toJson() {
		// Null fields are left out of the result, as put removes a key given null.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("resto_id", restoId);
			jObject.put("zone_id", zone_id);
			jObject.put("zone_name", zonename);
			jObject.put("pre_fixied", fixiedrate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// optString turns a missing key into ""; a null jObject leaves the fields untouched.
		if (jObject != null) {
			try {
				setRestoId(jObject.optString("resto_id"));
				setZone_id(jObject.optString("zone_id"));
				setZonename(jObject.optString("zone_name"));
				setFixiedrate(jObject.optString("pre_fixied"));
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

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getZonename() {
		return zonename;
	}

	public void setZonename(String zonename) {
		this.zonename = zonename;
	}

	public String getFixiedrate() {
		return fixiedrate;
	}

	public void setFixiedrate(String fixiedrate) {
		this.fixiedrate = fixiedrate;
	}
}
