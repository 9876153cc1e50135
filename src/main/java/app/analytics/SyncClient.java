/*
 * Starts SyncService with an action intent whose "sync2.requestparam" extra carries a
 * SyncRequestParam holding the event id, user id, a worker flag and an optional Bundle.
 * sendSyncEvent sends worker=false with onlyModify and forceSync flags, which SyncHandler reads
 * back under the same keys. sendWorkEvent and setNotificationEvent send worker=true, with either a
 * caller bundle or a data point, time and value. Any failure to start the service is logged and
 * not rethrown.
 */
package app.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.log.LogUtils;

import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.sync.SyncRequestParam;
import com.mirelor.sync.SyncService;

/**
 * 同步客户端类，用于向{@link SyncService }发送事件，以通知不同的同步事件的发生
 */
public class SyncClient {
    // 同步所有数据的事件
    public static final int EVENT_SYNC_ALL = 1;

    // 应用开始运行事件
    public static final int EVENT_APPLICATION_BECOME_ACTIVE = 2;
    // 应用进入后台事件
    public static final int EVENT_APPLICATION_ENTER_BACKGROUND = 3;

    /**
     * Event ids run from 1 to 8; SyncHandler and SyncWorkHandler ignore id 0.
     */
    public static final int EVENT_FRIENDS_LIST = 4;

    public static final int EVENT_INFO = 5;

    public static final int USER_BEHAVIOR_UPLOAD = 8;

    /**
     * 用户行为事件
     */
    public static final int EVENT_USER_BEHAVOIR = 6;

    public static final int USER_DO_PUSH_SAVE_USERMOD = 7;

    private static final String TAG = "SyncClient";

    /**
     * 启动同步服务
     */
    private static void startSyncService(Context context, int eventTag, boolean isWorker, String userSn, Bundle extra) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction("com.mirelor.sync2.DO_ACTION");
        // The param object comes from getInstance and is filled in place before it is put in the
        // intent.
        SyncRequestParam param = SyncRequestParam.getInstance();
        param.setEventId(eventTag);
        param.setUserSn(userSn);
        param.setWorker(isWorker);
        // A null extra leaves the param's extra as it was.
        if (extra != null) {
            param.setExtraParam(extra);
        }
        intent.putExtra("sync2.requestparam", param);
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendEvent: startService failed." + e.getMessage());
        }
    }

    /**
     * 发送同步事件
     * 
     * @param context 上下文对象
     * @param eventTag 事件标记
     * @param userSn 用户标识
     * @param onlyModify 是否只同步更新过的数据
     * @param forceSync 是否强制同步
     */
    public static void sendSyncEvent(Context context, int eventTag, String userSn, boolean onlyModify, boolean forceSync) {
        Bundle extra = new Bundle();
        extra.putBoolean("onlyModify", onlyModify);
        extra.putBoolean("forceSync", forceSync);
        startSyncService(context, eventTag, false, userSn, extra);
    }

    public static void sendWorkEvent(Context context, int eventTag, String userSn, Bundle bundle) {
        startSyncService(context, eventTag, true, userSn, bundle);

    }

    public static void setNotificationEvent(Context context, int eventTag, String userSn, TimePoint point, float value,
            long time) {

        Bundle extra = new Bundle();
        // point must be non-null, because its id is read here.
        extra.putInt("dataPoint", point.getPointId());
        extra.putLong("dataTime", time);
        extra.putFloat("dataValue", value);
        startSyncService(context, eventTag, true, userSn, extra);
    }
}
