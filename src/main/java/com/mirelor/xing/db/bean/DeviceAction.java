package com.mirelor.xing.db.bean;

/**
 * 计步器的请求：绑定、解绑、取计步数据
 */
public enum DeviceAction {
    DEVICE_BIND,
    DEVICE_UNBIND,
    DEVICE_STEPS
}
