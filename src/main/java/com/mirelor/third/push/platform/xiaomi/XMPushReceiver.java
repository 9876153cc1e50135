/*
 * Xiaomi MiPush receiver that turns SDK callbacks into PushReceiver calls. Pass-through content
 * goes out as a through message, a notification tap goes out as a click message, and a successful
 * "register" command result sends the registration id. The fields keep the latest registration id,
 * message, alias, topic, accept-time window and user account for this instance. They are only
 * written and logged here.
 */
package com.mirelor.third.push.platform.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mirelor.common.push.PushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XMPushReceiver extends PushMessageReceiver {
    /**
     * These fields are written by the callbacks below and are read only to log them.
     */
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mUserAccount;

    private static final String TAG = "XiaoMiPush";

    /**
     * 接收服务器透传消息/回调
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceivePassThroughMessage");
        mMessage = message.getContent();
        // The content is forwarded before the targeting fields are examined, whatever target the
        // message used.
        PushReceiver.sendThroughMessage(context, mMessage);
        // Only the first non-empty of topic, alias and user account is recorded; a message with
        // both a topic and an alias sets mTopic and leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        }else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }
    }

    /**
     * 接收服务器推送的通知消息/回调
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived");
        // A notification that arrives is only stored and logged; the app is told only when it is
        // tapped, in the method below.
        mMessage = message.getContent();
        Log.d(TAG, "mMessage = " + mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        }else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }
    }

    /**
     * 接收客户端通知栏 消息点击事件/回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked");
        mMessage = message.getContent();
        // The tapped notification's content goes out as a click message rather than a through
        // message.
        PushReceiver.sendNotificationClickMessage(context, mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.d(TAG, "mTopic = " + mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.d(TAG, "mAlias = " + mAlias);
        }else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
            Log.d(TAG, "mUserAccount = " + mUserAccount);
        }
    }

    /**
     * 接收客户端通知消息/ 回调，这里只记录日志
     */

    @Deprecated
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "onReceiveMessage");
    }

    /**
     * 客户端发送命令的结果 / 回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onCommandResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null; a "register" result with one argument yields
        // cmdArg1 = the registration id and cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each command updates state only when its result code is 0; any other code leaves every
        // field as it was.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;

                // Only this path sends the registration id to the app; onReceiveRegisterResult
                // below just stores it.
                PushReceiver.sendClientIdMessage(context, cmdArg1);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // "accept-time" is the one command that uses two arguments, read as the start and end
            // of the window.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.d(TAG, "mStartTime = " + mStartTime + " , mEndTime = " + mEndTime);
            }
        }
    }

    /**
     * 客户端注册结果 / 回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Stores the id on a successful register but, unlike onCommandResult, does not send it to
        // PushReceiver.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }

        // Logged for every result, including failed and non-register commands.
        Log.d(TAG, "command = " + command + " , arguments = " + arguments);
    }
}
