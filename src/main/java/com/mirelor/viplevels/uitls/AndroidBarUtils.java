package com.mirelor.viplevels.uitls;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

/**
 * Screens drawn under a transparent status bar: the bar is made transparent, and the views at the
 * top are pushed down by its height.
 */
public class AndroidBarUtils {

    public static void setTranslucent(Activity activity) {
        BarUtils.transparentStatusBar(activity);
    }

    public static void setBarPaddingTop(Activity activity, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
