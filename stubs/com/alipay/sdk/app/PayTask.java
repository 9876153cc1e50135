package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK: nothing is paid. pay() answers at once that the payment was not
 * made (result status 6001, cancelled).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={payment not made};result={}";
    }
}
