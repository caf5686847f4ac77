package in.velrazo.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Menu, cart or order item. Each fromJson overload reads a different server shape and is chosen
 * only by argument count and types. All of them append to ingredients without clearing it, so
 * parsing twice duplicates entries.
 */
public class Food extends Ingredient implements IJConverter {

	private String restoId;
	private String customerId;
	private String cartId;
	private String menuId;
	private String currency;
	private String name;
	private String id;
	private String ingName;
	private String categoryId;
	private String categoryName;
	private String description;
	private String price;
	private String sizeType;
	private String extraPrice;
	private String optionValue;
	private String status;
	private String creadedDate;
	/**
	 * Starts at 1 and keeps its earlier value when "qty" fails to parse.
	 */
	private int quantity = 1;
	private int quantityExtra = 0;
	private ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();
	private FoodSizePrice foodSizePrice = new FoodSizePrice();
	 
	private boolean selected = false;


	

	public Food() {

	}

	@Override
	public JSONObject toJson() {
		return null;
	}

	/**
	 * fromJson without extra param
	 */
	@Override
	public Object fromJson(JSONObject jObject) {
		if (jObject != null) {
			try {
				setMenuId(jObject.optString("menu_id"));
				setName(jObject.optString("menuname"));
				setId(jObject.optString("cat_id"));
				setIngName(jObject.optString("menuname"));
				setCategoryName(jObject.optString("category"));
				setDescription(jObject.optString("description"));
				setPrice(jObject.optString("price"));
				setStatus(jObject.optString("status"));
				// optJSONArray gives null for a missing list. The resulting exception is caught
				// after the fields above are already set, so ingredients stay unchanged.
				JSONArray  jArray = jObject.optJSONArray("ingrediant_list");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject1 = jArray.getJSONObject(i);
					Ingredient ingredient = new Ingredient();
					ingredient.fromJson(jObject1);
					ingredients.add(ingredient);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	/**
	 * fromJson with extra param
	 */
	
	public Object fromJson(JSONObject jObject, int Extara,int Exta) {
		if (jObject != null) {
			try {
				JSONArray jArray1 = jObject.optJSONArray("menulist");
				for (int j = 0; j < jArray1.length(); j++) {
					JSONObject jObject2 = jArray1.getJSONObject(j);
					Ingredient ingredient = new Ingredient();
					ingredient.fromJson(jObject2, true,true);
					ingredient
							.setIngredientTypeId(jObject2.optString("ingred_type_id"));
					ingredient
							.setIngredientTypeName(jObject2.optString("ingred_type_name"));
					ingredients.add(ingredient);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	/**
	 * The int value only picks this overload. "ingredients" is a list of groups, each with an
	 * "items" list, and the result is flattened into one ingredient per item.
	 */
	public Object fromJson(JSONObject jObject, int Extara) {
		if (jObject != null) {
			try {
				
				setMenuId(jObject.optString("menu_id"));
				setName(jObject.optString("menuname"));
				setPrice(jObject.optString("price"));
				JSONArray jArray = jObject.optJSONArray("ingredients");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject1 = jArray.getJSONObject(i);
					JSONArray jArray1 = jObject1.optJSONArray("items");
					for (int j = 0; j < jArray1.length(); j++) {
						JSONObject jObject2 = jArray1.getJSONObject(j);
						Ingredient ingredient = new Ingredient();
						ingredient.fromJson(jObject2, true);
						// max, type id and type name come from the enclosing group, so every item
						// in a group shares them.
						ingredient.setMax(jObject1.optString("max"));
						ingredient
								.setIngredientTypeId(jObject1.optString("ingred_type_id"));
						ingredient
								.setIngredientTypeName(jObject1.optString("ingred_type_name"));
						ingredients.add(ingredient);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	
	
	/**
	 * The flags only pick this overload. A missing key overwrites the field with an empty string
	 * instead of keeping the earlier value.
	 */
	public Object fromJson(JSONObject jObject,boolean isCartItem,boolean isOrderItem,boolean isBOMenu){
		if (jObject != null) {
			try {
				setMenuId(jObject.optString("menu_id"));
				setName(jObject.optString("menuname"));
				setCategoryName(jObject.optString("cat_name"));
				setPrice(jObject.optString("menuprice"));
				setSizeType(jObject.optString("size_type"));
				setOptionValue(jObject.optString("optionradiovalue"));
				setCreadedDate(jObject.optString("createddate"));
				setStatus(jObject.optString("status"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}

	/**
	 * Cart entry. This overrides Ingredient's two-argument form, so it also runs when called
	 * through an Ingredient reference.
	 */
	@Override
	public Object fromJson(JSONObject jObject, boolean isCartItem) {
		if (jObject != null) {
			try {
				setRestoId(jObject.optString("resto_id"));
				setCustomerId(jObject.optString("cust_id"));
				setCartId(jObject.optString("cadd_id"));
				setMenuId(jObject.optString("menu_id"));
				setName(jObject.optString("itemname"));
				// The cart price goes into foodSizePrice, not into the price field.
				getFoodSizePrice().setPrice(jObject.optString("price"));
				// Integer.valueOf throws on an empty or non-numeric "qty". The catch then skips
				// size and ingredients, and quantity keeps its earlier value.
				setQuantity(Integer.valueOf(jObject.optString("qty")));
				// optString returns the text "null" for a JSON null, so a null size is detected by
				// that string and stored as an empty name and id.
				if(jObject.optString("size_name") != null && jObject.optString("size_name").equalsIgnoreCase("null")){
					getFoodSizePrice().setSizeName("");
					getFoodSizePrice().setSizeId("");
				}else{
					getFoodSizePrice().setSizeName(jObject.optString("size_name"));
					getFoodSizePrice().setSizeId(jObject.optString("size_id"));
				}
				JSONArray jArray = jObject.optJSONArray("ingrediant_list");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject1 = jArray.getJSONObject(i);
					Ingredient ingredient = new Ingredient();
					ingredient.fromJson(jObject1);
					ingredients.add(ingredient);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	/**
	 * fromJson for an order item
	 */
	@Override
	public Object fromJson(JSONObject jObject,boolean isCartItem,boolean isOrderItem){
		if (jObject != null) {
			try {
				setName(jObject.optString("productname"));
				setQuantity(Integer.valueOf(jObject.optString("qty")));
				// getString throws when "amount" is absent. Name and quantity set above are kept.
				setPrice(jObject.getString("amount"));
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

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public FoodSizePrice getFoodSizePrice() {
		return foodSizePrice;
	}

	public void setFoodSizePrice(FoodSizePrice foodSizePrice) {
		this.foodSizePrice = foodSizePrice;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getSizeType() {
		return sizeType;
	}

	public void setSizeType(String sizeType) {
		this.sizeType = sizeType;
	}

	public String getCreadedDate() {
		return creadedDate;
	}

	public void setCreadedDate(String creadedDate) {
		this.creadedDate = creadedDate;
	}

	public String getOptionValue() {
		return optionValue;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
	}

	public ArrayList<Ingredient> getIngredients() {
		return ingredients;
	}

	public void setIngredients(ArrayList<Ingredient> ingredients) {
		this.ingredients = ingredients;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIngName() {
		return ingName;
	}

	public void setIngName(String ingName) {
		this.ingName = ingName;
	}

	public int getQuantityExtra() {
		return quantityExtra;
	}

	public void setQuantityExtra(int quantityExtra) {
		this.quantityExtra = quantityExtra;
	}

	public String getExtraPrice() {
		return extraPrice;
	}

	public void setExtraPrice(String extraPrice) {
		this.extraPrice = extraPrice;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	

	

}
