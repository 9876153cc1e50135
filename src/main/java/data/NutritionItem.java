/*
 * Parses a JSON array of food nutrition entries into NutritionItem objects, each holding category,
 * name, amount, unit, place, calories and remark as strings. listFromJson walks the array and
 * hands each element to getValuesFromJson, keeping only the elements that are JSON objects.
 */
package data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class NutritionItem {
	private String category;
	private String name;
	private String amount;
	private String unit;
	private String place;
	private String cal;
	private String remark;
	
	/**
	 * If the text is not a valid array, the error is logged and an empty list is returned.
	 * Elements that are not objects come back null from optJSONObject and are skipped, so [{...},
	 * 5, {...}] yields two items.
	 */
	public static ArrayList<NutritionItem> listFromJson(String jsonString) {
		ArrayList<NutritionItem> list = new ArrayList<NutritionItem>();

		try {
			JSONArray jsonArr = new JSONArray(jsonString);

			for (int i = 0; i < jsonArr.length(); i++) {

				JSONObject jsonObj = jsonArr.optJSONObject(i);
				NutritionItem item = new NutritionItem();

				if (item.getValuesFromJson(jsonObj)) {
					list.add(item);
				}
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}

		return list;
	}

	public String getAmount() {
		return amount;
	}

	public String getCal() {
		return cal;
	}

	/**
     * 类别
     */
	public String getCategory() {
		return category;
	}

	/**
     * 食物名称
     */
	public String getName() {
		return name;
	}

	/**
     * 产地
     */
	public String getPlace() {
		return place;
	}

	public String getRemark() {
		return remark;
	}

	public String getUnit() {
		return unit;
	}

	public boolean getValuesFromJson(JSONObject jsonObj) {
		if (jsonObj == null) {
			return false;
		}

		category = jsonObj.optString("category");
		name = jsonObj.optString("name");
		amount = jsonObj.optString("amount");
		unit = jsonObj.optString("unit");
		place = jsonObj.optString("place");
		cal = jsonObj.optString("cal");
		// The remark comes from the key mk; any missing key gives an empty string rather than
		// null.
		remark = jsonObj.optString("mk");
		
		return true;
	}
}
