package com.mirelor.invitefriends.api;

import app.http.HttpConstants;

/**
 * 邀请好友的接口地址
 */
public class InviteApi extends HttpConstants {
    /** 邀请人信息与邀请积分 */
    public static final String INVITE_FRIENDS_REQUEST = HOST_URL + "User_info/get_recommend_info";
    /** 按手机号邀请好友, 返回短信模板 */
    public static final String INVITE_REQUEST = HOST_URL + "User_info/invite_friend";
}
