package com.mirelor.renbevex.main;

import android.os.Handler;
import android.os.Message;

/**
 * 详情加载结束：关闭加载框
 */
class DetailHandler extends Handler {

    private final RecipesDetailActivity activity;

    DetailHandler(RecipesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
