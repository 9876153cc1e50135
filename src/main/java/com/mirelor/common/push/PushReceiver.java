/*
 * Routes push events inside the app: the static send helpers wrap a payload in an intent with one
 * of the action constants and broadcast it to this receiver, and onReceive dispatches on that
 * action. Pass-through messages are checked against the active user's SN and then handed to
 * PushDispatcher. A feedback message carrying a client id stores the id and platform name in
 * AppSettings, notifies the UI, applies tags and the user alias, and finally subscribes the
 * client. The other actions forward a notification click, bind an alias, set tags or only log.
 */
package com.mirelor.common.push;

import app.push.PushClient2;
import app.push.PushClientProvider;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.log.LogUtils;
import app.prefs.AppSettings;
import app.push5.PushDispatcher;
import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    // 推送透传-透传消息
    public static final String THROUGH_MESSAGE = "com.mirelor.push.action.THROUGH_MESSAGE";
    // 推送API的异步返回结果
    public static final String FEEDBACK_MESSAGE = "com.mirelor.push.action.FEEDBACK_MESSAGE";
    // 通知栏消息
    public static final String NOTIFICATION_MESSAGE = "com.mirelor.push.action.NOTIFICATION_MESSAGE";
    // 通知栏点击事件
    public static final String NOTIFICATION_CLICK = "com.mirelor.push.action.NOTIFICATION_CLICK";
    // 绑定推送别名
    public static final String BIND_ALIAS = "com.mirelor.push.action.BIND_ALIAS";
    // 设置推送标签
    public static final String SET_TAGS = "com.mirelor.push.action.SET_TAGS";
    // 推送消息的ID
    public static final String MSG_ID = "msg_id";
    /**
     * Extra key for the payload: a string for most actions, a string array for SET_TAGS; the send
     * helpers write the literal "message", so the two must stay equal.
     */
    public static final String MESSAGE = "message";
    public static final String TASK_ID = "task_id";
    /**
     * Extra key for the client id in FEEDBACK_MESSAGE; sendClientIdMessage writes the same
     * literal.
     */
    public static final String CLIENT_ID = "client_id";
    // 推送平台名称
    public static final String PLATFORM_NAME = "platform_name";

    private static final String TAG = "PushReceiver";

    /**
     * Applies tags first, then the alias. If the package lookup fails, neither is set. If no user
     * is active, the tags are set but no alias is bound.
     */
    private void bindAliasAndTags(Context context) {
        PushClient2 pushClient = PushClientProvider.providePushClient(context.getApplicationContext());
        AppContext appContext = (AppContext) context.getApplicationContext();

        // 设置当前App相关标签，包括版本号标签
        String[] tags;
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Example: versionCode 37 gives the tags "version37", "test_1", "test_2", "test_3".
            tags = new String[] {"version" + versionCode, "test_1", "test_2", "test_3"};
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.printThrowable(e);
            return;
        }
        pushClient.setTag(tags);

        // 绑定别名，使用当前用户的SN
        User user = appContext.getActiveUser();
        if (user == null) {
            return;
        }
        pushClient.bindAlias(user.getSn());
        Log.e(TAG, "onReceive: 绑定推送别名"+user.getSn() );
    }

    /**
     * 发送绑定别名消息给PushReceiver
     */
    public static void sendBindAliasMessage(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.BIND_ALIAS);
        intent.putExtra("message", message);
        // From Android 8.0, implicit broadcasts no longer reach most manifest-declared receivers,
        // so the intent names this class explicitly. Each send helper below repeats this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送客户端id消息给PushReceiver
     */
    public static void sendClientIdMessage(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.FEEDBACK_MESSAGE);
        intent.putExtra("client_id", message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送通知栏点击事件消息给PushReceiver
     */
    public static void sendNotificationClickMessage(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.NOTIFICATION_CLICK);
        intent.putExtra("message", message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送透传消息给PushReceiver
     */
    public static void sendThroughMessage(Context context, String message) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.THROUGH_MESSAGE);
        intent.putExtra("message", message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送透传消息给PushReceiver
     */
    public static void sendThroughMessage(Context context, String message, String msgId, String taskId) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.THROUGH_MESSAGE);
        intent.putExtra(MSG_ID, msgId);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra("message", message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * 发送设置标签消息给PushReceiver
     */
    public static void sendSetTagsMessage(Context context, String[] tags) {
        Intent intent = new Intent();
        intent.setAction(PushReceiver.SET_TAGS);
        // Stored as a String[] extra, which onReceive reads with getStringArrayExtra.
        intent.putExtra("message", tags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(context.getPackageName(), "com.mirelor.common.push.PushReceiver"));
        }
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is ignored before anything is logged or broadcast.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        CommonUtils.writeToSd("收到通知：" + action + "，intent：" + intent);

        // This UI broadcast is sent for every non-empty action, before the action is examined.
        UIBroadcastReceiver.sendBroadcast(context, 148, null);

        if (action.equals(THROUGH_MESSAGE)) {
            String msg = intent.getStringExtra(MESSAGE);
            String taskID = intent.getStringExtra(TASK_ID);
            String msgId = intent.getStringExtra(MSG_ID);
            Log.e(TAG, "推送-透传消息:"+msg);

            Log.d(TAG, "message received, msg is: " + msg);
            CommonUtils.writeToSd("PushReceiver - 43 : msg =  " + msg);

            // 根据sn判断推送消息是否属于当前账户，消息中没有sn时不做判断
            AppContext appContext = (AppContext) context.getApplicationContext();
            // A message is dropped only when a user is active, the message has a non-empty "sn",
            // and it differs from the user's SN. Example: message sn "A1" with active user "B2"
            // returns here, while a message without "sn" goes on. If msg is not valid JSON, the
            // JSONException is caught and the message is still dispatched.
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String sn = jsonObject.optString("sn");
                if (appContext.getActiveUser() != null && !TextUtils.isEmpty(sn)
                        && !sn.equals(appContext.getActiveUser().getSn())) {
                    CommonUtils.writeToSd("PushReceiver - 50 : 推送错乱");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // msgId and taskId are null when the message came through the two-argument
            // sendThroughMessage.
            PushDispatcher.getInstance(context).dispatch(msg, false, msgId, taskID);
        } else if (action.equals(FEEDBACK_MESSAGE)) {
            Log.d(TAG, "API的异步返回结果");
            PushClient2 client = PushClientProvider.providePushClient(context.getApplicationContext());

            String platformName = client.getPlatgormName();
            String pushClientID = intent.getStringExtra(CLIENT_ID);
            CommonUtils.writeToSd("pushClientID = " + pushClientID + " , platformName = " + platformName);

            Log.e(TAG, "推送-API的异步返回结果:pushClientID = " + pushClientID + " , platformName = " + platformName);
            // An empty client id stores nothing, sends no UI update and skips both binding and
            // subscribing.
            if (!TextUtils.isEmpty(pushClientID)) {
                AppSettings setting = AppSettings.getInstance(context);
                setting.setPushClientId(pushClientID);
                setting.setPushPlatformName(platformName);

                // Sent after the id and platform are saved, so anything reacting to it reads the
                // new values from AppSettings.
                UIBroadcastReceiver.sendBroadcast(context, 27, null);

                // 绑定别名和标签
                bindAliasAndTags(context);

                // Runs even when bindAliasAndTags returned early on a failed package lookup or
                // with no active user.
                client.subscribe(pushClientID, platformName);
            }
        } else if (action.equals(NOTIFICATION_CLICK)) {
            String content = intent.getStringExtra(MESSAGE);

            // Forwards the raw payload under the "content" extra to NotificationClickReceiver with
            // an explicit intent.
            Intent localIntent = new Intent(context, NotificationClickReceiver.class);
            localIntent.putExtra("content", content);
            context.sendBroadcast(localIntent);
            Log.d(TAG, "通知栏点击事件: " + content);
        } else if (action.equals(NOTIFICATION_MESSAGE)) {
            // Notification messages are only logged here.
            Log.d(TAG, "通知栏消息");
        } else if (action.equals(BIND_ALIAS)) {
            String alias = intent.getStringExtra(MESSAGE);

            // An empty or missing alias is skipped without creating a push client.
            if (!TextUtils.isEmpty(alias)) {
                PushClient2 client = PushClientProvider.providePushClient(context.getApplicationContext());
                client.bindAlias(alias);
                Log.e(TAG, "onReceive: 绑定推送别名"+alias );
            }
        } else if (action.equals(SET_TAGS)) {
            String[] tags = intent.getStringArrayExtra(MESSAGE);
            Log.d(TAG, "push tags: " + tags);
            // A null or empty array reaches no push client.
            if (tags != null && tags.length > 0) {
                PushClient2 client = PushClientProvider.providePushClient(context.getApplicationContext());
                client.setTag(tags);
            }
        } else {
            // Any other action is only logged.
            Log.d(TAG, "push action: " + action);
        }
    }

}
