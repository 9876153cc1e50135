/*
 * Shows an ongoing notification whose custom view has five tappable areas, and handles taps on
 * them. Each area sends a broadcast with ACTION_COMMONLY_USED and a button id extra. The receiver
 * registered in the private constructor gets that broadcast, brings MainActivity forward first
 * when the app is in the background, and then calls handleAction. handleAction switches a MainTabs
 * tab, opens a routed screen or contacts customer service. One shared instance from getInstance
 * holds the context, the receiver and the last found MainTabs, and unregisterReceiver detaches the
 * receiver.
 */
package com.mirelor.common.utils.notify;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import app.main.MainTabs;

import app.util.ToastUtil;
import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.main.ui.MainActivity;

import app.navigation.ActivityNavigator;
import app.router.ModuleRouter;

import java.util.List;

/**
 * 主页内进入某些页面
 */
public class NotificationCommonlyUsed {
    /**
     * Every showNotify call posts under this same id, so a repeat call replaces the notification
     * instead of adding another.
     */
    private static final int notifyId = 1022;

    /**
     * Created by the first getInstance call, which keeps that call's context for its lifetime.
     */
    private static NotificationCommonlyUsed countdownNotificationUtils;
    /**
     * 主界面
     */
    public static final int BUTTON_ICON_ID = 1;
    /**
     * 记录血糖
     */
    public static final int BUTTON_TITLE_ID = 2;
    /**
     * 糖护士测量
     */
    public static final int BUTTON_CONTENT_ID = 3;
    /**
     * 看数据
     */
    public static final int LOOK_DATA = 4;
    /**
     * 使用帮助
     */
    public static final int ACTION_CODE_5 = 5;
    /**
     * Extra key for the button id; handleAction reads it with a default of 0, which does nothing.
     */
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * 主界面的ACTION
     */
    public static final String ACTION_COMMONLY_USED = "com.mirelor.action.COMMONLY_USED";
    /**
     * Registered on the stored context by the constructor; unregisterReceiver removes it from that
     * same context.
     */
    public ButtonBroadcastReceiver buttonReceiver;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Set only by findMainActivity, and null whenever no matching activity is in AppManager's
     * list.
     */
    private MainTabs mainTabs;

    private NotificationCommonlyUsed(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        initButtonReceiver();
        findMainActivity();
    }

    /**
     * Handles only ACTION_COMMONLY_USED. Ids 1 and 4 switch to tab 0 or 1 of the found MainTabs,
     * ids 2 and 3 open screens by numeric code, and id 5 contacts customer service. Any other id
     * falls through the switch and does nothing.
     */
    private void handleAction(Intent intent) {
        if (intent.getAction().equals(ACTION_COMMONLY_USED)) {
            int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
            switch (buttonId) {
                case 0:
                    break;
                case LOOK_DATA:
                    // MainActivity is looked up again on each click; if it is not found, no tab is
                    // switched.
                    findMainActivity();
                    AppManager.getAppManager().popMainActivity();
                    if (mainTabs != null) {
                        mainTabs.setCurrentTab(1);
                        ToastUtil.ToastMessage(context,"看数据");
                    } else {
                        findMainActivity();
                    }
                    break;
                case ACTION_CODE_5:
                    //启动联系客服
                    ToastUtil.ToastMessage(context,"使用帮助");
                    contactCustomerService();
                    break;
                case BUTTON_CONTENT_ID:
                    ToastUtil.ToastMessage(context,"糖护士测量");
                    ModuleRouter.getInstance(context).showActivity(5002);
                    break;
                case BUTTON_TITLE_ID:
                    ToastUtil.ToastMessage(context,"记录血糖");
                    ActivityNavigator.getInstance(context).showActivity(5001);
                    break;
                case BUTTON_ICON_ID:
                    findMainActivity();
                    AppManager.getAppManager().popMainActivity();
                    if (mainTabs != null) {
                        mainTabs.setCurrentTab(0);
                        ToastUtil.ToastMessage(context,"主界面");
                    } else {
                        findMainActivity();
                    }
                    break;
            }
        }
    }

    /**
     * Clears mainTabs first so a stale reference is never kept. It then scans every tracked
     * activity, and a match must be exactly MainActivity, not a subclass, and also implement
     * MainTabs. If several match, the last one in the list wins.
     */
    private void findMainActivity(){
        mainTabs = null;
        List<Activity> activitys = AppManager.getAppManager().getActivity();
        if(activitys != null && !activitys.isEmpty()){
            for(Activity activity : activitys){
                if(activity.getClass().equals(MainActivity.class) && activity instanceof MainTabs){
                    mainTabs = (MainTabs)activity;
                }
            }
        }
    }

    /**
     * 联系客服
     */
    private void contactCustomerService() {
        // With no network a short toast is shown and the customer service call is skipped.
        if (!CommonUtils.isNetworkConnected(context)) {
            ToastUtils2.showToast(context, R.string.no_network_toast, Toast.LENGTH_SHORT);
            return;
        }
        //启动联系客服
        CommonUtils.zhiCustomerService((AppContext) context.getApplicationContext());
    }


    /**
     * A null context throws at once. The lock is the passed-in context object, and once the
     * instance exists, contexts from later calls are ignored.
     */
    public static NotificationCommonlyUsed getInstance(Context context) {
        if(context == null){
            throw new IllegalStateException("NotificationCommonlyUsed context == null");
        }
        synchronized (context) {
            if (countdownNotificationUtils == null) {
                countdownNotificationUtils = new NotificationCommonlyUsed(context);
            }
            return countdownNotificationUtils;
        }
    }

    /**
     * 获取点击通知栏后跳转activity的intent
     */
    public PendingIntent getDefalutIntent(int flag) {
        // Wraps an empty Intent with request code 758; flag goes to PendingIntent.getActivity
        // unchanged, and showNotify passes 16.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 758,
                new Intent(), flag);
        return pendingIntent;
    }

    /**
     * Filters on ACTION_COMMONLY_USED only, so the buttons in showNotify are the broadcasts this
     * receiver handles.
     */
    public void initButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COMMONLY_USED);
        context.registerReceiver(buttonReceiver, intentFilter);
    }

    public void showNotify() {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_commonly_used_remote_views);
        remoteViews.setImageViewResource(R.id.buttonIcon, R.drawable.mirelor_logo);
        remoteViews.setTextViewText(R.id.buttonTitle, "＊＊＊记录血糖＊＊＊");
        remoteViews.setTextViewText(R.id.buttonContent, "＝＝＝糖护士测量＝＝＝");
        remoteViews.setTextViewText(R.id.buttonLookData, "＃＃＃看数据＃＃＃");
        // One Intent is reused and its extra is rewritten before each getBroadcast. Android
        // compares PendingIntents by action and request code but not extras, so the distinct codes
        // 753 to 757 keep them apart. With one shared code, FLAG_UPDATE_CURRENT would give every
        // button the last id, 5.
        Intent intent = new Intent(ACTION_COMMONLY_USED);
        intent.putExtra(INTENT_BUTTONID_TAG, BUTTON_ICON_ID);
        PendingIntent intent_icon = PendingIntent.getBroadcast(context, 753, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonIcon, intent_icon);

        intent.putExtra(INTENT_BUTTONID_TAG, BUTTON_TITLE_ID);
        PendingIntent intent_title = PendingIntent.getBroadcast(context, 754, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonTitle, intent_title);

        intent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CONTENT_ID);
        PendingIntent intent_content = PendingIntent.getBroadcast(context, 755, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonContent, intent_content);

        intent.putExtra(INTENT_BUTTONID_TAG, LOOK_DATA);
        PendingIntent intent_look_data = PendingIntent.getBroadcast(context, 756, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonLookData, intent_look_data);

        intent.putExtra(INTENT_BUTTONID_TAG, ACTION_CODE_5);
        PendingIntent intent_what_is_this = PendingIntent.getBroadcast(context, 757, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.buttonUsageHelp, intent_what_is_this);

        NotificationCompat.Builder build = new NotificationCompat.Builder(context);
        // setOngoing keeps the notification pinned, and tapping outside the buttons fires the
        // empty intent from getDefalutIntent.
        build.setContent(remoteViews)
                .setContentIntent(getDefalutIntent(16))
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setTicker("常用功能")// 设置在状态栏显示的提示文字
                .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
                .setOngoing(true)//加了这句之后，表示常驻通知栏
                .setSmallIcon(R.drawable.mirelor_logo);
        // The same RemoteViews is used for both the collapsed and the expanded view.
        Notification notification = build.build();

        //展开后的视图
        notification.bigContentView = remoteViews;
        notificationManager.notify(notifyId, notification);
    }

    /**
     * 注销广播
     */
    public void unregisterReceiver() {
        // The null check covers a receiver that was never created; otherwise it is removed from
        // the context it was registered on.
        if (buttonReceiver != null) {
            context.unregisterReceiver(buttonReceiver);
        }
    }

    /**
     * Non-static inner class, so it can call handleAction and reach the outer instance's context.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            long delayMillis = 0;

            // When AppManager reports the app is in the background, MainActivity is started with
            // FLAG_ACTIVITY_NEW_TASK, which a receiver's context needs. handleAction then waits
            // 1500 ms, which gives the activity time to start so findMainActivity can find it.
            if(AppManager.getAppManager().isRunBackground()){
                final Intent mainIntent = new Intent();
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.setClass(context, MainActivity.class);
                context.startActivity(mainIntent);
                delayMillis = 1500;
            }

            if(delayMillis > 0){
                // Handler() binds to the looper of the thread running onReceive, so the delayed
                // handleAction runs on that thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAction(intent);
                    }
                }, delayMillis);
            }else {
                handleAction(intent);
            }

            //收起状态栏
            CommonUtils.collapseStatusBar(NotificationCommonlyUsed.this.context);
        }
    }


}
