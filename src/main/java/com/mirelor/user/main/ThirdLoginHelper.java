/*
 * Runs a third-party login for an Activity while showing a shared loading dialog. startThirdLogin
 * posts a start message to the handler, which shows the dialog later on the handler's looper. It
 * then passes the bean's openid and access token to a new UserLoginManager under the login type
 * looked up by the fixed platform name. The listener dismisses the dialog on success or error
 * unless the activity is finishing, forwards progress text to it, and toasts the message of the
 * error variant that carries one.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.ThirdLoginInfoBean;

/**
 * <b>功能描述：</b>第三方登陆登录辅助类<br>
 */
public class ThirdLoginHelper {

    /**
     * 启动进度对话框
     */
    private static final int PLATFORM_LOGIN_START = 1;

    /**
     * 取消进度对话框
     */
    private static final int PLATFORM_LOGIN_CANCEL = 2;
    /**
     * Platform name given to LoginType.getLoginTypeByName, so every login from this helper uses
     * this one login type.
     */
    private static final String PLATFORM = "QQ";
    /**
     * activity
     */
    private Activity activity;

    /**
     * loading对话框
     */
    private LoadingDialog loadingDialog;

    /**
     *LoginListener
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {

        @Override
        public void onError() {
            if (!activity.isFinishing())
                loadingDialog.dismiss();
        }

        @Override
        public void onSuccess() {
            if (!activity.isFinishing())
                loadingDialog.dismiss();
        }

        @Override
        public void updateMessage(String message) {
            loadingDialog.setMessage(message);
        }

        @Override
        public void onError(String message) {

            if (!activity.isFinishing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.ToastMessage(activity, message);
        }
    };
    /**
     * handler，用于显示和关闭登录进度对话框
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // 开始登录
                case PLATFORM_LOGIN_START: {

                    // The dialog is a shared instance, so this check keeps a repeated start from
                    // showing it a second time while it is already up.
                    if (!loadingDialog.isShowing() && !activity.isFinishing()) {
                        loadingDialog.show(activity, activity.getString(R.string.login_third_logining), false);
                    }
                    break;
                }
                // 登录取消
                case PLATFORM_LOGIN_CANCEL: {

                    if (!activity.isFinishing())
                        loadingDialog.dismiss();
                    break;
                }

            }
            super.handleMessage(msg);
        }
    };


    public ThirdLoginHelper(Activity activity) {
        this.activity = activity;
        loadingDialog = LoadingDialog.getInstance();
    }

    /**
     * 启动第三方登陆
     *
     * @param bean 第三方登录信息
     */
    public void startThirdLogin(ThirdLoginInfoBean bean) {

        // Posting the start message lets the handler show the dialog on its looper after this
        // method returns, rather than directly here.
        Message msg = handler.obtainMessage(PLATFORM_LOGIN_START);
        handler.sendMessage(msg);

        // 调用登录请求
        UserLoginManager loginManager = new UserLoginManager(activity);
        loginManager.setLoginListener(loginListener);
        LoginType thirdLoginType = LoginType.getLoginTypeByName(PLATFORM);
        // The third argument is passed as null; only the openid and access token are taken from
        // the bean.
        loginManager.loginThird(thirdLoginType, bean.getOpenid(),null,bean.getAccess_token());
    }


}
