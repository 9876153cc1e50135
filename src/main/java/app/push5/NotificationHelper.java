/*
 * Builds and posts a status-bar notification for a push message held as JSON, then records
 * analytics events and local behaviour logs for it. The title and text come from the "title" and
 * "alert" fields. Tapping the notification broadcasts to NotificationClickReceiver, carrying the
 * message JSON and its ids as extras. On Android O and later, a low-importance channel is
 * registered and the notification is bound to it.
 */
package app.push5;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mirelor.R;
import com.mirelor.common.push.NotificationClickReceiver;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import app.database.UserDbManager;

public class NotificationHelper {
    /**
     * Description, id and name of the notification channel registered on Android O and later.
     */
    private static String channel_des = "mirelor_channel_for_notification";
    private static String channel_id = "com.mirelor";
    private static String channel_name = "channel_mirelor";

    /**
     * 发送消息提示，提醒用户点击查看信息内容
     */
    public static void sendNotification(Context context, int credits, JSONObject json, String msgId, String taskId, int pushId, String sn) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_mirelor_icon_white;
        // optString gives an empty string for a missing key and the text "null" for a JSON null,
        // so the check below treats both as "no title".
        String msgText = json.optString("alert");
        String msgTitle = json.optString("title");
        // For example, with no title and alert "Hello", the title becomes "Hello" and the text
        // becomes the notification_message string resource.
        if (TextUtils.isEmpty(msgTitle) || "null".equals(msgTitle)) {
            // 没有标题时，用消息内容作标题，默认文字作内容
            msgTitle = msgText;
            msgText = context.getString(R.string.notification_message);
        }
        notification.tickerText = msgText;
        notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent clickIntent = new Intent(context, NotificationClickReceiver.class);
        clickIntent.putExtra("content", json.toString());
        clickIntent.putExtra("msg_id", msgId);
        clickIntent.putExtra("task_id", taskId);
        clickIntent.putExtra("push_id", pushId);
        clickIntent.putExtra("sn", sn);
        // The request code is fixed at 1111 and used with FLAG_UPDATE_CURRENT. A later push reuses
        // the same PendingIntent and overwrites its extras, so a click delivers the latest
        // message's data.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 1111, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Registering the channel on every call is allowed. If a channel with this id already
        // exists, its importance is kept and only its name and description are updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(channel_des);
            channel.enableLights(true);
            mNotificationManager.createNotificationChannel(channel);

            // Only this branch sets a large icon and the channel id, and the channel id is
            // required for posting on O and later.
            builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_mirelor_icon_white)
                    .setTicker(msgText)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_mirelor_icon_white))
                    .setContentTitle(msgTitle)
                    .setContentText(msgText)
                    .setAutoCancel(true)
                    .setChannelId(channel_id)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(contentIntent);
        } else {
            builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.ic_mirelor_icon_white)
                    .setTicker(msgText)
                    .setAutoCancel(true)
                    .setContentTitle(msgTitle)
                    .setContentText(msgText)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(contentIntent);
        }



        Notification builtNotification = builder.build();
        try {
            // The id is always 1111, so each new push replaces the previous notification instead
            // of adding another. Any exception from notify is only printed.
            mNotificationManager.notify(1111, builtNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The extra events are recorded only for specific action or show values. The c37003 event
        // below is recorded for every call.
        String action = json.optString("action");
        if ("DAILY_SIGN".equals(action)) {
            MobclickAgent.onEvent(context, "c37001");
            //记录行为日志
            UserDbManager.getInstance(context).insertUserBehaviorNew("c37001");
        }

        if ("WEEK_REPORT".equals(json.optString("show")) || "WEEK_REPORT".equals(action)) {
            //用户跟踪
            MobclickAgent.onEvent(context, "c37204");
            UserDbManager.getInstance(context).insertUserBehaviorNew("c37204");
        }
        //用户跟踪,记录行为，显示通知栏的数量
        MobclickAgent.onEvent(context, "c37003");
        //记录行为日志
        UserDbManager.getInstance(context).insertUserBehaviorNew("c37003");
    }
}
