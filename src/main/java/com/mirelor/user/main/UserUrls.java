package com.mirelor.user.main;

import app.api2.ApiUrls;

/**
 * 用户模块的接口地址: 与 ApiUrls 相同, 另加金币查询和体检报告图片上传
 */
public class UserUrls extends ApiUrls {
    /** 用户金币 */
    public static final String getGold = HOST_URL + "user/get_gold";
    /** 上传体检报告图片 */
    public static final String uploadPicInfo = HOST_URL + "user/upload_pic_info";
}
