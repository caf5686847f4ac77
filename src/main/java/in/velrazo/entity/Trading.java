/*
 * Holds a week of opening and closing times for delivery and pickup, built so every day key exists
 * before any parse. fromJson merges each incoming map into its week: days present in the reply
 * replace their list, and days absent keep the list they had, which starts empty. toJson writes
 * the four maps back as JSON objects of arrays that readWeek can read again. Getters return the
 * live maps, so changes made through them change this object.
 */
package in.velrazo.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Weekly trading hours for delivery (d) and pickup (p). Each map is keyed "1".."7"
 * (Calendar.DAY_OF_WEEK, 1 = Sunday) and holds "hh:mm a" times; open[i] pairs with close[i] and
 * an empty list means closed. All seven keys are always present.
 */
public class Trading implements IJConverter {

	private HashMap<String, ArrayList<String>> dDayOpenHourList = emptyWeek();
	private HashMap<String, ArrayList<String>> dDayCloseHourList = emptyWeek();
	private HashMap<String, ArrayList<String>> pDayOpenHourList = emptyWeek();
	private HashMap<String, ArrayList<String>> pDayCloseHourList = emptyWeek();

	public Trading() {

	}

	@Override
	public JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		try {
			// new JSONObject(Map) wraps each ArrayList as a JSONArray, which is the shape readWeek
			// expects.
			jObject.put("dDayOpenHourList", new JSONObject(dDayOpenHourList));
			jObject.put("dDayCloseHourList", new JSONObject(dDayCloseHourList));
			jObject.put("pDayOpenHourList", new JSONObject(pDayOpenHourList));
			jObject.put("pDayCloseHourList", new JSONObject(pDayCloseHourList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				readWeek(jObject.optJSONObject("dDayOpenHourList"), dDayOpenHourList);
				readWeek(jObject.optJSONObject("dDayCloseHourList"), dDayCloseHourList);
				readWeek(jObject.optJSONObject("pDayOpenHourList"), pDayOpenHourList);
				readWeek(jObject.optJSONObject("pDayCloseHourList"), pDayCloseHourList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	private static HashMap<String, ArrayList<String>> emptyWeek() {
		HashMap<String, ArrayList<String>> week = new HashMap<String, ArrayList<String>>();
		for (int day = 1; day <= 7; day++) {
			week.put(String.valueOf(day), new ArrayList<String>());
		}
		return week;
	}

	/**
	 * Example: {"2":["11:00 AM","05:00 PM"]} for opening and {"2":["03:00 PM","10:00 PM"]} for
	 * closing give Monday two sessions, 11:00 AM to 03:00 PM and 05:00 PM to 10:00 PM. A day whose
	 * value is not an array gets an empty list, which means closed.
	 */
	private static void readWeek(JSONObject jWeek, Map<String, ArrayList<String>> week) {
		if (jWeek == null) {
			return;
		}
		Iterator<String> keys = jWeek.keys();
		while (keys.hasNext()) {
			String day = keys.next();
			ArrayList<String> hours = new ArrayList<String>();
			JSONArray jHours = jWeek.optJSONArray(day);
			if (jHours != null) {
				for (int i = 0; i < jHours.length(); i++) {
					hours.add(jHours.optString(i));
				}
			}
			week.put(day, hours);
		}
	}

	public Map<String, ArrayList<String>> getdDayOpenHourList() {
		return dDayOpenHourList;
	}

	public Map<String, ArrayList<String>> getdDayCloseHourList() {
		return dDayCloseHourList;
	}

	public Map<String, ArrayList<String>> getpDayOpenHourList() {
		return pDayOpenHourList;
	}

	public Map<String, ArrayList<String>> getpDayCloseHourList() {
		return pDayCloseHourList;
	}
}
