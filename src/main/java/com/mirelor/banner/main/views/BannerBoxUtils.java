/*
 * Decides whether the home screen shows a server banner or the sugar solution guide; both are
 * requested as UI broadcasts. loadBoxData records install day and today as yyyyMMdd integers in
 * static fields, which showSugarSolutionGuide depends on, so it must run first. On the day after
 * install, it may request the guide without contacting the server. Otherwise it fetches the need
 * list and passes the first item to showBannerBox. That method checks the time window, total count
 * and hour interval against a single record stored in settings, rewrites the record after each
 * show, and falls back to the guide on every refusal.
 */
package com.mirelor.banner.main.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;
import app.util.DateUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDbManager;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.json.GsonParser;

/**
 * <p>描述：首页Banner展示弹框 及 降糖方案</p>
 */
public class BannerBoxUtils {

    private static final String TAG = "BannerBoxUtils";

    /** 用户最大显示次数 */
    private static final int MAX_PROMPT_NUMBER = 2;

    /**
     * Both are 0 until loadBoxData runs, so they compare equal and the guide stays suppressed.
     */
    private static int userInstallDay;
    private static int currentDay;

    /** 显示弹框 **/
    private static void showBannerBox(BannerItem bannerItem, Context context) {

        if (bannerItem == null || context == null) {
            Log.e(TAG, "bannerItem == null || context == null");
            return;
        }

        // 当前时间是否在start - end时间段内
        long current = System.currentTimeMillis();
        // Both bounds are compared against the millisecond clock; an item outside the window
        // yields the guide instead.
        if (bannerItem.get_start() > current || bannerItem.get_end() < current) {
            Log.i(TAG, "\u4e0d\u5728\u663e\u793a\u65f6\u95f4\u6bb5\u5185");
            showSugarSolutionGuide(context);
            return;
        }

        // 总可显示次数
        int promptTotal = bannerItem.getTotal_times();
        // 总功显示次数为0 不显示
        if (promptTotal <= 0) {
            Log.i(TAG, "\u53ef\u663e\u793a\u6b21\u6570\u4e3a0");
            showSugarSolutionGuide(context);
            return;
        }

        AppSettings settings = AppSettings.getInstance(context);
        String jsonString = settings.getBoxData();
        Log.d(TAG, "\u5f97\u5230\u672c\u5730\u6570\u636e - " + jsonString);
        // An unreadable or empty stored record becomes a new BannerItem, so the code below needs
        // no null checks.
        BannerItem localItem = new GsonParser().fromJson(jsonString, BannerItem.class);
        if (localItem == null) // 转换失败
        {
            localItem = new BannerItem();
        }

        // 本地均无数据 或者 与返回数据不一致
        if (localItem.get_id() != bannerItem.get_id()) {
            // 发送显示
            sendShowBannerBroadcast(context, bannerItem);
            bannerItem.setLast_show(System.currentTimeMillis());
            bannerItem.setShowed_count(1);
            // 替换本地
            settings.setBoxData(new GsonParser().toJson(bannerItem));
            Log.i(TAG, "\u672c\u5730\u65e0\u6b64\u6761\u6570\u636e \u76f4\u63a5\u663e\u793a \u66f4\u65b0\u6570\u636e - " + new GsonParser().toJson(bannerItem));
            return;
        }

        // 数据一致
        // 获取已展示次数
        int showedCount = localItem.getShowed_count();
        // 展示次数达到上限
        if (showedCount >= promptTotal) {
            Log.i(TAG, "\u8fbe\u5230\u603b\u6b21\u6570 \u4e0d\u663e\u793a");
            showSugarSolutionGuide(context);
            return;
        }

        // 上一次显示的时间
        long lastShow = localItem.getLast_show();
        // Integer division truncates to whole hours: 5,400,000 ms elapsed gives 1, so an interval
        // of 2 still blocks the banner.
        long intervalHour = (System.currentTimeMillis() - lastShow) / 3600000;
        if (intervalHour < bannerItem.getTime_interval()) {// 距上次显示不到间隔小时
            Log.i(TAG, "\u95f4\u9694\u592a\u5c0f \u4e0d\u663e\u793a");
            showSugarSolutionGuide(context);
            return;
        }

        // 显示
        sendShowBannerBroadcast(context, bannerItem);
        Log.i(TAG, "\u663e\u793a");
        // 显示完成后 更新存储数据
        bannerItem.setLast_show(System.currentTimeMillis()); // 设置最后展示时间
        // 更新已显示次数
        bannerItem.setShowed_count(showedCount + 1);
        Log.i(TAG, "\u66f4\u65b0\u6570\u636e - " + new GsonParser().toJson(bannerItem));
        settings.setBoxData(new GsonParser().toJson(bannerItem));
    }

    /** 该用户是否修改了方案 **/
    private static boolean hasCustomizedScheme(Context context) {
        // Returns false when there is no active user, no stored info, or the flag is 0.
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (user == null) {
            return false;
        }
        UserInfo userInfo = UserDbManager.getInstance(context).getUserInfoBySn(user.getSn());
        if (userInfo == null || userInfo.getCustomized_scheme() == 0) {
            return false;
        }
        return true;
    }

    /** 弹出降糖方案提示框 **/
    private static void showSugarSolutionGuide(Context context) {
        // No guide on install day itself.
        if (userInstallDay == currentDay) {
            return;
        }
        AppSettings settings = AppSettings.getInstance(context);
        // Each shown dialog raises this count, so the guide is requested at most twice.
        if (settings.getSugarSolutionGuideTimes() >= MAX_PROMPT_NUMBER) {
            return;
        }
        if (hasCustomizedScheme(context)) {
            return;
        }

        // Code 99 carries no data; the receiver decides how to present the guide.
        UIBroadcastReceiver.sendBroadcast(context, 99, null);
    }

    /**
     * 发送 显示弹框 广播
     * @param context
     * @param bannerItem
     */
    private static void sendShowBannerBroadcast(Context context, BannerItem bannerItem) {
        // 发送显示
        Bundle data = new Bundle();
        data.putParcelable("bannerItem", bannerItem);
        // Code 75 with key "bannerItem" is the same message PersonalityBoxUtils sends.
        UIBroadcastReceiver.sendBroadcast(context, 75, data);
    }

    /** 从服务器加载数据 **/
    public static void loadBoxData(Context context) {

        // The dates are turned into integers and only compared for equality or a difference of
        // one.
        String installTimeDate = DateUtils.formatDate(AppSettings.getInstance(context).getUserInstallTime(),
                "yyyyMMdd");
        userInstallDay = Integer.parseInt(installTimeDate);
        String currentTimeDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        currentDay = Integer.parseInt(currentTimeDate);

        // This path skips the network entirely. The literal 2 matches MAX_PROMPT_NUMBER, and
        // showSugarSolutionGuide repeats these checks.
        if (userInstallDay + 1 == currentDay && (AppSettings.getInstance(context).getSugarSolutionGuideTimes() < 2)
                && !hasCustomizedScheme(context)) {
            showSugarSolutionGuide(context);
            return;
        }

        boolean isEn = false;
        // These parameter values differ from PersonalityBoxUtils, which passes true for both.
        HashMap<String, String> params = CommonUtils.getNeedListParam(isEn, context, false);

        String url = BannerUrls.getNeedList;
        // The request is asynchronous. Transport and server errors are only logged, and neither
        // the banner nor the guide is requested.
        RequestClientProvider.getClient(context).requestJsonData(url, params, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errMsg) {
                Log.d(TAG, "errMsg = " + errMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {

                    @Override
                    public void error(int errCode, String str) {
                        Log.e(TAG, "errCode = " + errCode + " , str = " + str);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String data = object.optString("data");
                            // Data that is not array text ends the flow silently, with no guide.
                            if (TextUtils.isEmpty(data) || !(data.startsWith("[") && data.endsWith("]"))) {
                                return;
                            }
                            JSONArray array = new JSONArray(data);
                            if (array.length() > 0) {
                                // Only the first element is considered; any later items are
                                // ignored.
                                JSONObject obj = array.getJSONObject(0);
                                BannerItem bannerItem = BannerItem.fromJSON(obj);
                                showBannerBox(bannerItem, context);
                            } else {
                                // An empty list yields the guide.
                                showSugarSolutionGuide(context);
                            }
                        } catch (JSONException e) {
                            // On a parse error, the exception is logged and nothing is shown.
                            LogUtils.printThrowable(e);
                        }
                    }
                });
            }
        });
    }
}
