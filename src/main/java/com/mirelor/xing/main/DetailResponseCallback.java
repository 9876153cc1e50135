package com.mirelor.xing.main;

import app.http.HttpConstants;

/**
 * 小杏主页的请求地址：语音播报状态的读取和修改（token，修改时带 voice 0/1）
 */
class DetailResponseCallback extends HttpConstants {

    static final String GET_VOICE = HOST_URL + "xing/get_voice_state";

    static final String CHANGE_STATE = HOST_URL + "xing/change_voice_state";
}
