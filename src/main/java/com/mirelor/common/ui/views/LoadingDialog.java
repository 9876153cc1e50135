package com.mirelor.common.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的加载框：同一时间只显示一个，show 时在给定界面上创建（样式同 LoadingDialog2），
 * dismiss 时关闭。
 */
public class LoadingDialog {

    private static LoadingDialog instance;
    /** showWithLimt 的加载框最多显示的时间 */
    private static final long LIMIT_MILLIS = 30000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable limitDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private LoadingDialog2 dialog;
    private DialogInterface.OnCancelListener cancelListener;

    public LoadingDialog() {
    }

    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }

    public void show(Context context, String message) {
        show(context, message, true);
    }

    /**
     * @param cancelable 返回键能否取消加载框
     */
    public void show(Context context, String message, boolean cancelable) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        dialog = LoadingDialog2.get(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    /** 带转圈动画的加载框（同 show） */
    public void showAnimation(Activity activity, String message, boolean cancelable) {
        show(activity, message, cancelable);
    }

    /** 最多显示 LIMIT_MILLIS，超时自动关闭 */
    public void showWithLimt(Activity activity, String message, boolean cancelable) {
        show(activity, message, cancelable);
        handler.postDelayed(limitDismiss, LIMIT_MILLIS);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(limitDismiss);
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // 界面已销毁，窗口不在了
            }
            dialog = null;
        }
    }
}
