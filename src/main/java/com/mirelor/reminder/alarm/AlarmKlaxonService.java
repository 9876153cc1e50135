/*
 * A service that plays the alarm ringtone through AlarmRingtonePlayer when no phone call is in
 * progress. On Android O and later it runs in the foreground. It publishes itself through a static
 * instance while alive. A call-state listener stops the service when a call state appears that
 * differs from the state recorded when playback started. A "stop" broadcast silences the player
 * but leaves the service running. onDestroy stops the player, clears the instance, and removes the
 * listener and the receiver.
 */
package com.mirelor.reminder.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mirelor.R;

import app.log.LogUtils;
import app.reminder3.AlarmRingtonePlayer;

public class AlarmKlaxonService extends Service {
    private static final String TAG = "AlarmKlaxonService";
    private TelephonyManager telephonyManager;
    // 是否处于电话状态
    private boolean isCallActive;
    // 开始播放铃声时的通话状态
    private int callStateOnStart;
    // 铃声播放器
    private AlarmRingtonePlayer player;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only between the two.
     */
    private static AlarmKlaxonService mService;
    private StopAlarmReceiver stopReceiver;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        String id = "com.mirelor";
        String name = "channel_mirelor";
        NotificationChannel chan = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        Notification notification = new NotificationCompat.Builder(this, id)
                .setOngoing(true)
                .setSmallIcon(R.drawable.s1)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(2, notification);
    }

    /**
     * Returns the running instance, or null when the service is not running.
     */
    public static AlarmKlaxonService getInstance() {
        if(mService != null)
            return mService;
        else
            return null;
    }

    public static void setAlarmKlaxonService(AlarmKlaxonService service) {
        AlarmKlaxonService.mService = service;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundNotification();
        // 获取系统服务
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If registration fails, the error is only logged; playback still works, but calls
            // will not stop the service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtils.e(TAG, "onCreate: mTelephonyManager.listen failed." + e.getMessage());
        }
        player = new AlarmRingtonePlayer(this);
        setAlarmKlaxonService(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mirelor.reminder.alarm.stop");
        stopReceiver = new StopAlarmReceiver();
        registerReceiver(stopReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
        setAlarmKlaxonService(null);
        // Listening with 0 (LISTEN_NONE) unregisters the call-state listener added in onCreate.
        telephonyManager.listen(phoneStateListener, 0);
        unregisterReceiver(stopReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果异常启动则结束服务
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // 初始化铃声播放器
        if (player == null) {
            player = new AlarmRingtonePlayer(this);
        }
        // 检测是否有电话呼入或呼出
        isCallActive = (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE);

        // 如果未处于电话状态并且未设置安静时段则播放铃声
        if (!checkCallIsUsing() && !isSuppressed()) {
            player.play(isCallActive);
            // Recorded after play starts; the listener compares later call states against this
            // value.
            callStateOnStart = telephonyManager.getCallState();
        }
        return START_STICKY;
    }

    public boolean checkCallIsUsing() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
    /**
     * <p> 名称：isSuppressed </p>
     * <p> 描述:是否设置了闹铃安静时段，有则返回True </p>
     *
     * @return true  表示设置了安静时段
     */
    private boolean isSuppressed() {
        // Always returns false, so this check never blocks playback.
        return false;
    }

    /**
     * <p> PhoneStateListener
     * <p> 电话监听器，监听通话状态
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            int realCallState = telephonyManager.getCallState();
            // 如果通话状态不是空闲，且不等于开始播放铃声时的通话状态
            if (state != TelephonyManager.CALL_STATE_IDLE && realCallState != callStateOnStart) {
                stopSelf();
            }
        }
    };

    private class StopAlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only stops playback; the service keeps running until stopSelf or an external stop.
            if ("com.mirelor.reminder.alarm.stop".equals(intent.getAction())) {
                Log.e(getClass().getName(), "--------->...");
                AlarmKlaxonService.this.player.stop();
            }
        }
    }
}
