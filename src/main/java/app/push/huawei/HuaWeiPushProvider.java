/*
 * Connects the app to Huawei HMS push through the PushPlatform interface. init saves the Context
 * and starts a background thread. That thread reads the app id from the AGConnect config, asks
 * HmsInstanceId for a token under the "HCM" scope, and, when the token is non-empty, subscribes to
 * a fixed group topic and passes the token to PushReceiver. Both deleteTags and unbindAlias start
 * a thread that deletes that same token. init must run before subscribe, deleteTags or
 * unbindAlias, because those read the context field it sets.
 */
package app.push.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import app.util.CommonUtils;

import com.mirelor.common.push.PushReceiver;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.util.List;

import app.push2.PushPlatform;

/**
 * 华为推送
 */

public class HuaWeiPushProvider implements PushPlatform {
    private static final String TAG = "HuaWeiPush";

    /**
     * This field is set only by init and stays null until then. The threads started by deleteTags
     * and unbindAlias read it, and so does subscribe.
     */
    private Context context;

    @Override
    public String getPlatformName() {
        return "huawei";
    }

    @Override
    public void init(final Context context) {
        this.context = context;
        Log.d(TAG, "init");
        CommonUtils.writeToSdForce("华为推送token初始化");
        // HmsInstanceId.getToken blocks while it contacts HMS, so the token request runs on a new
        // thread and init returns at once.
        new Thread() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                    // The "client/app_id" key is read from the agconnect-services.json settings
                    // loaded by AGConnectServicesConfig. The token is requested for this app id.
                    String app_id = config.getString("client/app_id");
                    CommonUtils.writeToSdForce("华为推送app_id：" + app_id);

                    String token = HmsInstanceId.getInstance(context).getToken(app_id, "HCM");
                    Log.e(TAG, TAG + token);
                    CommonUtils.writeToSdForce("华为推送token：" + token);
                    // TextUtils.isEmpty is true for both null and "". When no token comes back,
                    // neither the topic subscription nor the handoff to PushReceiver happens.
                    if (!TextUtils.isEmpty(token)) {
                        HmsMessaging.getInstance(context).subscribe("Mirelor_group_msg");
                        PushReceiver.sendClientIdMessage(context, token);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                    CommonUtils.writeToSdForce("华为推送取token异常：" + e.getMessage());
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    @Override
    public void subscribe(String topic, String tag) {
        // Only the tag argument is sent to HmsMessaging, as the name of the topic to subscribe to.
        HmsMessaging.getInstance(context).subscribe(tag);
    }

    @Override
    public void setTag(String[] tags) {

    }

    @Override
    public void bindAlias(String pushId) {

    }

    @Override
    public void deleteTags(String[] tags) {

        new Thread() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                    String app_id = config.getString("client/app_id");
                    // This uses the same app id and "HCM" scope that init used, so it removes the
                    // token that init obtained.
                    HmsInstanceId.getInstance(context).deleteToken(app_id, "HCM");
                    Log.i(TAG, "token deleted successfully");
                } catch (ApiException e) {
                    Log.e(TAG, "deleteToken failed." + e);
                }
            }
        }.start();
    }

    @Override
    public void unbindAlias(String pushId) {
        // The body matches deleteTags: a background thread deletes the HCM token for the
        // configured app id.
        new Thread() {
            @Override
            public void run() {
                try {
                    AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(context);
                    String app_id = config.getString("client/app_id");
                    HmsInstanceId.getInstance(context).deleteToken(app_id, "HCM");
                    Log.i(TAG, "token deleted successfully");
                } catch (ApiException e) {
                    Log.e(TAG, "deleteToken failed." + e);
                }
            }
        }.start();
    }

    @Override
    public void setUserAccount(String account, String profileJson) {

    }

    @Override
    public boolean sendFeedbackMessage(Context context, String title, String body) {
        return false;
    }

    @Override
    public List<String> getTags() {
        return null;
    }
}
