/*
 * Holds the server endpoints for uploading and fetching dynamic_data records (basic readings,
 * blood data, food, drugs), each built once at class initialization from HOST_URL.
 */
package app.network;

import app.http.HttpConstants;

public class CgmUrls extends HttpConstants {

	/**
	 * 推送校正基础数据
	 */
	public static final String URL_CGM_POST_RAWDATA = buildUrl("dynamic_data", "insert_basic_data");
	/**
	 * 推送数据详情
	 */
	public static final String URL_CGM_POST_ITEM_DATA = buildUrl("dynamic_data", "insert_blood_data");

	/**
	 * 获取体征数据
	 */
	public static final String URL_CGM_GET_ITEM_DATA = buildUrl("dynamic_data", "get_blood_data_page");

	/**
	 * 推送食物数据详情
	 */
	public static final String URL_CGM_POST_FOOD_DATA = buildUrl("dynamic_data", "update_food");

	/**
	 * 获取食物数据
	 */
	public static final String URL_CGM_GET_FOOD_DATA = buildUrl("dynamic_data", "get_user_food_list");

	/**
	 * 推送药物数据
	 */
	public static final String URL_CGM_POST_DRUG_DATA = buildUrl("dynamic_data", "update_drugs");

	/**
	 * 获取药物数据
	 */
	public static final String URL_CGM_GET_DRUG_DATA = buildUrl("dynamic_data", "get_user_drugs_list");

	/**
	 * Joins with no separator before model, so buildUrl("dynamic_data", "update_food") yields
	 * HOST_URL + "dynamic_data/update_food"; HOST_URL must end with a slash.
	 */
	private static String buildUrl(String model, String method){
		return HttpConstants.HOST_URL+ model +"/"+ method;
	}
}
