package com.mirelor.common.ui.activities;

import com.mirelor.user.db.bean.User;

import app.agreement.ThirdPartyLoginHelper;

/**
 * The page needs a signed-in user: opens the sign-in (never signs in by itself).
 */
class GotoLoginRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final User user;

    GotoLoginRunnable(GeneralWebViewActivity.JsBridge bridge, User user) {
        this.activity = (GeneralWebViewActivity) bridge.context;
        this.user = user;
    }

    @Override
    public void run() {
        ThirdPartyLoginHelper.getInstance().onCreate(activity);
    }
}
