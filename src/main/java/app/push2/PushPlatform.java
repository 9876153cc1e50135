package app.push2;

import android.content.Context;

import java.util.List;

/**
 * One phone maker's (or the general) push service, as the push client uses it.
 */
public interface PushPlatform {

    String getPlatformName();

    void init(Context context);

    void bindAlias(String alias);

    void unbindAlias(String alias);

    void setTag(String[] tags);

    void deleteTags(String[] tags);

    List<String> getTags();

    void subscribe(String topic, String tag);

    void setUserAccount(String account, String extra);

    boolean sendFeedbackMessage(Context context, String first, String second);
}
