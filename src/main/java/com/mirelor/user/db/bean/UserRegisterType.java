package com.mirelor.user.db.bean;

/**
 * 注册方式: 手机或邮箱
 */
public enum UserRegisterType {
    Type_Phone, Type_Email
}
