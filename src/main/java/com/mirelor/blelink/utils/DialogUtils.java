package com.mirelor.blelink.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Keep;

import app.navigation3.ActivityRouter;

/**
 * The dialogs of the pen-ring and meter binding screens: bound, already bound elsewhere, failed,
 * not found, and the offer to set the drug of a bound pen ring.
 */
@Keep
public class DialogUtils {

    private static volatile DialogUtils singleton;

    private BoundTipCallBack callBackBoundSuccessTip;

    public static DialogUtils getSingleton() {
        if (singleton == null) {
            synchronized (DialogUtils.class) {
                if (singleton == null) {
                    singleton = new DialogUtils();
                }
            }
        }
        return singleton;
    }

    public void setCallBackBoundSuccessTip(BoundTipCallBack callBack) {
        this.callBackBoundSuccessTip = callBack;
    }

    /** The pen ring was just bound: offers to set its drug (BleSetPenActivity, code 1020). */
    public void showViewSuccess(Context context, String macAddr) {
        showSetDrug(context, macAddr, "绑定成功", "是否现在为笔环设置药品？", callBackBoundSuccessTip);
    }

    /** The pen ring has no drug yet: offers to set it. */
    public void showViewBoundChange(Context context, String macAddr, BoundTipCallBack callBack) {
        showSetDrug(context, macAddr, "设置药品", "笔环还未设置药品，是否现在设置？", callBack);
    }

    public void showViewAlready(Context context, String title, String msg, final ActionCallback callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.CallBack();
                    }
                })
                .show();
    }

    public void showViewFail(Context context, final ActionCallback callBack) {
        showViewAlready(context, "连接失败", "请确认设备已开启并靠近手机后重试", callBack);
    }

    /** No device was found; with showCall the user may also call the service line ("打电话"). */
    public void showViewNot_find(Context context, boolean showCall, final TextCallback callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("未搜索到设备")
                .setMessage("请确认设备已开启并靠近手机")
                .setCancelable(false)
                .setPositiveButton("重新搜索", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.CallBack("重新搜索");
                    }
                });
        if (showCall) {
            builder.setNegativeButton("打电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBack.CallBack("打电话");
                }
            });
        }
        builder.show();
    }

    private void showSetDrug(final Context context, final String macAddr, String title, String msg, final BoundTipCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mac", macAddr);
                        ActivityRouter.getInstance(context).showActivity(1020, bundle);
                        if (callBack != null) {
                            callBack.Success();
                        }
                    }
                })
                .setNegativeButton("稍后", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) {
                            callBack.Cancle();
                        }
                    }
                })
                .show();
    }

    public interface BoundTipCallBack {
        void Cancle();

        void Success();
    }

    public interface ActionCallback {
        void CallBack();
    }

    public interface TextCallback {
        void CallBack(String text);
    }
}
