/*
 * Huawei HMS message service that unwraps pass-through data and forwards it to PushReceiver, and
 * reports each new token as the client id. Each step also writes a line to the app's log file on
 * storage. After a token arrives it subscribes this device to a fixed group topic for broadcast
 * messages.
 */
package com.mirelor.third.push.platform.huawei;

import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.common.push.PushReceiver;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class DNHmsMessageService extends HmsMessageService {
    private static final String TAG = "DNHmsMessageService";

    public DNHmsMessageService() {
        // Logs, in Chinese, that the Huawei push service object has been created.
        CommonUtils.writeToSd("华为推送服务初始化");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.d(TAG, "onReceivePassThroughMessage");
        String dataString = message.getData();
        CommonUtils.writeToSdForce("华为收到推送：" + dataString);

        // Starts as the raw data so that the failure log below can show the unparsed text.
        String pushMessage = dataString;
        try {
            // The data must be a JSON object; optString returns an empty string when "pushMessage"
            // is missing, and that empty string is still forwarded.
            JSONObject object = new JSONObject(dataString);
            // 解析透传消息格式
            pushMessage = object.optString("pushMessage");
            PushReceiver.sendThroughMessage(this, pushMessage);
        } catch (JSONException e) {
            // Data that is not JSON is only logged and is never forwarded to the app.
            CommonUtils.writeToSdForce("华为推送内容不是JSON格式：" + pushMessage);
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // 发送消息到应用内
        CommonUtils.writeToSdForce("onNewToken-华为推送token：" + token);
        // The HMS token serves as the client id, just as the registration ids do for the other
        // platforms.
        PushReceiver.sendClientIdMessage(this, token);

        // 订阅群发消息的话题
        HmsMessaging.getInstance(this).subscribe("Mirelor_group_msg");
    }
}
