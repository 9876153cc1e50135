/*
 * Makes a link span whose click first requires a network connection and ignores double clicks,
 * then routes by URL scheme: "dnurseapp" links either bring up MainActivity and broadcast code 68,
 * or go through a generic activity jump, and "tel" links place a call. Its drawing removes the
 * underline and uses a link colour.
 */
package com.mirelor.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.main.ui.MainActivity;

import app.photopicker.PhotoBitmapUtils;
import app.photopicker.FileUtils;

public class MyURLSpan extends URLSpan {

    String url;
    /**
     * Extra key set to "flag" when this span has to launch MainActivity itself.
     */
    public String flagKey = "flagurl";
    private Context context;
    public MyURLSpan(String url,Context context) {
        super(url);
        this.url = url;
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View widget) {

        // This check runs before all routing, so tel links are also blocked while offline.
        if(!CommonUtils.isNetworkConnected(context)){
            ToastUtil.ToastMessage(context,context.getString(R.string.connect_error));
            return;
        }
        if (CommonUtils.isDoubleClick()) {
            return;
        }
        if(url.startsWith("dnurseapp")){
            // Only this exact URL takes this path; every other dnurseapp URL goes to jumpActivity.
            if("dnurseapp://com.mirelor/openwith?act=KL".equals(url)){
                // MainActivity is started only if it is absent from the AppManager stack, but the
                // broadcast below is sent either way.
                if(!AppManager.getAppManager().containsActivity(MainActivity.class)){
                    Bundle bu = new Bundle();
                    bu.putString(flagKey, "flag");
                    Intent it = new Intent();
                    it.setClass(context, MainActivity.class);
                    it.putExtras(bu);
                    context.startActivity(it);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("from", 3);
                UIBroadcastReceiver.sendBroadcast(context, 68, bundle);
            }else{
                // Leaving DataOperationActivity resets the photo picker's lists and limit and
                // deletes its directory before the jump.
                if (AppManager.getAppManager().currentActivity() instanceof DataOperationActivity) {
                    PhotoBitmapUtils.getDrr().clear();
                    PhotoBitmapUtils.getBmp().clear();
                    PhotoBitmapUtils.setMax(0);
                    FileUtils.deleteDir(context);
                }
                JumpActivityUtils.jumpActivity(url,context);
            }
        }else if(url.startsWith("tel")){
            String phone = url.substring(url.lastIndexOf("/")+1);
            // With a non-Activity context, the click does nothing.
            if(context instanceof Activity) {
                CommonUtils.callPhone((Activity) context, phone.trim());
            }
        }

    }


    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 去掉下划线
        ds.setColor(context.getResources().getColor(R.color.blue_link));       // 设置颜色
    }

}
