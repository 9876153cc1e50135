/*
 * Holds a food record parsed from a JSON object string: list, weight, oil and remark as text, plus
 * an optional array. getValuesFromJson returns false, with no field changed, when the string is
 * null or unparseable.
 */
package data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class FoodRecord {
	private String foodList;
	private String weight;
	private String oil;
	private String remark;
	private JSONArray array;
	
	public JSONArray getArray() {
		return array;
	}
	
	public String getFoodList() {
		return foodList;
	}

	public String getOil() {
		return oil;
	}

	public String getRemark() {
		return remark;
	}

	public boolean getValuesFromJson(String jsonString) {
		if (jsonString == null) {
			return false;
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		
		if (jsonObj == null) {
			return false;
		}
		
		// The remark is stored under the key mk. A missing key gives an empty string, or null for
		// the array, and parsing still succeeds.
		foodList = jsonObj.optString("list");
		// 重量
		weight = jsonObj.optString("weight");
		// 油的用量
		oil = jsonObj.optString("oil");
		// 备注
		remark = jsonObj.optString("mk");
		// JSONArray
		array = jsonObj.optJSONArray("array");
		
		return true;
	}

	public String getWeight() {
		return weight;
	
	}
}
