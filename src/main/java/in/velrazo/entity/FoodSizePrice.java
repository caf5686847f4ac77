/*
 * One size option of a menu item, read from and written to JSON under matching keys. price stays
 * the String as received, so nothing here parses or rounds it. selected is screen state only:
 * neither toJson nor fromJson touches it, so a freshly parsed item starts unselected.
 */
package in.velrazo.entity;

import org.json.JSONObject;

/**
 * One size of a menu item with its price. priceOption "o" means priceOtherOption is the label,
 * "n" means no label, anything else means the size name is the label.
 */
public class FoodSizePrice implements IJConverter {

	private String sizeId;
	private String sizeName;
	private String price;
	private String priceOption;
	private String priceOtherOption;
	/**
	 * Not serialized, so a list rebuilt through fromJson loses the user's choice.
	 */
	private boolean selected = false;

	public FoodSizePrice() {

	}

	@Override
	public JSONObject toJson() {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("size_id", sizeId);
			jObject.put("size_name", sizeName);
			jObject.put("price", price);
			jObject.put("price_option", priceOption);
			jObject.put("price_other_option", priceOtherOption);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		// Missing keys give "", so a reply without "price_option" lands in the case where the size
		// name is the label.
		if (jObject != null) {
			try {
				setSizeId(jObject.optString("size_id"));
				setSizeName(jObject.optString("size_name"));
				setPrice(jObject.optString("price"));
				setPriceOption(jObject.optString("price_option"));
				setPriceOtherOption(jObject.optString("price_other_option"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	public String getSizeId() {
		return sizeId;
	}

	public void setSizeId(String sizeId) {
		this.sizeId = sizeId;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceOption() {
		return priceOption;
	}

	public void setPriceOption(String priceOption) {
		this.priceOption = priceOption;
	}

	public String getPriceOtherOption() {
		return priceOtherOption;
	}

	public void setPriceOtherOption(String priceOtherOption) {
		this.priceOtherOption = priceOtherOption;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
