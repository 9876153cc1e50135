/*
 * Wraps a Paho MqttAsyncClient as a device client. The nested Builder collects settings, resolves
 * the broker URL and connect options, and returns a ready instance. connect() then signs a
 * time-limited password and starts the asynchronous connection. The instance registers itself as
 * the Paho callback, so each connect or reconnect resubscribes every topic from Topics and then
 * passes events to the registered MqttClientCallback list. Upload and reply methods wrap their
 * parameters in Message or Reply, serialize that with Gson and publish it at QoS 1 on a topic
 * taken from Topics.
 */
package com.pritania.onenet.studio.mqtt;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.eclipse.paho.client.mqttv3.MqttException;

import com.google.gson.Gson;

public class MqttClient implements MqttCallbackExtended {

    /**
     * Set only by Builder.build and cleared by close(); once it is null, connect() and publish()
     * throw IllegalStateException and isConnected() returns false.
     */
    private MqttAsyncClient mqttDelegate;
    /**
     * Built once by the Builder and reused on every connect; connect() only replaces the password
     * in it.
     */
    private MqttConnectOptions options;

    private String productId;
    private String accessKey;
    private String deviceName; // 用户自定义的设备名
    /**
     * Added to the current Unix time in seconds to get the token expiry, so it is a lifetime and
     * not an absolute time.
     */
    private int expireTimeInSeconds;
    /**
     * Copied into the version field of every Message sent by postMessage; replies do not carry it.
     */
    private String version;
    /**
     * Copy-on-write, so Paho threads can iterate it while addCallback or removeCallback run
     * elsewhere without a ConcurrentModificationException.
     */
    private List<MqttClientCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Package-private so MqttClientHelper can compare incoming topics against the same topic
     * strings used here.
     */
    Topics topics;

    /**
     * Only failures are reported here; a successful connect is reported through connectComplete,
     * which Paho calls after this listener's onSuccess.
     */
    private IMqttActionListener connectListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken token) {

        }

        @Override
        public void onFailure(IMqttToken token, Throwable exception) {
            token.getClient().getServerURI();
            for (MqttClientCallback callback: callbacks) {
                // Each callback gets the broker URI the failed attempt targeted, along with the
                // cause.
                callback.onConnectFailed(token.getClient().getServerURI(), exception);
            }
        }

    };
    private Gson gson = new Gson();

    /**
     * Private, so instances come only from Builder.build, which fills every field before
     * returning.
     */
    private MqttClient(){

    }

    /**
     * Returns null if signing throws; connect() reports that as an MqttException.
     */
    private String getPassword(String productId, String deviceName, String accessKey){

        // The resource path embeds the product id and device name, so a sub-device token is signed
        // for the sub-device's own path.
        String organizationId = productId;
        String resourceName = "products/" + organizationId + "/devices/" + deviceName;
        // Expiry in epoch seconds: with 1000 seconds now and the default lifetime of 8640000, the
        // token expires at 8641000.
        String expirationTime = (System.currentTimeMillis() / 1000 + expireTimeInSeconds) + "";
        String methodName = Token.SignatureMethod.SHA1.name().toLowerCase();
        // Fixed signing-protocol version, unrelated to the message version field above.
        String version = "2018-10-31";
        try {
            // Token.assembleToken combines the version, resource path, expiry and lower-case
            // method name with the key into the password string.
            return Token.assembleToken(version, resourceName, expirationTime, methodName, accessKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared path for all uplink requests: the caller's id and params plus this client's version
     * are serialized to JSON and published at QoS 1.
     */
    private <T> void postMessage(String topic, String id, T params){
        Message<T> msg = new Message<>();
        msg.id = id;
        msg.version = this.version;
        msg.params = params;
        String payload = gson.toJson(msg);
        // getBytes() uses the platform default charset, so non-ASCII values depend on the JVM's
        // encoding.
        publish(topic, 1, payload.getBytes());
        Logger.i(payload);
    }

    /**
     * Shared path for answers to downlink commands; the caller's id is echoed back so the platform
     * can match the reply to its request.
     */
    private <T> void reply(String topic, String id, int code, String message, T data){
        Reply<T> msg = new Reply<>();
        msg.id = id;
        msg.code = code;
        msg.msg = message;
        msg.data = data;
        String payload = gson.toJson(msg);
        publish(topic, 1, payload.getBytes());
        Logger.i(payload);
    }

    /**
     * Silently does nothing while disconnected; topics are subscribed again from connectComplete
     * on the next connect.
     */
    private void subscribe(String topic){
        if(!isConnected()){
            return;
        }
        try {
            // Any earlier subscription is removed first. A failure here is only logged, and the
            // subscribe below still runs.
            mqttDelegate.unsubscribe(topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        try {
            // Subscribes at QoS 0 and reports the outcome asynchronously to every callback through
            // the listener.
            mqttDelegate.subscribe(topic, 0, null, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken token) {
                    Logger.i("\u8ba2\u9605\u6210\u529f, topic = " + topic);
                    for (MqttClientCallback callback: callbacks) {
                        callback.onSubscribeSuccess(topic);
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    Logger.e("\u8ba2\u9605\u5931\u8d25, topic = " + topic);
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                    for (MqttClientCallback callback: callbacks) {
                        callback.onSubscribeFailed(topic, exception);
                    }
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the connection once up front and then delegates each topic to the single-topic
     * overload, which checks it again.
     */
    private void subscribe(String[] topics){
        if(!isConnected()){
            return;
        }
        for (String topic: topics) {
            subscribe(topic);
        }
    }

    private void subscribeTopics(){
        // Subscribes to every topic in the array that Topics.all() returns.
        subscribe(topics.all());
    }

    public void addCallback(MqttClientCallback callback){
        callbacks.add(callback);
    }

    // 绑定子设备
    public void bindSubDevice(String id, String productId, String deviceName, String accessKey) {
        Logger.i("\u7ed1\u5b9a\u5b50\u8bbe\u5907\uff1a");
        Map<String, Object> params = new HashMap<>();
        params.put("productID", productId); // 子设备的产品 id
        params.put("deviceName", deviceName); // 子设备的设备名
        String sasToken = getPassword(productId, deviceName, accessKey); // 使用子设备的"授权信息"取代产品的 accessKey, 生成 sasToken
        params.put("sasToken", sasToken);
        postMessage(topics.subTopoAdd(), id, params);
    }

    public void close(){
        try {
            // Forced close; afterwards the field is null and this instance cannot connect or
            // publish again.
            mqttDelegate.close(true);
            mqttDelegate = null;
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: returning normally means only that the attempt started. The outcome arrives
     * through connectComplete or the connectListener failure path.
     */
    public void connect() throws MqttException {
        if(mqttDelegate == null){
            throw new java.lang.IllegalStateException("MqttClient \u521d\u59cb\u5316\u5931\u8d25");
        }
        // A fresh password with a new expiry is signed on each call; automatic reconnects reuse
        // whatever password this call stored in options.
        String password = getPassword(productId, deviceName, accessKey);
        if (password == null) {
            // getPassword returns null when signing throws, and that case surfaces here as a
            // client-exception MqttException.
            throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
        }
        this.options.setPassword(password.toCharArray());
        // The callback is registered before connect so that connectComplete, message and loss
        // events from the first connection are not missed.
        mqttDelegate.setCallback(this);
        mqttDelegate.connect(options, null, connectListener);
    }

    @Override
    public void connectComplete(boolean b, String s) {
        Logger.i(b? "\u8bbe\u5907\u91cd\u8fde\u6210\u529f": "\u8bbe\u5907\u8fde\u63a5\u6210\u529f");
        // Subscriptions are renewed on each connect. The options keep Paho's default clean
        // session, so the broker does not keep them across connections.
        subscribeTopics();
        for (MqttClientCallback callback: callbacks) {
            if (b) {
                callback.onReconnected(s);
            } else {
                callback.onConnected(s);
            }
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        Logger.e("\u8bbe\u5907\u8fde\u63a5\u65ad\u5f00", throwable);
        for (MqttClientCallback callback : callbacks) {
            callback.onConnectionLost(throwable);
        }
    }

    // 清除期望属性
    public void deleteDesiredProperties(String id, String... propertyNames) {
        deleteDesiredProperties(id, null, propertyNames);
    }

    // 清除期望属性
    public void deleteDesiredProperties(String id, Float version, String... propertyNames) {
        Logger.i("\u5c5e\u6027\u671f\u671b\u503c\u6e05\u9664\uff1a");
        Map<String, Object> params = new HashMap<>();
        for (String name: propertyNames) {
            Map<String, Object> versions = new HashMap<>();
            if (version != null) {
                versions.put("version", version); // 期望属性的版本号
            }
            params.put(name, versions);
        }
        postMessage(topics.propertyDesiredDelete(), id, params);
    }

    @Override
    public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken iMqttDeliveryToken) {
        Logger.i("\u6d88\u606f\u9001\u8fbe");
        for (MqttClientCallback callback: callbacks) {
            try {
                // getMessage may throw; the exception is caught per callback, so one failure does
                // not skip the remaining callbacks.
                callback.onMessageDelivered(iMqttDeliveryToken != null && iMqttDeliveryToken.getMessage() != null
                                        ? iMqttDeliveryToken.getMessage().getPayload() : null);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when not connected; a disconnect failure is only logged.
     */
    public void disconnect(){
        if(isConnected()){
            try {
                mqttDelegate.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取期望属性值
    public void getDesiredProperties(String id, String... propertyNames) {
        Logger.i("\u5c5e\u6027\u671f\u671b\u503c\u83b7\u53d6\uff1a");
        // The property names are serialized as a JSON array in params.
        postMessage(topics.propertyDesiredGet(), id, propertyNames);
    }

    // 获取子设备列表
    public void getSubDevices(String id) {
        Logger.i("\u83b7\u53d6\u7f51\u5173\u62d3\u6251\u5173\u7cfb\uff1a");
        // Params are null here, so Gson's default settings leave the params field out of the JSON.
        postMessage(topics.subTopoGet(), id, null);
    }

    public boolean isConnected(){
        return mqttDelegate != null && mqttDelegate.isConnected();
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        // The payload is decoded as UTF-8 only for the log line; callbacks receive the raw bytes.
        Logger.i("\u6536\u5230\u6d88\u606f\uff0ctopic = " + topic + ", payload = " + new String(mqttMessage.getPayload(), "utf-8"));
        for (MqttClientCallback callback: callbacks) {
            callback.onReceiveMessage(topic, mqttMessage.getPayload());
        }
    }

    // 事件上报
    public void postEvents(String id, Map eventValues) {
        Logger.i("\u8bbe\u5907\u4e8b\u4ef6\u4e0a\u62a5\uff1a");
        postMessage(topics.eventPost(), id, eventValues);
    }

    // 补传历史数据
    public void postHistoryData(String id, Map... historyParams) {
        Logger.i("\u5386\u53f2\u6570\u636e\u4e0a\u62a5\uff1a");
        // Each Map becomes one element of a JSON array in params.
        postMessage(topics.historyPost(), id, historyParams);
    }

    // 批量上报数据
    public void postPackData(String id, Map... packParams) {
        Logger.i("\u6279\u91cf\u4e0a\u62a5\u6570\u636e\uff1a");
        postMessage(topics.packPost(), id, packParams);
    }

    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓设备上行指令↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    // 上报属性
    public void postProperties(String id, Map propertyValues) {
        Logger.i("\u8bbe\u5907\u4e0a\u62a5\u5c5e\u6027\uff1a");
        postMessage(topics.propertyPost(), id, propertyValues);
    }

    /**
     * Publishing goes through the delegate's disconnected buffer when offline. An MqttException,
     * for example when that buffer is full, is only printed and is not rethrown.
     */
    void publish(final String topic, final int qos, final byte[] payload){
        if(mqttDelegate == null){
            throw new java.lang.IllegalStateException("MqttClient \u6ca1\u6709\u521d\u59cb\u5316");
        }
        MqttMessage message = new MqttMessage();
        message.setQos(qos);
        message.setPayload(payload);
        try {
            mqttDelegate.publish(topic, message);
            Logger.i("topic = " + topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public void removeCallback(MqttClientCallback callback){
        // Removal uses equals, so the same callback instance passed to addCallback must be given.
        callbacks.remove(callback);
    }

    // ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓设备下行指令回复↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
    // 回复设备服务调用指令
    public void replyInvoke(String serviceId, String id, int code, String message, Map params) {
        Logger.i("\u8bbe\u5907\u670d\u52a1\u8c03\u7528\u54cd\u5e94\uff1a");
        // The reply topic depends on the service id, so each service has its own reply topic.
        reply(topics.invokeReply(serviceId), id, code, message, params);
    }

    // 回复设备属性查询指令
    public void replyPropertiesGet(String id, int code, String message, Map data) {
        Logger.i("\u8bbe\u5907\u5c5e\u6027\u83b7\u53d6\u54cd\u5e94\uff1a");
        reply(topics.propertyGetReply(), id, code, message, data);
    }

    // 回复设备属性设置指令
    public void replyPropertiesSet(String id, int code, String message) {
        Logger.i("\u8bbe\u5907\u5c5e\u6027\u8bbe\u7f6e\u54cd\u5e94\uff1a");
        // Null data is left out of the JSON, so only id, code and msg are sent.
        reply(topics.propertySetReply(), id, code, message, null);
    }

    // 子设备变化通知回复
    public void replySubDeviceChange(String id, int code, String message) {
        Logger.i("\u7f51\u5173\u62d3\u6251\u5173\u7cfb\u53d8\u5316\u901a\u77e5\u54cd\u5e94\uff1a");
        reply(topics.subTopoChangeReply(), id, code, message, null);
    }

    // 子设备属性查询指令回复
    public void replySubDevicePropertiesGet(String id, int code, String message, Map data) {
        Logger.i("\u5b50\u8bbe\u5907\u5c5e\u6027\u83b7\u53d6\u54cd\u5e94\uff1a");
        reply(topics.subPropertyGetReply(), id, code, message, data);
    }

    // 子设备属性设置指令回复
    public void replySubDevicePropertiesSet(String id, int code, String message) {
        Logger.i("\u5b50\u8bbe\u5907\u5c5e\u6027\u8bbe\u7f6e\u54cd\u5e94\uff1a");
        reply(topics.subPropertySetReply(), id, code, message, null);
    }

    // 子设备服务调用指令回复
    public void replySubDeviceServiceInvoke(String id, int code, String message, Map data) {
        Logger.i("\u5b50\u8bbe\u5907\u670d\u52a1\u8c03\u7528\u54cd\u5e94\uff1a");
        reply(topics.subServiceInvokeReply(), id, code, message, data);
    }
	
	// 子设备上线
    public void subDeviceLogin(String id, String productId, String deviceName) {
        Logger.i("\u5b50\u8bbe\u5907\u4e0a\u7ebf");
        Map<String, Object> params = new HashMap<>();
        params.put("productID", productId); // 子设备的产品 id
        params.put("deviceName", deviceName); // 子设备的设备名
        postMessage(topics.subLogin(), id, params);
    }

    // 子设备下线
    public void subDeviceLogout(String id, String productId, String deviceName) {
        Logger.i("\u5b50\u8bbe\u5907\u4e0b\u7ebf");
        Map<String, Object> params = new HashMap<>();
        params.put("productID", productId); // 子设备的产品 id
        params.put("deviceName", deviceName); // 子设备的设备名
        postMessage(topics.subLogout(), id, params);
    }
	
    // 解绑子设备
    public void unbindSubDevice(String id, String productId, String deviceName, String accessKey) {
        Logger.i("\u89e3\u7ed1\u5b50\u8bbe\u5907\uff1a");
        Map<String, Object> params = new HashMap<>();
        params.put("productID", productId); // 子设备的产品 id
        params.put("deviceName", deviceName); // 子设备的设备名
        String sasToken = getPassword(productId, deviceName, accessKey); // 使用子设备的"授权信息"取代产品的 accessKey, 生成 sasToken
        params.put("sasToken", sasToken);
        postMessage(topics.subTopoDelete(), id, params);
    }

    /**
     * Holds settings until build(); values are copied into the client then, so later changes to
     * the builder do not affect a client it already built.
     */
    public static class Builder {

        private File cert;
        private int connectionTimeout;
        private String accessKey;
        private boolean autoReconnect;
        private String deviceName;
        private int expireTimeInSeconds;
        private String host;
        private int keepAliveInterval;
        private int port;
        private String productId;
        private boolean ssl;
        private String version;

        public Builder(){
            this.ssl = true; // 默认走 SSL 安全连接
            // 8640000 seconds is 100 × 86400, one hundred days.
            this.expireTimeInSeconds = 8640000; // token 有效期为 100 天
            this.autoReconnect = false; // 错误重连或连接断开后不自动重连
            this.connectionTimeout = 15; // 15 秒超时
            this.keepAliveInterval = 2 * 60; // 两分钟心跳
            this.version = "1.0";
        }

        /**
         * The user name is the product id and the password is added later by connect(); SSL
         * settings apply only when ssl is true.
         */
        private MqttConnectOptions buildOptions(){
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(this.productId);
            // Protocol level 4 is the value Paho uses for MQTT 3.1.1.
            options.setMqttVersion(4); // MQTT 3.1.1
            options.setAutomaticReconnect(this.autoReconnect);
            options.setKeepAliveInterval(this.keepAliveInterval);
            options.setConnectionTimeout(this.connectionTimeout);
            if(this.ssl){
                InputStream in = null;
                if(cert != null) {
                    try {
                        in = new FileInputStream(cert);
                    } catch (FileNotFoundException e) {
                        // A missing certificate file fails the build immediately with
                        // IllegalArgumentException instead of a later connect error.
                        throw new IllegalArgumentException(e);
                    }
                }
                else {
                    in = MqttClient.class.getResourceAsStream("/" +
                            "MQTTS-certificate.pem"); // 未指定证书时使用内置证书
                }

                // The chosen certificate stream, either the given file or the bundled resource, is
                // handed to SslUtils to build the socket factory.
                SocketFactory sslSocketFactory = SslUtils.getSslSocketFactory(new InputStream[]{in}, null, null);
                options.setSocketFactory(sslSocketFactory);
            }
            return options;
        }

        public Builder accessKey(String accessKey){
            this.accessKey = accessKey;
            return this;
        }

        public Builder autoReconnect(boolean autoReconnect){
            this.autoReconnect = autoReconnect;
            return this;
        }

        /**
         * Returns null when the broker properties cannot be read or the Paho client cannot be
         * created; the cause is only printed.
         */
        public MqttClient build(){
            try {
                // The properties file is loaded every time, even when host and port are given, so
                // it must be on the classpath.
                InputStream in = MqttClient.class.getResourceAsStream("/brokers.properties");
                Properties properties = new Properties();
                properties.load(in);
                in.close();
                String brokerUrl = this.host != null && this.port > 0
                        ? (this.ssl ? "ssl" : "tcp") + "://" + this.host + ":" + this.port
                        : properties.getProperty(this.ssl ? "mqtts-broker" : "mqtt-broker");
                // The device name doubles as the MQTT client id, and in-flight state is kept in
                // memory only.
                MqttAsyncClient mqttDelegate = new MqttAsyncClient(brokerUrl, deviceName, new MemoryPersistence());//构造新的链接
                DisconnectedBufferOptions bufferOpts = new DisconnectedBufferOptions();
                bufferOpts.setBufferEnabled(true); // 启用断网缓存
                // Up to 100 messages are held while offline; with oldest-deletion off, Paho
                // rejects further publishes once the buffer is full.
                bufferOpts.setBufferSize(100); // 缓存 100 条消息
                bufferOpts.setPersistBuffer(false); // 不启用持久化缓存
                bufferOpts.setDeleteOldestMessages(false); // 不删除最旧的消息
                mqttDelegate.setBufferOpts(bufferOpts);
                MqttClient device = new MqttClient();
                device.mqttDelegate = mqttDelegate;
                device.productId = this.productId;
                device.accessKey = this.accessKey;
                device.deviceName = this.deviceName;
                device.expireTimeInSeconds = this.expireTimeInSeconds;
                // Options are built last, after the delegate, so a certificate error surfaces only
                // once the broker URL has been resolved.
                device.options = buildOptions();
                device.topics = new Topics(this.productId, this.deviceName);
                device.version = this.version;
                return device;
            } catch (MqttException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public Builder cert(File cert){
            this.cert = cert;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout){
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder deviceName(String deviceName){
            this.deviceName = deviceName;
            return this;
        }

        public Builder expireTime(int expireTimeInSeconds){
            this.expireTimeInSeconds = expireTimeInSeconds;
            return this;
        }

        public Builder host(String host){
            this.host = host;
            return this;
        }

        public Builder keepAliveInterval(int keepAliveInterval){
            this.keepAliveInterval = keepAliveInterval;
            return this;
        }

        public Builder port(int port){
            this.port = port;
            return this;
        }

        public Builder productId(String productId){
            this.productId = productId;
            return this;
        }

        public Builder showDebugLog(boolean isEnable){
            // Applied immediately through Logger rather than stored on the builder, so it takes
            // effect even if build() is never called.
            Logger.enable(isEnable);
            return this;
        }

        public Builder ssl(boolean isEnable){
            this.ssl = isEnable;
            return this;
        }

        public Builder version(String version){
            this.version = version;
            return this;
        }


    }
}
