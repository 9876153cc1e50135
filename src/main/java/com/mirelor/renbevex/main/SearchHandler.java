package com.mirelor.renbevex.main;

import android.os.Handler;
import android.os.Message;

/**
 * 列表请求结束：关闭加载框
 */
class SearchHandler extends Handler {

    private final RecipesSearchActivity activity;

    SearchHandler(RecipesSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog.isShowing() && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
