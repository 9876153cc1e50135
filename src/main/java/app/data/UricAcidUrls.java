package app.data;

import app.http.HttpConstants;

/**
 * 说明: 尿酸的接口地址类
 * 
 */
public class UricAcidUrls extends HttpConstants {

	/**
	 * 上传尿酸数据
	 */
	public static final String SPUG_UPLOAD_DATA = HOST_URL
			+ "uric_acid_data/update_data";

	/**
	 * 获取尿酸数据数量
	 */
	public static final String SPUG_GET_DATA_COUNT = HOST_URL
			+ "uric_acid_data/get_count";
	
	/**
	 * 获取尿酸数据数量 v2
	 */
	public static final String SPUG_GET_USER_DATA_COUNT = HOST_URL
			+ "uric_acid_data/get_user_data_count_v2";
	
	/**
	 * 获取某用户有数据的日期列表
	 */
	public static final String SPUG_GET_USER_DATA_INFO = HOST_URL
			+ "uric_acid_data/add_data_time";
	
	/**
	 * 获取某用户有数据的日期列表及最小时间（添加了最小时间）
	 */
	public static final String SPUG_GET_USER_DATA_INFO_MINTIME = HOST_URL
		+ "uric_acid_data/add_data_time_v2";

	/**
	 * 使用偏移量获取历史数据
	 */
	public static final String SPUG_GET_DATA_OFFSET = HOST_URL
		+ "uric_acid_data/data_info_v2";
}
