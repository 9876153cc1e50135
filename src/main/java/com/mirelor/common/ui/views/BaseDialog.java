package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹框的基类：按给定主题显示的 Dialog（引导层、弹出提示）。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
