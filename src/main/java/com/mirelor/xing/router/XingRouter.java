package com.mirelor.xing.router;

import android.content.Context;

import com.mirelor.xing.main.ApricotDescActivity;
import com.mirelor.xing.main.XingStepActivity;

import app.router2.ActivityLauncher;

/**
 * 计步器（小杏）的界面：20002 小杏简介，20004 计步数据，20006 产品简介
 */
public class XingRouter extends ActivityLauncher {

    private static XingRouter singleton;

    private XingRouter(Context context) {
        super(context);
        activityClasses.put(20002, ApricotDescActivity.class);
        activityClasses.put(20004, XingStepActivity.class);
        activityClasses.put(20006, ApricotDescActivity.class);
    }

    public static XingRouter getInstance(Context context) {
        synchronized (XingRouter.class) {
            if (singleton == null) {
                singleton = new XingRouter(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
