/*
 * Reply body that MqttClient.reply fills and serializes with Gson.
 */
package com.pritania.onenet.studio.mqtt;

// 回复消息实体类
public class Reply<T> {
    public int code;
    public T data;
    // 消息 ID
    public String id;
    public String msg;
}
