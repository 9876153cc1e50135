package com.mirelor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows a card picture with the platforms to share it to (WeChat, Moments, QQ, QZone, Weibo) and a
 * close button; the choice goes to the CardShareListener.
 */
public class ShareCardDialog {

    private final Activity activity;
    private final String imageUrl;
    private CardShareListener listener;
    private Dialog dialog;

    public ShareCardDialog(Activity activity, String imageUrl) {
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    public void setUserClickListener(CardShareListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (activity.isFinishing()) {
            return;
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        content.addView(image);
        Glide.with(activity).load(imageUrl).into(image);
        LinearLayout platforms = new LinearLayout(activity);
        platforms.setGravity(Gravity.CENTER);
        addChoice(platforms, "微信", v -> listener.clickWX());
        addChoice(platforms, "朋友圈", v -> listener.clickWXZ());
        addChoice(platforms, "QQ", v -> listener.clickQQ());
        addChoice(platforms, "QQ空间", v -> listener.clickQQZ());
        addChoice(platforms, "微博", v -> listener.clickSina());
        content.addView(platforms);
        addChoice(content, "关闭", v -> listener.clickClose());
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    private void addChoice(LinearLayout parent, String text, View.OnClickListener click) {
        TextView choice = new TextView(activity);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        choice.setPadding(padding, padding, padding, padding);
        choice.setText(text);
        choice.setOnClickListener(v -> {
            if (listener != null) {
                click.onClick(v);
            }
        });
        parent.addView(choice);
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
