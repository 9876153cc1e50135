package com.mirelor.doctor.information.api;

import app.http.HttpConstants;

/**
 * 医生资讯与会议用到的URL
 */
public class ApiUrls extends HttpConstants {
    /** 资讯文章列表 */
    public static final String GET_ARTICLE_LIST = HOST_URL + "doctor_info/get_article_list";
    /** 收藏的资讯 */
    public static final String GET_SAVE_LIST = HOST_URL + "doctor_info/get_save_list";
    /** 搜索资讯 */
    public static final String GET_SEARCH_LIST = HOST_URL + "doctor_info/get_search_list";
    /** 会议列表 */
    public static final String GET_MEETING_LIST = HOST_URL + "doctor_info/get_meeting_list";
}
