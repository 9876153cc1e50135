/*
 * Sits between an MqttClient and app code for the product's Userd property. It packs measurements
 * into property payloads, merges maps for upload, and parses incoming JSON messages, routing them
 * by exact topic match to the registered MessageReceiver instances. Nothing here registers with
 * MqttClient, so the app must pass each received topic and payload into onReceiveMessage itself.
 * Property-set commands and sub-device change notices are also answered with a code 200 reply
 * after the receivers run.
 */
package com.pritania.onenet.studio.mqtt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

// 直连设备（MQTT协议）消息辅助类
public class MqttClientHelper {

    // 产品 ID
    public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    // 产品名称
    public static final String PRODUCT_NAME = "\u76f4\u8fde\u8bbe\u5907";
    //产品key值
    public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";

    private final MqttClient mqttClient;
    /**
     * Receivers are notified in the order they were added; the list is neither copied nor
     * synchronized.
     */
    private List<MessageReceiver> messageReceivers = new ArrayList<>();

    private MqttClientHelper(MqttClient mqttClient){
        this.mqttClient = mqttClient;
    }

    /**
     * Each call makes a new helper with its own empty receiver list, so receivers added to one
     * helper are not seen by another.
     */
    public static MqttClientHelper bind(MqttClient mqttClient){
        return new MqttClientHelper(mqttClient);
    }

    public void addMessageReceiver(MessageReceiver messageReceiver){
        messageReceivers.add(messageReceiver);
    }

    public void getAllDesiredProperties(String id){
        // Only the Userd property is requested, so the reply can contain at most that desired
        // value.
        mqttClient.getDesiredProperties(id, "Userd");
    }

    /**
     * Gson parses untyped JSON numbers as Double, which is why every numeric field below is cast
     * to Double before conversion. A topic that matches none of the branches is ignored.
     */
    public void onReceiveMessage(String topic, byte[] payload){
        // The payload is decoded with the platform default charset, unlike the UTF-8 decoding in
        // MqttClient's log line.
        Map map = new Gson().fromJson(new String(payload), Map.class);
        String id = (String) map.get("id");
        if(mqttClient.topics.propertySet().equals(topic)){//属性设置
            Map params = (Map) map.get("params");
            if(messageReceivers != null) {
                for(Object key : params.keySet()) {
                    // Keys other than Userd are skipped, but the success reply below is still
                    // sent.
                    if (key.equals("Userd")){
                        for (MessageReceiver messageReceiver : messageReceivers) { // 用户检测数据
                            // Each of the four fields must be a number in the JSON, since a
                            // missing one is null and fails on cast or unboxing. For example, 1.0
                            // becomes 1 and 1.5E12 becomes the long 1500000000000.
                            messageReceiver.onReceiveUserd(id,
                                    ((Double) ((Map) params.get("Userd")).get("bloodorurine")).intValue(),
                                    ((Double) ((Map) params.get("Userd")).get("blood")).floatValue(),
                                    ((Double) ((Map) params.get("Userd")).get("uricacid")).floatValue(),
                                    ((Double) ((Map) params.get("Userd")).get("measuringtime")).longValue());
                        }

                    }
				}
            }
            // Sent once per property-set message, after all receivers have returned, whatever
            // properties it held.
            mqttClient.replyPropertiesSet(id, 200, "success");
        }
        else if(mqttClient.topics.propertyPostReply().equals(topic)) { // 属性上报回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    // The numeric code arrives as a Double, so 200.0 becomes 200.
                    messageReceiver.onUploadPropertiesReply(id, ((Double) map.get("code")).intValue(), (String) map.get("msg"));
                }
            }
        }
        else if(mqttClient.topics.propertyDesiredGetReply().equals(topic)) { // 获取期望属性值回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    // The desired values are read here from "data" as a Map.
                    messageReceiver.onGetPropertyDesiredReply(id, ((Double) map.get("code")).intValue(), (Map) map.get("data"));
                }
            }
        }
        else if(mqttClient.topics.propertyDesiredDeleteReply().equals(topic)) { // 清除期望属性值回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    messageReceiver.onPropertyDesiredDeleteReply(id, ((Double) map.get("code")).intValue(), (String) map.get("msg"));
                }
            }
        }
        else if(mqttClient.topics.subTopoAddReply().equals(topic)) { // 绑定子设备回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    messageReceiver.onBindSubDevice(id, ((Double) map.get("code")).intValue(), (String) map.get("msg"));
                }
            }
        }
        else if(mqttClient.topics.subTopoDeleteReply().equals(topic)) { // 删除子设备回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    messageReceiver.onDeleteSubDevice(id, ((Double) map.get("code")).intValue(), (String) map.get("msg"));
                }
            }
        }
        else if(mqttClient.topics.subTopoGetReply().equals(topic)) { // 获取子设备列表回复
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    // The data array arrives as a List of Gson maps, which is passed through
                    // without conversion.
                    messageReceiver.onGetSubDevices(id, ((Double) map.get("code")).intValue(), (String) map.get("msg"), (List) map.get("data"));
                }
            }
        }
        else if(mqttClient.topics.subTopoChange().equals(topic)) { // 子设备变化通知
            if(messageReceivers != null) {
                for (MessageReceiver messageReceiver : messageReceivers) {
                    // The sub-device list is read from params.subList, not from data as in the
                    // reply messages.
                    messageReceiver.onSubDevicesChanged(id, (List) ((Map) map.get("params")).get("subList"));

                }
            }
            // Change notices are acknowledged with code 200 after every receiver has run.
            mqttClient.replySubDeviceChange(id, 200, "success");
        }

    }

    // 打包测量数据
    public Map packPropertyParamsUserd(Integer bloodorurine, Float blood, Float uricacid, Long measuringtime) {
        Map userd = new HashMap<>();
        Map value = new HashMap<>();
        value.put("bloodorurine", bloodorurine);
        value.put("blood", blood);
        value.put("uricacid", uricacid);
        value.put("measuringtime", measuringtime);
        userd.put("value", value);
        // time is the moment of packing in epoch milliseconds, separate from the measuringtime
        // value inside.
        userd.put("time", System.currentTimeMillis());
        Map result = new HashMap();
        result.put("Userd", userd);
        return result;
    }

    public void removeMessageReceiver(MessageReceiver messageReceiver){
        messageReceivers.remove(messageReceiver);
    }

    /**
     * Merges all maps into one event payload. A key present in several maps keeps the value from
     * the last one, so ({"a":1},{"a":2}) sends {"a":2}.
     */
    public void uploadEvents(String id, Map... properties){
        Map map = new HashMap<>();
        for (Map property: properties) {
            map.putAll(property);
        }
        mqttClient.postEvents(id, map);
    }

    /**
     * Same merge rule as uploadEvents, but posted on the property topic.
     */
    public void uploadProperties(String id, Map... properties){
        Map map = new HashMap<>();
        for (Map property: properties) {
            map.putAll(property);
        }
        mqttClient.postProperties(id, map);
    }

    /**
     * Convenience path: packs the four measurements and posts them as a property upload under the
     * caller's id.
     */
    public void uploadUserd(String id, Integer bloodorurine, Float blood, Float uricacid, Long measuringtime){
        Map params = packPropertyParamsUserd(bloodorurine, blood, uricacid, measuringtime);
        mqttClient.postProperties(id, params);
    }

}
