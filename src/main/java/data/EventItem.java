/*
 * Fills an event's type, time, remark and array from a JSON object string. It returns false and
 * changes no field when the string is null or does not parse.
 */
package data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;

public class EventItem {
	private String type;// 类型
	private int time;// 时间
	private String remark;// 备注
	private JSONArray array;
	
	public JSONArray getArray() {
		return array;
	}

	public String getRemark() {
		return remark;
	}

	public int getTime() {
		return time;
	}

	public String getType() {
		return type;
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

		// A parse error is logged and leaves jsonObj null, so the method stops here with false.
		if (jsonObj == null) {
			return false;
		}

		// 活动类型
		type = jsonObj.optString("type");
		// 时间
		time = jsonObj.optInt("time");
		// JSONArray
		array = jsonObj.optJSONArray("array");
		// 备注
		remark = jsonObj.optString("mk");
		// Missing keys still give true: optString yields an empty string, optInt yields 0 and
		// optJSONArray yields null.
		return true;
	}
}
