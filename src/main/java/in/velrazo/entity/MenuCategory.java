/*
 * A menu category or sub-category mapped to JSON with "cat_id", "subcat_id" and "name" in both
 * directions.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * A menu category or sub-category; one parser serves both lists. sub_categoryId is "" for a top
 * level category.
 */
public class MenuCategory implements IJConverter {

	private String categoryId;
	private String sub_categoryId;
	private String name;

	public MenuCategory() {

	}

	@Override
	public JSONObject toJson() {
		// A null field drops its key from the output, since put removes a key given null.
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("cat_id", categoryId);
			jObject.put("subcat_id", sub_categoryId);
			jObject.put("name", name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				// A top level item without "subcat_id" gets "" from optString, the marker the
				// class comment gives for that case, so code telling the two kinds apart has to
				// compare with "" rather than null.
				setCategoryId(jObject.optString("cat_id"));
				setSub_categoryId(jObject.optString("subcat_id"));
				setName(jObject.optString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getSub_categoryId() {
		return sub_categoryId;
	}

	public void setSub_categoryId(String sub_categoryId) {
		this.sub_categoryId = sub_categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
