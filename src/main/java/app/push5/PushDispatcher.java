/*
 * Takes a push payload as a JSON string and lets each registered module handle it in turn. It then
 * either shows a notification or opens a page directly. For SYNC messages that arrive while the
 * app is in the background, it also starts a sync for the matching user. One shared instance is
 * bound to the application context, and malformed JSON is logged and otherwise ignored.
 */
package app.push5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.StringUtils;
import app.util.PageJumper;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.user.db.bean.User;

import app.prefs.AppSettings;
import app.router2.AppModule;
import app.log.LogUtils;
import app.analytics.SyncClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息分发器
 */
public class PushDispatcher {
    private Context context;
    private AppContext appContext;
    private static PushDispatcher sSingleton;
    private String userSn;

    private PushDispatcher(Context context) {
        this.context = context;
        this.appContext = (AppContext) context.getApplicationContext();
        this.userSn = appContext.getActiveUser().getSn();
    }

    /**
     * 通知监测项目更新
     */
    private void broadcastShow(String show) {
        if (TextUtils.isEmpty(show)) return;
        //广播更新之前，先保存显示标记
        AppSettings appSettings = AppSettings.getInstance(context);
        // The flag key is "<user sn>_<show>"; for example, user "u1" and show "WEEK" give
        // "u1_WEEK". It is saved before the broadcast, so receivers find it already set.
        appSettings.saveBooleanValue(appContext.getActiveUser().getSn() + "_" + show, true);

        Bundle bundle = new Bundle();
        bundle.putString("show", show);
        UIBroadcastReceiver.sendBroadcast(context, 57, bundle);
    }

    public static PushDispatcher getInstance(Context context) {
        // Locking on the class means concurrent first calls create only one instance. Contexts
        // passed on later calls are ignored.
        synchronized (PushDispatcher.class) {
            if (sSingleton == null)
                sSingleton = new PushDispatcher(context.getApplicationContext());
        }
        return sSingleton;
    }

    /**
     * 通过数据模块分发消息并处理
     */
    public void dispatch(String content) {
        dispatch(content, false);
    }

    public void dispatch(String content, boolean show){
        dispatch(content, show, null, null);
    }

    public void dispatch(String content, boolean show, String msgId, String taskId) {
        if (TextUtils.isEmpty(content)) return;
        if (context == null) return;

        try {
            JSONObject json = new JSONObject(content);

            String modName = json.optString("mirelor.noti.modname");
            AppContext appContext = (AppContext) context.getApplicationContext();
            int pushId = json.optInt("push_id");
            // This runs before any module sees the message, so the flag and broadcast happen even
            // when a module intercepts it.
            broadcastShow(json.optString("show"));
            // 一些模块会拦截消息，任何一个模块拦截后，后面的模块不再处理。
            for (AppModule mod : appContext.getMods()) {
                // Returning true stops the loop, and later modules do not receive the message. The
                // notification or page jump below still happens.
                if (mod.onReceiveMessage(context, modName, json)) {
                    break;
                }
            }

            boolean inBackground = AppManager.getAppManager().isRunBackground();

            // When show is true a notification is posted; when false, the app jumps straight to
            // the page for the message's action.
            if (show) {
                String sn = appContext.getActiveUser().getSn();
                NotificationHelper.sendNotification(context, 0, json, msgId, taskId, pushId, sn);
            } else {
                PageJumper.jumpActivity(json.optString("action"), context, pushId, content);
            }

            if (inBackground && "SYNC".equals(json.optString("action"))) {
                String jsonSn = json.optString("sn");
                User user = appContext.getActiveUser();
                // The sync runs only when the message's sn names the active user; otherwise the
                // method returns without syncing.
                if (StringUtils.isEmpty(jsonSn) || !jsonSn.equals(user.getSn())) {
                    return;
                }
                SyncClient.sendSyncEvent(context, 5011, user.getSn(), true, false);
            }

        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }

}
