/*
 * Adapts the GeTui `PushManager` to the app's `PushPlatform` interface. `init` must run first,
 * because it stores the context and manager that every other forwarding method uses. If the
 * `app_enable_push_notification` setting is false, `init` turns push off. Tags are wrapped into
 * SDK `Tag` objects before they are sent. Deleting tags, subscribing and setting the account do
 * nothing here.
 */
package app.push3;

import android.content.Context;

import com.mirelor.third.push.platform.getui.GeTuiPushReceiver;
import com.mirelor.third.push.platform.getui.GeTuiPushService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.List;

import app.prefs.AppSettings;
import app.push2.PushPlatform;

public class GeTuiPushPlatform implements PushPlatform {

    private Context context;

    /**
     * Null until `init` runs; `bindAlias`, `unbindAlias`, `setTag` and `sendFeedbackMessage` would
     * throw `NullPointerException` if called before then.
     */
    private PushManager pushManager;

    @Override
    public void init(Context context) {
        this.context = context;

        pushManager = PushManager.getInstance();
        pushManager.initialize(context, GeTuiPushService.class);
        pushManager.registerPushIntentService(context, GeTuiPushReceiver.class);

        // When the key has never been stored, the default of true leaves push enabled.
        boolean enablePushNotification =
                AppSettings.getInstance(context).getBooleanValue("app_enable_push_notification",true);

        if (!enablePushNotification) {
            pushManager.turnOffPush(context);
        }

    }

    @Override
    public void bindAlias(String alias) {
        pushManager.bindAlias(context, alias);
    }

    @Override
    public void unbindAlias(String alias) {
        pushManager.unBindAlias(context, alias, true);
    }

    @Override
    public void setTag(String[] tags) {
        // A null or empty array returns without calling the SDK, so no empty tag list is ever
        // sent.
        if (tags == null) {
            return;
        }
        if (tags.length == 0) {
            return;
        }

        // Each name becomes one `Tag`, in the same order; for example, `{"a", "b"}` gives two
        // `Tag` objects named "a" and "b".
        Tag[] result = new Tag[tags.length];
        int i = 0;
        for (String tag : tags) {
            Tag t = new Tag();
            t.setName(tag);
            result[i++] = t;
        }

        pushManager.setTag(context, result, "sn");

    }

    @Override
    public void deleteTags(String[] tags) {

    }

    @Override
    public List<String> getTags() {
        // Callers always receive null here, never a list.
        return null;
    }

    @Override
    public void subscribe(String topic, String alias) {
    }

    @Override
    public void setUserAccount(String account, String userToken) {
    }

    @Override
    public boolean sendFeedbackMessage(Context context, String taskId,
                                       String message) {

        // Uses the context passed to this call, not the one stored by `init`.
        return pushManager.sendFeedbackMessage(context, taskId, message, 90990);
    }

    @Override
    public String getPlatformName() {
        return "getui";
    }
}
