/*
 * Holds endpoint URLs for the banner feature, each built from the inherited HOST_URL.
 */
package com.mirelor.banner.main.views;

import app.http.HttpConstants;

public class BannerUrls extends HttpConstants {

    /** 请求展示列表（提醒页面展示的数据和降糖方案引导页面数据） **/
    public final static String getNeedList = HOST_URL + "notice/get_need_list";

    /** 上传首页弹框行为 **/
    public final static String uploadAction = HOST_URL + "event/user_event";
}
