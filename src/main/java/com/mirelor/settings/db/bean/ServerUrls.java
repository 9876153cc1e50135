package com.mirelor.settings.db.bean;

import app.http.HttpConstants;

/**
 *  服务器地址配置
 */
public class ServerUrls extends HttpConstants {
    /** 获取联系人列表的接口地址 */
    public static final String URL_CONTACTS_DOWNLOAD = HOST_URL + "test_inform/get_contact";//获取联系人信息

    /** 上传和更新联系人信息的接口地址 */
    public static final String URL_CONTACTS_UPLOAD = HOST_URL + "test_inform/update_contact";//更新联系人信息


    /** 上传用户数据库的接口地址 */
    public static final String URL_UPLOAD_DEVICE_LOG = HOST_URL + "data/upload_user_db";


    /**获取配置*/
    public static final String getconfigUnit = HOST_URL + "Config/get_config";
    /**上传配置*/
    public static final String uploadConfig = HOST_URL + "Config/set_config";

    /** 上传UA配置 */
    public static final String uploadUAConfig = HOST_URL + "Config/set_ua_config";

}
