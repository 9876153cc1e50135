/*
 * Handles the broadcast sent when a push notification is tapped: it reports the click, then brings
 * the app forward or opens the screen the push names. onReceive branches on the content extra.
 * Empty content brings the running app back to the front. "SHOW_TASK" does the same, then calls
 * finishActivityNotMain and broadcasts code 89. Any other text is parsed as JSON, whose action
 * picks the target activity through ActionEnum and its extras through buildExtras. In that JSON
 * branch, reportPushClick and cacheDailyImage run before the launch decision, and
 * finishLorreMexDelayed is scheduled after the activity starts.
 */
package com.mirelor.common.push;

import app.push.PushClientProvider;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.app.AppContext;
import com.mirelor.banner.ActionBean;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.FlashActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.main.UserMessageFrendsActivity;
import com.mirelor.R;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.study.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;

import app.api2.ApiUrls;

import dao.ActionBeanDao;

import app.analytics.SyncClient;

import app.prefs.AppSettings;

/**
 * 描述：处理推送通知被点击的类<br/>
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * Compared against Activity.getLocalClassName, the class name relative to the app package, to
     * detect that the message screen is already current; in that case nothing is launched.
     */
    public static final String SPECIAL_ACTIVITY = "user.main.UserMessageFrendsActivity";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only a JSONException from parsing the content is caught; other exceptions propagate out
        // of onReceive.
        try {
            String msg = intent.getStringExtra("content");
            // 获取内容
            String msgId = intent.getStringExtra("msg_id");
            String taskId = intent.getStringExtra("task_id");
            String sn = intent.getStringExtra("sn");
            int push_id = intent.getIntExtra("push_id", 0);

            // Feedback goes to the push service whenever either id is present, before any other
            // handling and whatever the content is.
            if (!TextUtils.isEmpty(msgId) || !TextUtils.isEmpty(taskId)) {
                // 向推送服务端反馈消息的处理结果
                PushClientProvider.providePushClient(context.getApplicationContext()).sendFeedbackMessage(context, taskId, msgId);
            }

            // A positive push_id extra stores a click record (uid taken from sn, time in whole
            // seconds) and sends a sync event; a missing extra defaults to 0 and skips both.
            if (push_id > 0) {
                Log.i("nan", "ClickEvent");
                ActionBeanDao actionBeanDao = ActionBeanDao.getInstance(context);
                ActionBean actionBean = new ActionBean();
                actionBean.setUid(sn);
                actionBean.setTime(System.currentTimeMillis() / 1000L);
                actionBean.setDeviceId(2);
                actionBean.setEvt(2);
                actionBean.setPushId(push_id);
                actionBeanDao.insertActionBean(actionBean);
                //上报点击效果
                SyncClient.sendSyncEvent(context, 2004, sn, true, false);
            }


            // Empty or missing content collapses the status bar and logs an event; the app is
            // brought forward only when AppManager reports it running in the background.
            if (TextUtils.isEmpty(msg)) {
                CommonUtils.collapseStatusBar(context);
                MobclickAgent.onEvent(context, "c3143");

                if (AppManager.getAppManager().isRunBackground()) {
                    Activity activity = AppManager.getAppManager().currentActivity();
                    Intent intent1 = new Intent();
                    // With no tracked activity, MainActivity is started fresh;
                    // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                    // activity.
                    if (activity == null) {
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.setClass(context, MainActivity.class);
                        context.startActivity(intent1);
                    } else {
                        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager == null) {
                            return;
                        }

                        // Scans up to 100 running tasks for the first whose top activity belongs
                        // to this package, moves that task to the front with home behind it,
                        // repeats the move after 4000 ms, and returns.
                        final List<RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
                        for (final RunningTaskInfo taskInfo : taskList) {
                            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);

                                // 延时再次将任务移到前台
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                                    }
                                }, 4000);

                                return;
                            }
                        }

                        // No task of this package was found, so the current activity's own class
                        // is started again from that activity with CLEAR_TOP.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.setClass(context, activity.getClass());
                        activity.startActivity(intent1);
                    }
                }
            } else if ("SHOW_TASK".equals(msg)) {
                CommonUtils.collapseStatusBar(context);
                if (AppManager.getAppManager().isRunBackground()) {
                    Activity activity = AppManager.getAppManager().currentActivity();
                    Intent intent1 = new Intent();
                    // With no tracked activity, the module router opens the main module with
                    // action_show_task_list set, and no screens are finished.
                    if(activity == null) {
                        Bundle args = new Bundle();
                        Log.e("IUBIBIB", "90 === ");
                        args.putBoolean("action_show_task_list",true);
                        ModuleRouter.getInstance(context).showActivity("main",12000,args);
                    } else {
                        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        if (activityManager == null) {
                            return;
                        }
                        final List<RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
                        for (final RunningTaskInfo taskInfo : taskList) {
                            if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                                activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);

                                // 延时再次将任务移到前台
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activityManager.moveTaskToFront(taskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                                    }
                                }, 4000);
                                Log.e("IUBIBIB", "105 === ");
                                // The same finishActivityNotMain call and code-89 broadcast also
                                // run in the fallback below and when the app is not in the
                                // background.
                                AppManager.getAppManager().finishActivityNotMain();
                                UIBroadcastReceiver.sendBroadcast(context, 89, null);
                                return;
                            }
                        }
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.setClass(context, activity.getClass());
                        activity.startActivity(intent1);

                        AppManager.getAppManager().finishActivityNotMain();
                        Log.e("IUBIBIB", "116 === ");
                        UIBroadcastReceiver.sendBroadcast(context, 89, null);
                    }
                } else {
                    AppManager.getAppManager().finishActivityNotMain();
                    Log.e("IUBIBIB", "124 === ");
                    UIBroadcastReceiver.sendBroadcast(context, 89, null);
                }
            } else {
                // Any other content must be a JSON object; a parse failure jumps to the catch and
                // nothing is launched.
                JSONObject json = new JSONObject(msg);
                AppContext ac = (AppContext) context.getApplicationContext();
                Intent intent1 = new Intent();
                String packageName = context.getPackageName();
                String activityName;

                // optInt yields 0 when push_id is absent, so buildExtras sees -1 only when the
                // payload sends it explicitly.
                int push_id1 = json.optInt("push_id");
                reportPushClick(context, json);

                cacheDailyImage(context, json);

                // optString returns an empty string for a missing action, and an empty action
                // resolves to ACTION_HOME.
                String action = json.optString("action");
                intent1.putExtras(buildExtras(action, context, push_id1));

                // When the app is running with at least one tracked activity, the target class
                // comes from the part of action before the first colon. For example, "URL:page"
                // gives "URL" and GeneralWebViewActivity, "KLN:12&subject=a" gives
                // CommonSenseMain, and "APRICOT:x" gives MainActivity. Otherwise FlashActivity
                // starts the app and the extras travel with it.
                if (ac.isRunning() && AppManager.getAppManager().getActivityCount() > 0) {// 如果app程序处于打开状态
                    Class c = MainActivity.class;
                    if (action != null) {
                        c = ActionEnum.getActionByName(action.split(":")[0]).getClazz();
                    }
                    c = (c == null) ? MainActivity.class : c;
                    activityName = c.getName();
                    intent1.setClassName(packageName, activityName);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {// 那么启动程序
                    activityName = FlashActivity.class.getName();
                    intent1.setClassName(packageName, activityName);
                }

                Activity activity = AppManager.getAppManager().currentActivity();

                // The launch is skipped when the target is the message-friends screen and that
                // screen is already current; the click was still reported and the image cached
                // above.
                if (activity != null && activityName.equals(UserMessageFrendsActivity.class.getName())
                        && activity.getLocalClassName().equals(SPECIAL_ACTIVITY)) {
                    return;
                }

                // The raw JSON is passed on as pushMessage alongside the buildExtras bundle;
                // NEW_TASK is added to any flag already set because the context is not an
                // activity.
                intent1.putExtra("pushMessage", json.toString());
                intent1.putExtra("toWhichActivity", "UserClickMessageActivity");

                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
                finishLorreMexDelayed(json, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 功能描述：收到问医生推送时，延时关闭非主界面并发送广播<br/>
     * 参数说明：<br/>
     *
     */
    private void finishLorreMexDelayed(final JSONObject object, final Context context) {

        // Runs 300 ms after the launch on a Handler bound to the calling thread; only a LORREMEX
        // action then calls finishActivityNotMain and broadcasts code 90. LORREMEX is not an
        // ActionEnum name, so when the app was running the launch went to MainActivity.
        if (object == null) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String action = object.optString("action");

                if ("LORREMEX".equals(action)) {
                    AppManager.getAppManager().finishActivityNotMain();
                    UIBroadcastReceiver.sendBroadcast(context, 90, null);
                }
            }
        },300);

    }

    /**
     * <p>上报点击统计</p>
     *
     * @param jsonObject 推送数据
     */
    private void reportPushClick(Context context, JSONObject jsonObject) {
        // Every click logs c37004 with the alert text as content, both to MobclickAgent and to
        // UserDbManager. DAILY_SIGN actions also log c37002, and WEEK_REPORT in show or action
        // also logs c37205.
        String action = jsonObject.optString("action");
        String show = jsonObject.optString("show");

        Map<String, String> categoryAttributes = new HashMap<>();
        categoryAttributes.put("content", jsonObject.optString("alert"));

        if ("DAILY_SIGN".equals(action)) {
            MobclickAgent.onEvent(context, "c37002", categoryAttributes);
            UserDbManager.getInstance(context).insertUserBehaviorNew("c37002");
        }

        if ("WEEK_REPORT".equals(show) || "WEEK_REPORT".equals(action)) {
            MobclickAgent.onEvent(context, "c37205");
            UserDbManager.getInstance(context).insertUserBehaviorNew("c37205");
        }

        MobclickAgent.onEvent(context, "c37004", categoryAttributes);
        UserDbManager.getInstance(context).insertUserBehaviorNew("c37004");

    }

    /**
     * <p>缓存打卡界面的图片地址</p>
     *
     * @param jsonObject 推送数据
     */
    private void cacheDailyImage(Context context, JSONObject jsonObject) {
        String action = jsonObject.optString("action");
        // Only a DAILY_SIGN payload with a data object and a non-empty image_url updates the
        // stored daily image; anything else leaves the setting untouched.
        if ("DAILY_SIGN".equals(action)) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return;
            }
            String imageUrl = data.optString("image_url");

            if (!TextUtils.isEmpty(imageUrl)) {
                AppSettings.getInstance(context).setDailyImage("", imageUrl);
            }
        }
    }

    /**
     * <p>构建传递给activity的 bundle</p>
     *
     * @param action 类型
     * @param context 上下文
     * @param pushId ID
     *
     * @return Bundle
     */
    private static Bundle buildExtras(String action, Context context, int pushId) {

        Bundle bundle = new Bundle();

        // 默认动作
        action = TextUtils.isEmpty(action) ? "HOME" : action;

        // The prefix branches need the colon, so a bare "SHOP" or "URL" action and any unknown
        // action produce an empty bundle.
        if (action.startsWith("APRICOT:")) {

            bundle.putString("url", ApiUrls.MIRELOR_APRICOT_URL);
            bundle.putString("xing_code", action.replace("APRICOT:", ""));
        } else if (action.startsWith("INFO:")) {

            bundle.putString("uid", action.replace("INFO:", ""));
        } else if (action.startsWith("URL:") || action.startsWith("url:")) { // 打开URL

            // Both the upper-case and lower-case prefix are stripped, so "url:page" yields the url
            // "page".
            bundle.putString("url", action.replace("URL:", "").replace("url:", ""));
            bundle.putInt("title", R.string.app_name);
        } else if (action.startsWith("KLN:")) { // 知识内容

            // Example: "KLN:42&subject=math" yields id "42" and subject "math", and the url is
            // TREASURE_CONTENT_NEW formatted with "42". "KLN:42" sets no subject, and "KLN:" alone
            // splits into one part and adds nothing.
            String[] tmp1 = action.split(":");
            if (tmp1.length >= 2) {

                String tmp = tmp1[1].trim();

                String[] arrays = tmp.split("&");

                TreasureBean bean = new TreasureBean();
                bean.setId(arrays[0]);

                if (arrays.length >= 2) {

                    String[] kvs = arrays[1].trim().split("=");
                    if (kvs.length >= 2) {
                        bean.setSubject(kvs[1]);
                    }
                }

                bundle.putParcelable("bean", bean);
                bundle.putString("from", "knowledge");

                bundle.putString("url", String.format(ApiConstants.TREASURE_CONTENT_NEW, bean.getId()));
            }

        } else if (action.startsWith("SHOP:")) { // 推送: 打开商店

            bundle.putString("url", action.replace("SHOP:", ""));
            bundle.putInt("title", R.string.app_name);
        } else if ("KL".equals(action)) { // 推送: 知识界面

            bundle.putString("TO_WHICH_FRAGMENT", "to_study_fragment");
        } else if("HOME".equals(action)) {

            // 已被医生确认
            if(pushId == -1) {
                bundle.putString("from", "doctor_confirmation");
            } else {

                // 打开首页
                bundle.putString("TO_WHICH_FRAGMENT", "to_home_fragment");
            }
        }else if("REFRESH_LIST".equals(action)) {

            // Uses the upper-case key FROM, which is distinct from the lower-case from key set by
            // the KLN and HOME branches.
            bundle.putString("FROM", "REFRESH_LIST");
        }

        return bundle;
    }
}
