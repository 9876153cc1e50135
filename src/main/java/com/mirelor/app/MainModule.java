package com.mirelor.app;

import android.content.Context;

import com.mirelor.banner.main.views.BannerFacadeView;
import com.mirelor.common.module.ModFacadeView;

import app.navigation.ActivityRegistry;
import app.router2.ActivityLauncher;
import app.router2.AppModule;

/**
 * 主模块 "main"：首页、引导、动态页、商城等界面（120xx，ActivityRegistry）；没有自己的表。
 */
public class MainModule extends AppModule {

    private static MainModule sSingleton;

    private MainModule(Context context) {
        super(context, "main", 1);
    }

    public static MainModule getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new MainModule(context.getApplicationContext());
        }
        return sSingleton;
    }

    @Override
    public ActivityLauncher getRouter(Context context) {
        return ActivityRegistry.getInstance(context);
    }

    /** 首页的广告横幅（RecordUaFragment 取第一个模块的首页窗口作横幅） */
    @Override
    public ModFacadeView getFacadeView(Context context) {
        return new BannerFacadeView(context);
    }
}
