/*
 * Provides a lazily created singleton that shows three Android dialogs. One is a dialog sized to
 * the full display with a fixed layout. Another is a cancelable message dialog whose exit view
 * fires an optional ActionCallback. The last shows an ID and hands it to a TextCallback on submit.
 * The shared builder field is replaced at the start of each call that uses it, so no dialog
 * carries settings from an earlier one.
 */
package com.mirelor.cgm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Keep;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import com.mirelor.R;

/**
 * Dialog帮助类
 */
@Keep
public class DialogUtils {

    /**
     * volatile is needed for the double-checked locking in getSingleton, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile DialogUtils singleton;
    /**
     * ShowActivityCgmRestart and ShowActivitySubAlertDialog rebuild it on every call, for the
     * context they are given.
     */
    private AlertDialog.Builder builder;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating one.
     */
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

    /**
     * Applies the dialog_utils_builder style, which only ShowActivityCgmRestart uses.
     */
    private void initData(Context mContext) {
        builder = new AlertDialog.Builder(mContext, R.style.dialog_utils_builder);
    }

    /**
     * mContext must be an Activity, or the cast throws ClassCastException.
     */
    public void ShowActivityApplyBindAlertDialog(Context mContext, final String ysID){
        Activity context = (Activity) mContext;
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        // Shown first so the content view set below replaces the layout AlertDialog installs when
        // it is created.
        dialog.show();

        Display d = context.getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        d.getSize(outSize);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the display size in pixels, so a 1080 by 1920 display gives a 1080 by 1920 dialog
        // window.
        params.width = outSize.x;
        params.height = outSize.y;
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_utils_window);
    }

    public void ShowActivityCgmRestart(Context mContext, String msg, final ActionCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_utils, null);

        initData(mContext);

        TextView textView = (TextView) view.findViewById(R.id.text_view);
        // With a null msg, the layout's own text stays.
        if(msg != null){
            textView.setText(msg);
        }

        builder.setCancelable(true);
        builder.setView(view);

        // Checked after the builder is prepared. If the activity is no longer alive, nothing is
        // shown and the callback can never run.
        if(!ActivityUtils.isActivityAlive(mContext)) return;
        AlertDialog dialog = builder.show();
        View exit_text = view.findViewById(R.id.exit_text);
        exit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback runs, and a null callback is simply
                // skipped.
                dialog.cancel();
                if(callback != null)  callback.CallBack();
            }
        });
    }

    /**
     * Uses the default dialog style, unlike ShowActivityCgmRestart. callback must not be null,
     * since submit calls it unchecked.
     */
    public void ShowActivitySubAlertDialog(Context context, final String ysID,
                                           final TextCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_utils_2, null);

        builder = new AlertDialog.Builder(context);

        builder.setView(view);
        TextView tv_msg = (TextView) view.findViewById(R.id.dd_id);
        tv_msg.setText(ysID);

        final AlertDialog dialog = builder.show();

        View btn_cancel = view.findViewById(R.id.btn_cancel_2);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never notifies the callback.
                dialog.dismiss();
            }
        });
        View btn_submit = view.findViewById(R.id.btn_submit_2);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the same ysID shown in the dialog, then closes it.
                callback.CallBack(ysID);
                dialog.dismiss();
            }
        });
    }

    public interface ActionCallback{
        /**
         * dialog被用户点击之后的处理动作
         */
        void CallBack();
    }

    public interface TextCallback {
        /**
         * dialog被用户点击之后的处理
         */
        void CallBack(String ysId);
    }
}
