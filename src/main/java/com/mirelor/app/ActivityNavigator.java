package com.mirelor.app;

import android.content.Context;

import app.router.ModuleRouter;

/**
 * 跨模块的界面跳转：按界面码或模块名在所有模块的路由中查找（同 ModuleRouter）。
 */
public class ActivityNavigator extends ModuleRouter {
    private static ActivityNavigator singleton;

    private ActivityNavigator(Context context) {
        super(context);
    }

    public static ActivityNavigator getInstance(Context context) {
        synchronized (ActivityNavigator.class) {
            if (singleton == null) {
                singleton = new ActivityNavigator(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
