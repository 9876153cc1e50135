/*
 * Getui intent service that passes the device client id and pass-through payloads on to the app's
 * shared PushReceiver. Service pid, online state, command results and notification arrival or
 * click are received but ignored.
 */
package com.mirelor.third.push.platform.getui;

import android.content.Context;

import com.mirelor.common.push.PushReceiver;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GeTuiPushReceiver extends GTIntentService {
    public GeTuiPushReceiver() {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        // The Getui client id is handed on as this device's push client id, the same call the
        // other platform receivers make with their own tokens.
        PushReceiver.sendClientIdMessage(context, s);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, which is UTF-8 on
        // Android; the message and task ids travel with the text.
        PushReceiver.sendThroughMessage(context, new String(gtTransmitMessage.getPayload()),
                gtTransmitMessage.getMessageId(), gtTransmitMessage.getTaskId());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }
}
