/*
 * Base listener for MqttClient events. Every hook has an empty default except onReceiveMessage,
 * which subclasses must implement. MqttClient calls these hooks from its Paho callbacks and action
 * listeners for each registered instance.
 */
package com.pritania.onenet.studio.mqtt;

public abstract class MqttClientCallback {
    // 连接失败
    public void onConnectFailed(String serverURI, Throwable throwable) {

    }

    // 连接成功
    public void onConnected(String serverURI) {

    }

    // 连接丢失
    public void onConnectionLost(Throwable throwable) {

    }

    // 收到新消息
    public abstract void onReceiveMessage(String topic, byte[] payload);

    // 消息已送达
    public void onMessageDelivered(byte[] payload) {

    }

    // 重新连接上
    public void onReconnected(String serverURI) {

    }

    // 订阅失败
    public void onSubscribeFailed(String topic, Throwable throwable) {

    }

    // 订阅成功
    public void onSubscribeSuccess(String topic) {
    }

}
