package com.mirelor.common.ui.activities;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the order string of the page's message with Alipay off the main thread and hands the
 * result to the activity's message handler.
 */
class AlipayRunnable implements Runnable {

    private final GeneralWebViewActivity activity;
    private final String body;

    AlipayRunnable(GeneralWebViewActivity activity, String body) {
        this.activity = activity;
        this.body = body;
    }

    @Override
    public void run() {
        String payString = activity.extractAlipayString(body);
        String result = new PayTask(activity).pay(payString, true);
        Message msg = activity.messageHandler.obtainMessage(882, result);
        msg.getData().putString("out_trade_no", activity.getOutTradeNo(payString));
        activity.messageHandler.sendMessage(msg);
    }
}
