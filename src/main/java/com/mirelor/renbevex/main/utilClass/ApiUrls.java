package com.mirelor.renbevex.main.utilClass;

import app.http.HttpConstants;

/**
 * 步行排行和步行历史的请求地址（参数为 opTime、data、sign）
 */
public class ApiUrls extends HttpConstants {

    /** 步行排行榜 */
    public static final String GET_BILLBOARD_URL = HOST_URL + "walk/get_billboard";

    /** 首页的当日步行数据 */
    public static final String GET_HOME_PAGE_WALK_DATA_URL = HOST_URL + "walk/get_home_walk";

    /** 步行历史（每天的步数和排名） */
    public static final String GET_WALKING_HISTORY_URL = HOST_URL + "walk/get_walk_history";
}
