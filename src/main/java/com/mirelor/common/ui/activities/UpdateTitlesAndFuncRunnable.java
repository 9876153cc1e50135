package com.mirelor.common.ui.activities;

/**
 * The goods page's tabs (relPos, a JSON list), its cart icon kind (style) and the cart link.
 */
class UpdateTitlesAndFuncRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String relPos;
    private final String style;
    private final String url;

    UpdateTitlesAndFuncRunnable(GeneralWebViewActivity.JsBridge bridge, String relPos, String style, String url) {
        this.activity = (GeneralWebViewActivity) bridge.context;
        this.relPos = relPos;
        this.style = style;
        this.url = url;
    }

    @Override
    public void run() {
        activity.showGoodsTabs(relPos, style, url);
    }
}
