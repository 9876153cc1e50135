package com.mirelor.treasure.main;

import android.app.Activity;

import app.agreement.ThirdPartyLoginHelper;
import app.prefs.AppSettings;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

/**
 * The page needs a signed-in user: opens the sign-in and closes the page, as the other web pages
 * do.
 */
class SaveResponseCallback implements Runnable {

    private final TreasureContentActivity.JsInterface js;

    SaveResponseCallback(TreasureContentActivity.JsInterface js) {
        this.js = js;
    }

    @Override
    public void run() {
        Activity activity = (Activity) js.ctx;
        ThirdPartyLoginHelper.getInstance().onCreate(activity);
        activity.finish();
        User user = ((AppContext) activity.getApplicationContext()).getActiveUser();
        if (user != null && !user.isTemp()) {
            AppSettings.getInstance(activity).setLoginStateException(true);
        }
    }
}
