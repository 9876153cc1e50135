/*
 * Connects the app's PushPlatform interface to the Xiaomi MiPush SDK. init has to run first,
 * because it stores the Context that every later MiPushClient call receives. It also reads the app
 * id and key from manifest meta-data when either is empty, registers with MiPush, and then sends
 * SDK log output to Logcat. Tags, topics, aliases and user accounts go straight to MiPushClient
 * using the stored context. getTags returns null and sendFeedbackMessage returns false without
 * calling the SDK.
 */
package app.push4;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import app.push2.PushPlatform;
import app.log.LogUtils;

public class XiaomiPushPlatform implements PushPlatform {
    private static final String TAG = "XiaoMiPush";
    /**
     * Stays null until init runs, and every MiPushClient call below passes it.
     */
    private Context context;
    /**
     * Empty until init fills it, together with appKey, from meta-data. Once both are set, later
     * init calls reuse them and skip the manifest lookup.
     */
    private String appId;
    private String appKey;
    private void setupLogger() {
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        // The logger is installed after registerPush in init, so it only affects SDK logging from
        // registration onward.
        Logger.setLogger(context, newLogger);
    }


    @Override
    public String getPlatformName() {
        return "xiaomi";
    }

    @Override
    public void init(Context context) {
        this.context = context;
        // A lookup happens if either value is empty, and then both values are reloaded.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
            try {
                // GET_META_DATA makes metaData populated. If a key is missing, getString yields
                // null and the replace below throws NullPointerException, which this catch does
                // not handle.
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                appId = applicationInfo.metaData.getString("MI_PUSH_ID");
                appKey = applicationInfo.metaData.getString("MI_PUSH_KEY");
                // Removes every occurrence of "mipush", so a stored "mipush123" becomes "123".
                appId = appId.replace("mipush","");
                appKey = appKey.replace("mipush","");
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.printThrowable(e);
                // Returns before registering, so no logger is installed, but the context stays
                // stored.
                return;
            }
        }
        MiPushClient.registerPush(context, appId, appKey);
        Log.d(TAG, "MiPushClient.registerPush");
        setupLogger();
    }

    public static void enablePush(Context context){
    }

    public static void disablePush(Context context){
    }

    @Override
    public void deleteTags(String[] tags) {

    }

    @Override
    public void setTag(String[] tags) {
        if (tags != null && tags.length > 0){
            for (String tag : tags) {
                // Each tag becomes a topic subscription with a null category. A null or empty
                // array does nothing.
                MiPushClient.subscribe(context,tag,null);
            }
        }
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    @Override
    public void subscribe(String topic, String category) {
        MiPushClient.subscribe(context,topic,category);
    }

    @Override
    public void bindAlias(String alias) {
        // The alias is also passed as the category argument.
        MiPushClient.setAlias(context, alias, alias);
    }

    @Override
    public void unbindAlias(String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void setUserAccount(String userAccount, String category) {
        MiPushClient.setUserAccount(context, userAccount,category);
    }

    public void setAcceptTime() {

    }

    public void reportMessageClicked(String type) {

    }

    @Override
    public boolean sendFeedbackMessage(Context context, String id, String messageText) {
        return false;
    }

}
