package in.velrazo.entity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Topping or half-menu option. The fromJson overloads read three server shapes with different key
 * names. Food subclasses this and overrides the two- and three-argument forms.
 */
public class Ingredient implements IJConverter{
	
	private String restoId;
	private String halfMenuId;
	private String IngredientTypeId;
	private String IngredientTypeName;
	private String id;
	private String ingName;
	private String category;
	private String name;
	private String halfMenuName;
	private String price;
	private String halfMenuDec;
	private String halfMenuHeader;
	public boolean isExtra;
	/**
	 * Held as a string. It stays "0" unless a parse sets it, and Food's group parse can replace it
	 * with an empty string.
	 */
	private String max="0";
	
	private ArrayList<Ingredient> PizzaFooding = new ArrayList<Ingredient>();
	
	private boolean selected = false;

	public Ingredient() {

	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				// Reads both ingredient keys and half-menu keys from one object. Keys absent from
				// a given response become empty strings.
				setId(jObject.optString("ingid"));
				setName(jObject.optString("ingname"));
				setPrice(jObject.optString("price"));
				setIngName(jObject.optString("ingredient_name"));
				setHalfMenuName(jObject.optString("menuname"));
				setHalfMenuDec(jObject.optString("description"));
				setHalfMenuId(jObject.optString("menu_id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * The flag value is not read; this shape uses the ingred_* keys.
	 */
	public Object fromJson(JSONObject jObject, boolean isMax) {
		if (jObject != null) {
			try {
				setId(jObject.optString("ingred_id"));
				setName(jObject.optString("ingred_name"));
				setPrice(jObject.optString("price"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	

	/**
	 * Neither flag value is read. This reads a menu entry as an ingredient.
	 */
	public Object fromJson(JSONObject jObject, boolean isMax,boolean isMa) {
		if (jObject != null) {
			try {
				setId(jObject.optString("cat_id"));
				setName(jObject.optString("menu_name"));
				setPrice(jObject.optString("price"));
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getIngredientTypeId() {
		return IngredientTypeId;
	}

	public void setIngredientTypeId(String ingredientTypeId) {
		IngredientTypeId = ingredientTypeId;
	}

	public String getIngredientTypeName() {
		return IngredientTypeName;
	}

	public void setIngredientTypeName(String ingredientTypeName) {
		IngredientTypeName = ingredientTypeName;
	}

	public ArrayList<Ingredient> getPizzaFooding() {
		return PizzaFooding;
	}

	public void setPizzaFooding(ArrayList<Ingredient> pizzaFooding) {
		PizzaFooding = pizzaFooding;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIngName() {
		return ingName;
	}

	public void setIngName(String ingName) {
		this.ingName = ingName;
	}

	public String getHalfMenuName() {
		return halfMenuName;
	}

	public void setHalfMenuName(String halfMenuName) {
		this.halfMenuName = halfMenuName;
	}

	public String getHalfMenuId() {
		return halfMenuId;
	}

	public void setHalfMenuId(String halfMenuId) {
		this.halfMenuId = halfMenuId;
	}

	public String getHalfMenuDec() {
		return halfMenuDec;
	}

	public void setHalfMenuDec(String halfMenuDec) {
		this.halfMenuDec = halfMenuDec;
	}

	public String getHalfMenuHeader() {
		return halfMenuHeader;
	}

	public void setHalfMenuHeader(String halfMenuHeader) {
		this.halfMenuHeader = halfMenuHeader;
	}
	
	
}
