package com.mirelor.treasure.main;

/**
 * Calls the phone number that the page gave.
 */
class DetailHandler implements Runnable {

    private final TreasureContentActivity.JsInterface js;
    private final String phone;

    DetailHandler(TreasureContentActivity.JsInterface js, String phone) {
        this.js = js;
        this.phone = phone;
    }

    @Override
    public void run() {
        ((TreasureContentActivity) js.ctx).dialPhone(phone);
    }
}
