/*
 * Manages one shared MQTT client kept in MqttUtils. initMqtUitls builds it, registers the
 * callback, binds the helper and connects; mqttdestry detaches the callback, disconnects, closes
 * and clears it. uploaddata posts a property map through that client when the network is up, or
 * stores the map as JSON under "params" in the default SPUtils store when it is not. After each
 * post, getCache reads back any stored map, deletes it and sends it through uploaddata again, so
 * data cached while offline goes out with the next online upload. Incoming messages are forwarded
 * on the UI thread to the static helper.
 */
package com.mirelor.data.test.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.pritania.onenet.studio.mqtt.MqttClient;
import com.pritania.onenet.studio.mqtt.MqttClientCallback;
import com.pritania.onenet.studio.mqtt.MqttClientHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Keep
public class Mqttinit2 {
    private boolean networkAvailable;
    /**
     * volatile is what makes the double-checked locking in getSingleton work: without it, another
     * thread could see a non-null reference before construction has finished.
     */
    private static volatile Mqttinit2 singleton = null;
    private Context context;
    public Mqttinit2(Context context) {
        this.context = context;
    }
    /**
     * Only the context from the first call is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static Mqttinit2 getSingleton(Context context) {
        if (singleton == null) {
            synchronized (Mqttinit2.class) {
                if (singleton == null) {
                    singleton = new Mqttinit2(context);
                }
            }
        }
        return singleton;
    }   /**
     * mqtt 回调
     */
    private MqttClientCallback mCallback = new MqttClientCallback() {
        @Override
        public void onConnected(String s) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onConnectFailed(String s, Throwable throwable) {
            // The throwable may be null, so it is printed only when present.
            if (throwable != null) {
                throwable.printStackTrace();
            }
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Delivery moves to the UI thread and goes to whichever helper MqttUtils holds when the
        // runnable runs, not when the message arrived.
        @Override
        public void onReceiveMessage(String topic, byte[] bytes) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MqttUtils.mqttClientHelper.onReceiveMessage(topic, bytes);
                }
            });
        }

        @Override
        public void onConnectionLost(Throwable throwable) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * 创建 mqtt 链接
     */
    private MqttClient createMqttClient(String productId, String accessKey, String deviceUid) {
        // Only the product id, access key and device name vary; SSL, expiry, auto-reconnect,
        // timeout, keep-alive and debug logging are fixed for every client built here.
        return new MqttClient.Builder()
                .productId(productId)
                .accessKey(accessKey)
                .deviceName(deviceUid)
                .ssl(true)
                .expireTime(8640000)
                .autoReconnect(true)
                .connectionTimeout(10)
                .keepAliveInterval(60)
                .showDebugLog(true)
                .build();
    }

    /**
     * Does nothing while a client exists, even if deviceUid differs. If connect throws, the error
     * is printed and swallowed and the unconnected client stays in MqttUtils, so later calls will
     * not rebuild it until mqttdestry clears it.
     */
    public void initMqtUitls(String deviceUid) {
        if (MqttUtils.mqttClient == null) {
            MqttUtils.mqttClient = createMqttClient("YOUR_PRODUCT_ID", "YOUR_ACCESS_KEY", deviceUid);
            // The callback and helper are attached before connect() is called, so both are in
            // place when the connection attempt starts.
            MqttUtils.mqttClient.addCallback(mCallback);
            MqttUtils.mqttClientHelper = MqttClientHelper.bind(MqttUtils.mqttClient);
            // 连接
            if (!MqttUtils.mqttClient.isConnected()) {
                try {
                    MqttUtils.mqttClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The static client reference is cleared after close, so a later initMqtUitls builds a new
     * client.
     */
    public void mqttdestry() {
        // Safe to call repeatedly; with no client it is a no-op.
        if (MqttUtils.mqttClient != null) {
            // 解除订阅回调
            MqttUtils.mqttClient.removeCallback(mCallback);
            // 断开连接
            MqttUtils.mqttClient.disconnect();
            // close MqttClient.
            MqttUtils.mqttClient.close();
            MqttUtils.mqttClient = null;
        }
    }

    /**
     * There are three outcomes. Online with a client: post, then flush the cache. Online without a
     * client: the map is neither sent nor cached. Offline: the map is cached.
     */
    public void uploaddata(Map map) {
        if (NetworkUtils.isConnected()) {
            if (MqttUtils.mqttClient != null) {
                // The first argument is the current time in milliseconds, converted to a string.
                MqttUtils.mqttClient.postProperties(String.valueOf(System.currentTimeMillis()), map);
                getCache();
            }
        } else {
            setCache(SPUtils.getInstance(), map);
        }
    }

    /**
     * put overwrites the single "params" entry, so only the latest offline map survives. For
     * example, caching {a:1} and then {b:2} leaves only {b:2}.
     */
    private void setCache(SPUtils prefs, Map map) {
        prefs.put("params", GsonUtils.toJson(map));
    }

    //获取缓存
    private void getCache() {
        SPUtils prefs = SPUtils.getInstance();
        String quoteJson = prefs.getString("params");
        if (quoteJson == null) return;
        // Through the adapter from getGson, each value in this map is a raw Gson JsonElement, not
        // a converted Java number or string, and it is posted in that form.
        HashMap map = getGson().fromJson(quoteJson, HashMap.class);
        // Clearing comes before the re-upload, so the nested getCache call cannot find the same
        // entry and send it again. Only the "params" key is removed from the default SPUtils store.
        prefs.remove("params");
        if (map != null) {
            // uploaddata checks the network again. If it went offline in the meantime, the map is
            // cached again. If it is still online, the map is posted and getCache runs once more.
            uploaddata(map);
        }
    }

    /**
     * A new Gson instance is built on every call.
     */
    public static Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(HashMap.class, new JsonDeserializer<HashMap>() {
                    @Override
                    public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT,
                                                               JsonDeserializationContext context) throws JsonParseException {
                        // Each top-level key keeps its JsonElement unchanged; nested objects and
                        // arrays are not unpacked. getAsJsonObject throws IllegalStateException if
                        // the cached JSON is not an object.
                        Map<String, Object> treeMap = new HashMap<>();
                        JsonObject jsonObject = json.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            treeMap.put(entry.getKey(), entry.getValue());
                        }
                        return (HashMap) treeMap;
                    }
                }).create();
    }

}
