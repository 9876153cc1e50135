/*
 * Public-field holder with no logic for the login page layout: a custom view and its listener,
 * offsets, size and a dialog-mode flag.
 */
package app.login;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

/**
 * 描述：闪验一键登录页面config
 */

public class ShanYanPageConfig {
    public ShanYanCustomInterface customListener;
    public View customView;
    public int offsetY;
    public int offsetX;
    public int height;
    public int width;
    public boolean dialogMode;
}
