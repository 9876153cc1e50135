/*
 * Reacts to headset plug events and to two app-defined device state broadcasts by showing or
 * dismissing a floating overlay, posting or cancelling a "communicating" notification, and opening
 * the test screen. A headset insertion while no DeviceService instance exists starts that service
 * and may add the overlay. A device state broadcast first removes any overlay; then, unless a
 * test-related screen is on top, it maps the state ordinal to an enum and picks an action.
 * plugView and plugViewShown carry the overlay from one broadcast to the next, and the static
 * taskStateCallBack lets other code mark a test as started from a task.
 */
package com.mirelor.sync;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.StringUtils;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import data.listener.TimePointSource;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.device.DeviceService;
import com.mirelor.device.spug.SPUGState;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.main.ui.FlashActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.R;

import app.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSettings;

/**
 * 插入耳机监听
 *
 */
public class PlugReceiver extends BroadcastReceiver {

    private final static String TAG = "PlugReceiver";

	/**
	 * Overlay currently attached to the window manager, or null; every removal path nulls it after
	 * removeView, so a later dismissal does nothing.
	 */
	private View plugView;
	/**
	 * Set true only after addView returns normally; each removal path checks it and clears it
	 * before calling removeView, so a second tap or a later broadcast never removes the same view
	 * twice.
	 */
	private boolean plugViewShown;
    /**
     * Static, so it is shared by every receiver instance and outlives any one broadcast; it is set
     * through setTaskStateCallBack and read only in startTestActivity.
     */
    private static TimePointSource taskStateCallBack;
    /**
     * The same id is passed to notify and to cancel, so cancelNotification removes exactly the
     * notification that showNotification posted.
     */
    private static final int CONNECTING_ID = 1100;

	private void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(CONNECTING_ID);
    }

	private void showNotification(Context context) {
        // Without RECORD_AUDIO permission no notification is posted; instead the UI is told
        // through a broadcast with code 133, and the method returns.
        if(!CommonUtils.isPermissionsGranted(context, "android.permission.RECORD_AUDIO")){
            UIBroadcastReceiver.sendBroadcast(context, 133, null);
            return;
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = R.drawable.connect_icon;
        notification.tickerText = context.getResources().getString(R.string.communicating);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The posted notification shows the app name as title and the communicating string as
        // text; FLAG_AUTO_CANCEL lets a tap dismiss it.
        Notification noti = new Notification.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.connect_icon)
                .setTicker(context.getResources().getString(R.string.communicating))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.communicating))
                .build();
        noti.flags |= Notification.FLAG_AUTO_CANCEL;

        // A failure to post is printed and swallowed, so handling of the broadcast still
        // completes.
        try {
            nm.notify(CONNECTING_ID, noti);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the foreground task's top activity is a test-related screen, so that state
     * broadcasts do not open another test screen over it. A match needs the class name to end with
     * one of the listed names, and TestActivity is listed only while TestActivity.getTEST_FINISH()
     * is false.
     */
    private boolean isInTestScreen(Context context) {
        ArrayList<String> activityList = new ArrayList<>();
        if(!TestActivity.getTEST_FINISH()) {
           activityList.add("com.mirelor.data.test.TestActivity");
        }
        activityList.add("com.mirelor.data.test.TestResultActivity");
        activityList.add("com.mirelor.data.test.TestCompareActivity");
        activityList.add("com.mirelor.data.guess.GuessActivity");
        activityList.add("com.mirelor.settings.main.SettingCompatibilityTest");
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // No activity manager, no running task, a null top activity or an empty class name all
        // count as not in a test screen, so the broadcast proceeds.
        if (activityManager == null) {
            return false;
        }

        if (activityManager.getRunningTasks(1).isEmpty()) {
            return false;
        }

        List<ActivityManager.RunningTaskInfo> detailRunningTasks = activityManager.getRunningTasks(1);
        if (detailRunningTasks.size() > 0) {
            ActivityManager.RunningTaskInfo task = detailRunningTasks.get(0);
            ComponentName cn = task.topActivity;
            if (cn == null) {
                return false;
            }
            
            String className = cn.getClassName();
            if(StringUtils.isEmpty(className)){
            	return false;
            }

            // Example: a top class of "com.mirelor.data.test.TestResultActivity" ends with the
            // second entry, so true is returned and onReceive returns without acting.
            for(String s : activityList) {
            	if (className.endsWith(s)) {
            		Log.i("DeviceTestReceiver" , "In test screen");
            		return true;
            	}
            }

        }

        return false;
    }

    /**
     * Builds a full-width overlay that wraps its content's height and is anchored at the top-left
     * corner with x and y 0. It is added through the application context's window manager, so it
     * is not attached to any activity window.
     */
    private void showOutPlugView(Context context) {

        final WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = 2621696;
        params.type = 2010;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.format = 1;
        params.x = 0;
        params.y = 0;

        // Each call re-inflates the layout and replaces the plugView reference.
        plugView = LayoutInflater.from(context).inflate(R.layout.plug_receiver_plug_view, null);
        plugView.setBackgroundResource(R.drawable.common_round_corner_background);

        final TextView hintText = (TextView) plugView.findViewById(R.id.brief_view);
        CheckBox autoCheck = (CheckBox) plugView.findViewById(R.id.auto_check);
        // The checkbox shows the hint only while checked and stores the choice as the auto-link
        // setting. While that setting is true, onReceive skips its headset branch entirely, so
        // later insertions neither start the service nor show the overlay.
        autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i(TAG, "isChecked = " + isChecked);
                if (isChecked) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.INVISIBLE);
                }
                AppSettings.getInstance(context).setAutoLink(isChecked);
            }
        });

        // The first button only dismisses the overlay, using the same clear-flag, remove, then
        // null sequence as the other removal paths.
        plugView.findViewById(R.id.plug_receiver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plugView != null && plugViewShown) {
                    plugViewShown = false;
                    try {
                        WindowManager wm =(WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(plugView);
                    } catch (Exception e){
                        LogUtils.printThrowable(e);
                    }
                    plugView = null;
                }
            }
        });

        // The second button dismisses the overlay and then opens MainActivity with launch_test
        // set; FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-Activity
        // context.
        plugView.findViewById(R.id.plug_receiver_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plugView != null && plugViewShown) {
                    plugViewShown = false;
                    try {
                        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(plugView);
                    } catch (Exception e){
                        LogUtils.printThrowable(e);
                    }
                    plugView = null;
                }
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("launch_test", true);
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
            }
        });

        // plugViewShown becomes true only if addView succeeds; on failure the error is logged and
        // the flag is left unchanged.
        try {
            wm.addView(plugView, params);
            plugViewShown = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "showOutPlugView: wm.addView failed." + e.getMessage());
        }
    }

    /**
     * Opens TestActivity in a new task. test_ua is true when the SPUG broadcast triggered the call
     * and false when the device broadcast did.
     */
    private void startTestActivity(Context context, boolean isSPUG) {
        Intent i = new Intent(context, TestActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("test_ua", isSPUG);
        // When the callback reports a task in progress, the extras also carry from_task and the
        // task's point id, and DataOperationActivity is finished before the test screen is
        // started.
        if(taskStateCallBack != null) {
            boolean isPerformTask = taskStateCallBack.isPerformTask();
            // 如果是从任务跳转进去
            if(isPerformTask){
                Bundle bundle = new Bundle();
                TimePoint point = taskStateCallBack.getTimePoint();
                bundle.putBoolean("from_task", isPerformTask);
                bundle.putInt("point_id", point.getPointId());
                bundle.putBoolean("test_ua", isSPUG);
                i.putExtras(bundle);
                AppManager.getAppManager().finishActivity(DataOperationActivity.class);
            }
        }
        context.startActivity(i);
    }

    /**
     * Replaces the callback shared by all instances; with null, startTestActivity adds no task
     * extras.
     */
    public static void setTaskStateCallBack(TimePointSource callBack){
        PlugReceiver.taskStateCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This branch runs only while DeviceService has no instance. With the service running,
        // ACTION_HEADSET_PLUG matches neither later branch and is ignored.
        if (DeviceService.getInstance() == null && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
            Log.i("DeviceTestReceiver", "Get event when service stop: " + intent);

        	// With auto-link enabled, the whole plug and unplug handling is skipped, including
        	// overlay removal.
        	if(!AppSettings.getInstance(context).getAutoLink())
        	{
        		// Missing extras default to 0, which takes the removal path like an unplug.
        		int state = intent.getIntExtra("state", 0);
        		int microphone = intent.getIntExtra("microphone", 0);

        		// Example: state 1 with microphone 1 counts as an inserted headset with a
        		// microphone; state 1 with microphone 0 goes to the removal branch.
        		if (state != 0 && microphone == 1) {
        			Log.i("DeviceTestReceiver", "Headset inserted");
        			try {
        				// The service is started first. If that throws, the overlay step is
        				// skipped and the error is logged.
        				DeviceService.startService(context, true, "Mirelor");
        				// The overlay is skipped only while FlashActivity is the current activity;
        				// when there is no current activity it is shown.
        				if(AppManager.getAppManager() != null) {
                            if (AppManager.getAppManager().currentActivity() == null
                                    || !(AppManager.getAppManager().currentActivity() instanceof FlashActivity)) {
                                showOutPlugView(context);
                            }
                        }
        			} catch (Exception e) {
        				LogUtils.printThrowable(e);
        			}
        		} else {
        			Log.i("DeviceTestReceiver", "Headset removed");
        			if (plugView != null && plugViewShown) {
        				plugViewShown = false;
        				try {
                            WindowManager wm =(WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                            wm.removeView(plugView);
                        } catch (Exception e){
                            LogUtils.printThrowable(e);
                        }
        				plugView = null;
        			}
        		}
        	}
        } else if (intent.getAction().equals("com.mirelor.onlytest.device.STATE_CHANGED")) {
            Log.i("DeviceTestReceiver", "Get event when service running: " + intent);
            if (plugView != null && plugViewShown) {
                plugViewShown = false;
                try {
                    WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.removeView(plugView);
                } catch (Exception e){
                    LogUtils.printThrowable(e);
                }
                plugView = null;
            }
            
            if(isInTestScreen(context)) {
            	return;
            }
            
            // The extra is an ordinal of DeviceService.DeviceState. A missing extra defaults to
            // NOT_INSERTED, which no case below lists, so only the notification is cancelled; an
            // out-of-range value is ignored.
            int mState = intent.getIntExtra("state", DeviceService.DeviceState.NOT_INSERTED.ordinal());
            DeviceService.DeviceState[] deviceStates = DeviceService.DeviceState.values();
            if (mState < 0 || mState >= deviceStates.length) {
                return;
            }
            DeviceService.DeviceState s = deviceStates[mState];
            
            Log.e("IUHONONOJN", "76 : s = "+ s);

            switch (s) {
                case COMMUNICATING:
                    showNotification(context);
                    break;
                // Timeout states cancel the notification and, unless the conditional break fires,
                // fall through with no break of their own into the cases that open TestActivity.
                case TIMEOUT_UPDATE:
                case TEST_TIME_OUT:
                    cancelNotification(context);
                    DeviceService inst = DeviceService.getInstance();
                    // 仅在没有服务或已插入试纸时继续进入测试
                    if (inst != null && inst.g_eMirelorState != DeviceService.DeviceState.TEST_PAPER_INSERTED)
                        break;
                case DEVICE_CHECK_FINISH:
                case START_TEST:
                case TEST_PAPER_INSERTED:
                case TEST_FINISH:
                case NEED_CALIBRATE:
                case OLD_TEST_PAPER_INSERTED:
            	case TEMPERATURE_HIGH_ERROR:
            	case TEMPERATURE_LOW_ERROR:
            	case VOLTAGE_LOW:
                    // Opens the non-SPUG test screen and then removes the communicating
                    // notification.
                    startTestActivity(context, false);
                    cancelNotification(context);
                    break;
                default:
                    cancelNotification(context);
                    break;
            }
        } else if ("com.mirelor.onlytest.spug.STATE_CHANGED".equals(intent.getAction())) {
            // The same ordinal mapping is used for SPUGState, and its default DEVICE_DETACHED is
            // not listed below, so a missing extra does nothing. Unlike the device branch, the
            // range check comes before the test-screen check, and there is no overlay or
            // notification handling.
            int mState = intent.getIntExtra("state", SPUGState.DEVICE_DETACHED.ordinal());
            SPUGState[] spugStates = SPUGState.values();
            if (mState < 0 || mState >= spugStates.length) {
                return;
            }
            SPUGState s = spugStates[mState];
            if(isInTestScreen(context)) {
                return;
            }
            // Only these states open TestActivity with test_ua true; every other SPUG state leaves
            // the switch with no action.
            switch (s) {
                case TEST_PAPER_INSERTED:
                case TEST_START:
                case TEST_COUNT_DOWN:
                case TEST_RESULT:
                case ERROR_1:
                case ERROR_2:
                case ERROR_3:
                case ERROR_4:
                case ERROR_6:
                case ERROR_8:
                    startTestActivity(context, true);
                    break;
            }
        }
    }

}
