package com.mirelor.data.facade;

import android.os.Handler;

/**
 * 评估页的主线程 Handler
 */
class SuggestHandler extends Handler {

    private final DataSuggest activity;

    SuggestHandler(DataSuggest activity) {
        this.activity = activity;
    }
}
