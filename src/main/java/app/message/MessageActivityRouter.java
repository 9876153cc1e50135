/*
 * Registers the message-module screens under numeric codes in the launcher's tables, adds two
 * string route names, and hands out one shared instance held in a static field.
 */
package app.message;

import android.content.Context;

import com.mirelor.message.main.MessageFriendDataActivity;
import com.mirelor.message.main.MessageFriendOperationActivity;
import com.mirelor.message.main.MessageSearchActivity;
import com.mirelor.message.main.SearchActivity;
import com.mirelor.rankinglist.main.RankingUser;

import app.router2.ActivityLauncher;

public class MessageActivityRouter extends ActivityLauncher{

    private static MessageActivityRouter singleton = null;

    private MessageActivityRouter(Context context){
        super(context);

        // Codes run 4001 to 4006 with 4003 left unregistered; the route names below reuse 4004 and
        // 4006.
        activityClasses.put(4001, MessageSearchActivity.class);
        activityClasses.put(4002, MessageFriendOperationActivity.class);
        activityClasses.put(4004, RankingUser.class);
        activityClasses.put(4005, SearchActivity.class);
        activityClasses.put(4006, MessageFriendDataActivity.class);

        routeCodes.put("MESSAGE_FRIEND_CARD", 4004);
        routeCodes.put("FRIEND_DATA", 4006);
    }

    /**
     * 单实例创建
     * @param context
     * @return
     */
    public static MessageActivityRouter getInstance(Context context) {
        synchronized (MessageActivityRouter.class){
            if (singleton == null) {
                // The application context is stored, not the caller's, and the context passed on
                // any later call is ignored.
                singleton = new MessageActivityRouter(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
