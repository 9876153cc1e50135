package com.mirelor.rankinglist.router;

import android.content.Context;

import com.mirelor.message.main.MessageFriendOperationActivity;
import com.mirelor.rankinglist.main.RankingMainActivity;
import com.mirelor.rankinglist.main.RankingUser;

import app.router2.ActivityLauncher;

/**
 * Screens of the "ranking" module: the ranking list, a user's card, and the friend request to a
 * recommended user (the friend under "friend_key").
 */
public class RankingActivityRouter extends ActivityLauncher {

    private static RankingActivityRouter singleton;

    private RankingActivityRouter(Context context) {
        super(context);
        activityClasses.put(9000, RankingMainActivity.class);
        activityClasses.put(9001, RankingUser.class);
        activityClasses.put(9002, MessageFriendOperationActivity.class);
        routeCodes.put("RANKING_USER", 9001);
    }

    public static RankingActivityRouter getInstance(Context context) {
        synchronized (RankingActivityRouter.class) {
            if (singleton == null) {
                singleton = new RankingActivityRouter(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
