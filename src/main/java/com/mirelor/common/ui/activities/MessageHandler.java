package com.mirelor.common.ui.activities;

import android.os.Handler;
import android.os.Message;

import app.util.ToastUtil;

/**
 * Takes the Alipay result (message 882, obj the pay result, out_trade_no in the data): a paid order
 * is told to the page through Res(...), anything else shows that the payment was not made.
 */
class MessageHandler extends Handler {

    private final GeneralWebViewActivity activity;

    MessageHandler(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 882 || activity.isFinishing()) {
            return;
        }
        String result = String.valueOf(msg.obj);
        if (result.contains("resultStatus={9000}")) {
            String tradeNo = msg.getData().getString("out_trade_no");
            activity.webView.loadUrl("javascript:Res('" + tradeNo + "')");
        } else {
            ToastUtil.ToastMessage(activity, "支付未完成");
        }
    }
}
