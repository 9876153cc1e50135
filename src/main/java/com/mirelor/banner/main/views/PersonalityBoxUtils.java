/*
 * Fetches the need list and shows the first item that passes its checks, using the same broadcast
 * code 75 as BannerBoxUtils. Each item's show count and last show time are stored separately under
 * its id, so items are limited independently. When the list is empty or no item qualifies,
 * broadcast 114 is sent. Unlike BannerBoxUtils, there is no shortcut for an unseen id and no guide
 * fallback.
 */
package com.mirelor.banner.main.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.broadcast.UIBroadcastReceiver;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.prefs.AppSettings;
import app.json.GsonParser;

/**
 * <p>描述：首页展示弹框 - 特定页面用户行为专用</p>
 */
public class PersonalityBoxUtils {

    private static final String TAG = "PersonalityBoxUtils";

    /** 展示弹框  - 返回值 true-显示弹框 false-未显示弹框 **/
    private static boolean checkPersonalityBox(BannerItem bannerItem, Context context) {

        if (bannerItem == null || context == null) {
            Log.e(TAG, "bannerItem == null || context == null");
            return false;
        }

        // 当前时间是否在start - end时间段内
        long current = System.currentTimeMillis();
        if (bannerItem.get_start() > current || bannerItem.get_end() < current) {
            Log.i(TAG, "\u4e0d\u5728\u663e\u793a\u65f6\u95f4\u6bb5\u5185");
            return false;
        }

        // 总可显示次数
        int promptTotal = bannerItem.getTotal_times();
        // 总功显示次数为0 不显示
        if (promptTotal <= 0) {
            Log.i(TAG, "\u53ef\u663e\u793a\u6b21\u6570\u4e3a0");
            return false;
        }

        AppSettings settings = AppSettings.getInstance(context);
        // The record is keyed by the item's id as a string, so one item's history never overwrites
        // another's.
        String jsonString = settings.getPERSONALITY_BOX_DATA(String.valueOf(bannerItem.get_id()));
        Log.d(TAG, "\u5f97\u5230\u672c\u5730\u6570\u636e - " + jsonString);

        BannerItem localItem = new GsonParser().fromJson(jsonString, BannerItem.class);
        if (localItem == null) // 转换失败
        {
            localItem = new BannerItem();
        }

        // 获取已展示次数
        int showedCount = localItem.getShowed_count();
        // 展示次数达到上限
        if (showedCount >= promptTotal) {
            Log.i(TAG, "\u8fbe\u5230\u603b\u6b21\u6570 \u4e0d\u663e\u793a");
            return false;
        }

        // 上一次显示的时间
        long lastShow = localItem.getLast_show();
        // If lastShow is 0, the elapsed hours equal the whole clock value, far above any interval.
        long intervalHour = (System.currentTimeMillis() - lastShow) / 3600000;
        if (intervalHour < bannerItem.getTime_interval()) {// 距上次显示不到间隔小时
            Log.i(TAG, "\u95f4\u9694\u592a\u5c0f \u4e0d\u663e\u793a");
            return false;
        }

        // 显示
        showPersonalityBox(context, bannerItem);
        Log.i(TAG, "\u663e\u793a");
        // 显示完成后 更新存储数据
        bannerItem.setLast_show(System.currentTimeMillis()); // 设置最后展示时间
        // 更新已显示次数
        bannerItem.setShowed_count(showedCount + 1);
        Log.i(TAG, "\u66f4\u65b0\u6570\u636e - " + new GsonParser().toJson(bannerItem));
        settings.setPERSONALITY_BOX_DATA(String.valueOf(bannerItem.get_id()), new GsonParser().toJson(bannerItem));

        return true;
    }

    /** 发送广播  告知页面无最新活动 **/
    private static void notifyNoPersonalityBox(Context context) {
        UIBroadcastReceiver.sendBroadcast(context, 114, null);
    }

    /**
     * 显示弹框
     * @param context
     * @param bannerItem
     */
    private static void showPersonalityBox(Context context, BannerItem bannerItem) {
        // 发送显示
        Bundle data = new Bundle();
        data.putParcelable("bannerItem", bannerItem);
        UIBroadcastReceiver.sendBroadcast(context, 75, data);
    }

    /** 从服务器加载数据 **/
    public static void loadBoxData(final Context context) {

        // Passes true for both flags, whereas BannerBoxUtils passes false for both.
        boolean isEn = true;
        HashMap<String, String> params = CommonUtils.getNeedListParam(isEn, context, true);

        String url = BannerUrls.getNeedList;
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
                            // Malformed data returns without sending 114.
                            if (TextUtils.isEmpty(data) || !(data.startsWith("[") && data.endsWith("]"))) {
                                return;
                            }
                            JSONArray array = new JSONArray(data);
                            if (array.length() == 0) {
                                notifyNoPersonalityBox(context);
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    BannerItem bannerItem = BannerItem.fromJSON(obj);
                                    // The loop stops at the first item shown, so later items are
                                    // not checked.
                                    if (checkPersonalityBox(bannerItem, context)) { // 显示了一条就不再显示其他
                                        break;
                                    }
                                    // With three items that all fail, this fires at i == 2. If the
                                    // third shows, the break happens first and 114 is not sent.
                                    if (i == array.length() - 1) {// 所有展示条件都不满足 更新UI
                                        notifyNoPersonalityBox(context);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // An exception partway through the loop ends it without sending 114.
                            LogUtils.printThrowable(e);
                        }
                    }
                });
            }
        });
    }
}
