package com.mirelor.treasure.main;

import android.app.Activity;

/**
 * Closes the page when the page asks for it.
 */
class DetailResponseCallback implements Runnable {

    private final TreasureContentActivity.JsInterface js;

    DetailResponseCallback(TreasureContentActivity.JsInterface js) {
        this.js = js;
    }

    @Override
    public void run() {
        ((Activity) js.ctx).finish();
    }
}
