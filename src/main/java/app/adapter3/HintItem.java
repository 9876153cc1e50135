/*
 * Parses a JSON array of objects into HintItem values with title, num and info strings, which
 * HintListAdapter displays.
 */
package app.adapter3;

import app.log.LogUtils;
import app.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HintItem {

	private String title; 
	private String num;
	private String info;
	
	public String getInfo() {
		return info;
	}
	public String getNum() {
		return num;
	}

	public String getTitle() {
		return title;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Returns null for empty input. On a JSONException the error is logged and the items built
	 * before the failing element are still returned, so the result may be partial or empty.
	 */
	public static ArrayList<HintItem> fromString(String jsonInfo){
		if (StringUtils.isEmpty(jsonInfo)) {
			return null;
		}
		ArrayList<HintItem> list = new ArrayList<HintItem>();
		try {
			JSONArray array = new JSONArray(jsonInfo);
			for (int i = 0; i < array.length(); i++) {
				HintItem item = new HintItem();
				JSONObject object = array.getJSONObject(i);
				// optString gives an empty string for a missing key, so each field stays null
				// unless its key holds non-empty text.
				String title = object.optString("title");
				if (!StringUtils.isEmpty(title)) {
					item.setTitle(title);
				}
				String num = object.optString("num");
				if (!StringUtils.isEmpty(num)) {
					item.setNum(num);
				}
				String info = object.optString("info");
				if (!StringUtils.isEmpty(info)) {
					item.setInfo(info);
				}
				list.add(item);
			}
		} catch (JSONException e) {
			LogUtils.printThrowable(e);
		}
		return list;
		
	}
}
