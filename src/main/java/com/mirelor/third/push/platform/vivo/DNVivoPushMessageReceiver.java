/*
 * vivo push receiver that reports the registration id to PushReceiver and only logs pass-through
 * messages. Both callbacks write forced log lines, including ones whose id is empty.
 */
package com.mirelor.third.push.platform.vivo;

import android.content.Context;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.mirelor.common.push.PushReceiver;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class DNVivoPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String s) {
        // 发送消息到应用内
        CommonUtils.writeToSdForce("vivo-onReceiveRegId：" + s);
        // TextUtils.isEmpty is true for null and for "", so neither kind of id reaches
        // PushReceiver, although both are still logged above.
        if (!TextUtils.isEmpty(s)) {
            PushReceiver.sendClientIdMessage(context, s);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessage(context, unvarnishedMessage);

        // 获取透传消息内容
        String content = unvarnishedMessage.getMessage();
        // Pass-through content is only logged; unlike the other platforms, it is not sent to
        // PushReceiver.
        CommonUtils.writeToSdForce("vivo推送消息：" + content);
    }
}
