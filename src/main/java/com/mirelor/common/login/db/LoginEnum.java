package com.mirelor.common.login.db;

/**
 * 第三方登录平台
 */
public enum LoginEnum {
    QQ, WEIXIN, SinaWeibo
}
