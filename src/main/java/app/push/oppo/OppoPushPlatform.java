/*
 * Connects the OPPO push SDK to the app's PushPlatform interface. init must run first, because it
 * stores the context that subscribe later uses. It initialises the SDK and, on supported devices,
 * registers with credentials read from manifest meta-data, passing an OppoCallbackService that
 * reports the registration ID asynchronously. subscribe sends the topic to the app server rather
 * than to the SDK, and the alias, tag and account methods do nothing.
 */
package app.push.oppo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;

import com.mirelor.common.push.PushReceiver;
import com.heytap.msp.push.HeytapPushManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.api2.ApiUrls;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.push2.PushPlatform;

public class OppoPushPlatform implements PushPlatform {

    private static final String TAG = "OppoPush";
    private Context context;

    @Override
    public String getPlatformName() {
        return "oppo";
    }

    @Override
    public void init(Context context) {
        this.context = context;
        CommonUtils.writeToSdForce("oppo推送初始化");
        HeytapPushManager.init(context, true);
        if (!HeytapPushManager.isSupportPush()) {
            CommonUtils.writeToSdForce("不支持OPPO推送");
            return;
        }

        // These defaults are kept only if the package lookup throws; otherwise both are
        // overwritten with the manifest values.
        String regID = "YOUR_OPPO_PUSH_APP_KEY";
        String secret = "YOUR_OPPO_PUSH_APP_SECRET";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            regID = appInfo.metaData.getString("OPPO_PUSH_APP_KEY");
            secret = appInfo.metaData.getString("OPPO_PUSH_APP_SECRET");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HeytapPushManager.register(context, regID, secret, new OppoCallbackService(context));
        // Reads whatever ID the SDK holds right now; OppoCallbackService.onRegister can deliver
        // the same ID to PushReceiver again later.
        String id = HeytapPushManager.getRegisterID();
        CommonUtils.writeToSdForce("OPPO推送regId:" + id);
        if (!TextUtils.isEmpty(id)) {
            PushReceiver.sendClientIdMessage(context, id);
        }
        // The answer arrives asynchronously in OppoCallbackService.onGetNotificationStatus.
        HeytapPushManager.getNotificationStatus();
    }

    @Override
    public void setUserAccount(String accountType, String account) {

    }

    @Override
    public void bindAlias(String alias) {

    }

    @Override
    public void unbindAlias(String alias) {

    }

    @Override
    public void setTag(String[] tags) {

    }

    @Override
    public void subscribe(String topic, String tag) {
        HashMap<String, String> params = new HashMap<>();
        // The server receives the platform name as "class" and the topic as "value"; the tag
        // argument is not sent.
        params.put("class", getPlatformName());
        params.put("value", topic);
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.USER_SUBSCRIBE_TOPIC, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                Log.e(TAG, "onError: " + errorMsg);
            }

            @Override
            public void onSuccess(JSONObject result) {
                // optInt yields 0 when "s" is missing, so such replies are logged as failures;
                // only -200 counts as success.
                switch (result.optInt("s")) {
                    case -200:
                        CommonUtils.writeToSd(getPlatformName() + "订阅话题成功");
                        break;
                    default:
                        CommonUtils.writeToSd(getPlatformName() + "订阅话题失败：" + result.optString("m"));
                }
            }
        });
    }

    @Override
    public void deleteTags(String[] tags) {

    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public boolean sendFeedbackMessage(Context context, String pushModuleName, String pushId) {
        return false;
    }
}
