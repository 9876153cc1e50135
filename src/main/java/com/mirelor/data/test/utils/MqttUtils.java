/*
 * Holds the shared MQTT client and its bound helper as static fields, which Mqttinit2 sets and
 * clears.
 */
package com.mirelor.data.test.utils;

import android.support.annotation.Keep;

import com.pritania.onenet.studio.mqtt.MqttClient;
import com.pritania.onenet.studio.mqtt.MqttClientHelper;

@Keep
public class MqttUtils {
    public static MqttClientHelper mqttClientHelper;
    public static MqttClient mqttClient;
}
