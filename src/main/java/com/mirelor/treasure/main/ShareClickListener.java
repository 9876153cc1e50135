package com.mirelor.treasure.main;

import app.util.ToastUtil;

/**
 * Shows a message that the page asked for.
 */
class ShareClickListener implements Runnable {

    private final TreasureContentActivity.JsInterface js;
    private final String message;

    ShareClickListener(TreasureContentActivity.JsInterface js, String message) {
        this.js = js;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.ToastMessage(js.ctx, message);
    }
}
