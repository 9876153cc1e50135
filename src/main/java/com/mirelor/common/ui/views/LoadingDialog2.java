/*
 * Builds loading dialogs in the loading_dialog style from one of two layouts, the spinner layout
 * or the text-only layout. The static get methods create and fill a dialog but do not show it, so
 * the caller must call show. setMessage changes the text after creation by finding the same
 * textView_loading id, which both layouts supply.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;

import app.util.StringUtils;

/**
 * 创建一个自定义样式加载框，有两个静态方法可以调用，第一个方法只有一个文本参数，默认显示小轮好图标，
 * 第二个方法设置自己是否显示小轮子
 */
public class LoadingDialog2 extends Dialog {

    /**
     * 显示加载框，并修改文本
     *
     * @param context       上下文
     * @param message       提示文本
     * @param showSpinner   是否显示小轮子
     * @return 返回一个对话框
     */
    public static LoadingDialog2 get(Context context, String message, boolean showSpinner) {
        // With a spinner this delegates to the two-argument get, so both paths use the same style
        // and set their message the same way.
        if(showSpinner){
            return get(context,message);
        }else{
            // Uses the layout without the spinner, so no image or animation is set up.
            LoadingDialog2 dialog = new LoadingDialog2(context, R.style.loading_dialog);
            dialog.setContentView(R.layout.dialog_loading_no_icon);
            TextView textView = (TextView) dialog.findViewById(R.id.textView_loading);
            // An empty or null message leaves the text that the layout already holds.
            if(!StringUtils.isEmpty(message)){
                textView.setText(message);
            }
            return dialog;
        }
    }

    /**
     * 显示等待框
     *
     * @param context   上下文环境
     * @param message   提示文本
     */
    public static LoadingDialog2 get(Context context,String message){
        LoadingDialog2 dialog = new LoadingDialog2(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.dialog_loading_have_icon);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img_round_icon);
        imageView.setImageResource(R.drawable.icon_load_view2);
        // The rotation starts on the image view here, before the dialog is shown.
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
        imageView.startAnimation(animation);
        TextView textView = (TextView) dialog.findViewById(R.id.textView_loading);
        if(!StringUtils.isEmpty(message)){
            textView.setText(message);
        }
        return dialog;
    }

    /**
     * 设置显示的内容，用于更改对话框图的提示文本
     * @param message   更改后的文本
     */
    public void setMessage(String message){
        // The lookup depends on setContentView having run, which both get methods do before they
        // return.
        TextView textView = (TextView) findViewById(R.id.textView_loading);
        if(!StringUtils.isEmpty(message)){
            textView.setText(message);
        }
    }

    public LoadingDialog2(Context context) {
        super(context);
    }

    public LoadingDialog2(Context context, int theme) {
        super(context, theme);
    }

}
