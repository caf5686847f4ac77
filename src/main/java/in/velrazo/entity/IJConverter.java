package in.velrazo.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Extending Serializable makes every entity serializable, so every field they hold must be
 * serializable too.
 */
public interface IJConverter extends Serializable{
	
	public JSONObject toJson();
	
	/**
	 * The implementations return the same instance, partly filled if parsing fails.
	 */
	public Object fromJson(JSONObject jObject);
}
