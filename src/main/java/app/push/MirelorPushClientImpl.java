/*
 * The push platform is picked and initialised once, when the singleton is first built. getInstance
 * has no locking, and the context from the first call is kept for the object's whole life.
 */
package app.push;

import android.content.Context;

import app.prefs.AppSettings;
import app.push2.PushPlatform;
import app.push2.PushPlatformFactory;

/**
 * Lazily created singleton. Every call goes to the PushPlatform supplied by PushPlatformFactory,
 * except getClientId, which returns the client id the platform last reported (saved in AppSettings).
 */
public class MirelorPushClientImpl implements PushClient2 {
    private static MirelorPushClientImpl mirelorPushClient;
    private PushPlatform platform;
    private Context context;



    /**
     * Private so instances only come from getInstance.
     */
    private MirelorPushClientImpl(Context context) {
        this.context = context;
        initPlatform();
    }

    private void initPlatform() {
        platform = PushPlatformFactory.providePushPlatform();
        platform.init(context);
    }

    /**
     * Later calls ignore their context and return the instance built with the first one.
     */
    public static MirelorPushClientImpl getInstance(Context context) {
        if (mirelorPushClient == null)
            mirelorPushClient = new MirelorPushClientImpl(context);

        return mirelorPushClient;
    }

    @Override
    public void bindAlias(String alias) {
        platform.bindAlias(alias);
    }


    @Override
    public String getClientId() {
        // Reads the id saved in AppSettings using the stored context rather than asking the
        // platform.
        return AppSettings.getInstance(context).getPushClientId();
    }

    @Override
    public String getPlatgormName() {
        return platform.getPlatformName();
    }

    /**
     * Passes the caller's context, not the one stored at construction.
     */
    @Override
    public boolean sendFeedbackMessage(Context context, String txt, String title) {
        return platform.sendFeedbackMessage(context,txt,title);
    }

    @Override
    public void setTag(String[] tag) {
        platform.setTag(tag);
    }





    @Override
    public void subscribe(String config, String topic) {
        platform.subscribe(config, topic);
    }

    @Override
    public void unbindAlias(String alias) {
        platform.unbindAlias(alias);
    }

}
