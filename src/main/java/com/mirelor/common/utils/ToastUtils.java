package com.mirelor.common.utils;

import android.content.Context;
import android.widget.Toast;

import app.util.ToastUtil;

/**
 * Toasts of the doctor and device screens; they go through ToastUtil.
 */
public class ToastUtils {
    public static final int DNUSHORT = Toast.LENGTH_SHORT;

    public static void ToastMessage(Context context, String msg) {
        ToastUtil.ToastMessage(context, msg);
    }

    public static void ToastMessage(Context context, int msgId) {
        ToastUtil.ToastMessage(context, msgId);
    }

    public static void ToastMessage(Context context, String msg, int duration) {
        ToastUtil.ToastMessage(context, msg, duration);
    }

    public static void showToast(Context context, int msgId, int duration) {
        ToastUtil.ToastMessage(context, msgId, duration);
    }

    public static void showToast(Context context, String msg, int duration) {
        ToastUtil.ToastMessage(context, msg, duration);
    }
}
