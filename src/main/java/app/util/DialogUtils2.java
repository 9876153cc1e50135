package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示框：一个按钮的提示、带确认的提示、底部确认框、非 WiFi 下载确认框。
 */
public class DialogUtils2 {

    /** 确认按钮的回调 */
    public interface ConfirmListener {
        void okListener();
    }

    /** 取消按钮的回调 */
    public interface DialogCancelListener {
        void cancleListener();
    }

    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    /** 只有"确定"按钮的提示 */
    public static Dialog showDialogTips(Context context, String message) {
        return showDialogTips(context, message, null);
    }

    /** 提示，点"确定"后回调 listener */
    public static Dialog showDialogTips(Context context, String message, final ConfirmListener listener) {
        if (!canShow(context)) {
            return null;
        }
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.okListener();
                        }
                    }
                }).show();
    }

    /** 带标题的确认框（取消 / 确定） */
    public static Dialog showBottomDialog(Context context, String title, String message, ConfirmListener listener) {
        return showConfirm(context, title, message, listener, null);
    }

    /** 非 WiFi 网络下载的确认框 */
    public static Dialog showDownLoadWifiDialog(Context context, String message, ConfirmListener ok,
                                                DialogCancelListener cancel) {
        return showConfirm(context, null, message, ok, cancel);
    }

    private static Dialog showConfirm(Context context, String title, String message,
                                      final ConfirmListener ok, final DialogCancelListener cancel) {
        if (!canShow(context)) {
            return null;
        }
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancel != null) {
                            cancel.cancleListener();
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ok != null) {
                            ok.okListener();
                        }
                    }
                }).show();
    }
}
