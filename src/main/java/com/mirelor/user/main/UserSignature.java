/*
 * Lets the signed-in user edit a signature in a CountEdit with a max count of 30 and send it to
 * the server. onCreate prefills the edit box with the active user's trimmed signature and wires
 * the right title icon: with a network connection it shows a loading dialog and calls
 * submitSignature, otherwise it shows a toast. submitSignature posts the token and signature to
 * ApiUrls.updataUserInfo; on success it saves the signature to the active user and the user
 * database, then closes the screen. Results reach the loading dialog through notifyUpdateFinished,
 * whose message the handler turns into a dismiss, and onStop cancels any pending request.
 */
package com.mirelor.user.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import app.api2.ApiUrls;
import app.database.UserDbManager;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.net.ResultCallback;
import app.util.CommonUtils;
import app.util.ErrorCodeHelper;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CountEdit;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类功能描述：个人签名设置
 */
public class UserSignature extends BaseActivity {
    private Context context;
    private AppContext appContext;
    private CountEdit signatureEdit;
    /**
     * Assigned on each submit click from LoadingDialog.getInstance and dismissed by the handler.
     */
    private LoadingDialog loadingDialog;

    /**
     * Sends message 1 instead of dismissing directly, so the dismiss runs on the handler's thread
     * whatever thread delivered the request result.
     */
    private void notifyUpdateFinished() {
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only message 1 is handled; the click that started the request has already set
            // loadingDialog before any such message is sent.
            if (msg.what == 1) {
                loadingDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.user_signature, null);
        setContentView(view);
        CommonUtils.setViewMargin(this, view);

        setTitle(getResources().getString(R.string.user_my_signature));

        setRightIcon(R.string.user_signature_right_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 如果编辑框为空值，则置为空字符串
                        if (StringUtils.isEmpty(signatureEdit.getEditText())) {
                            signatureEdit.setEditText("");
                        }

                        // 检查网络是否连接
                        if (CommonUtils.isNetworkConnected(UserSignature.this)) {
                            // 弹出提示框
                            loadingDialog = LoadingDialog.getInstance();
                            loadingDialog.show(context, getString(R.string.user_changing));
                            submitSignature();

                        } else {
                            ToastUtil.ToastMessage(UserSignature.this, getResources().getString(R.string.no_network_toast));
                        }
                    }
                }, false);

        // Set after the icon listener is built but before it can be clicked, since the listener
        // reads context and appContext only at click time.
        context = this;
        appContext = (AppContext) getApplicationContext();

        //签名编辑栏
        signatureEdit = (CountEdit) findViewById(R.id.car_user_signature_edit);
        signatureEdit.setEditHint(R.string.user_individual_signature);
        signatureEdit.setCount(0);
        signatureEdit.setMaxcount(30);
        String signature = appContext.getActiveUser().getSignature();
        signatureEdit.setEditText(signature.trim());
    }

    /**
     * post请求，向后台提交个人签名
     */
    private void submitSignature() {
        HashMap<String, String> map = new HashMap<>();
        // 获取登录用户token
        if (appContext.getActiveUser() != null) {
            // Without an active user the request goes out with only the signature field.
            String token = appContext.getActiveUser().getAccessToken();
            // 请求参数
            map.put("token", token);
        }
        //签名字段
        map.put("signature", signatureEdit.getEditText());
        //向后台请求数据
        RequestClientProvider.getClient(appContext).requestJsonDataNew(
                ApiUrls.updataUserInfo, map, true,
                new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Hands the reply to requestComplete, which reports back through the error
                        // or success callback below.
                        RequestHelper.requestComplete(jsonObject,new RequestHelper.RequestCallback() {
                            @Override
                            public void error(int errorKey, String errorMsg) {
                                // Server error text is mapped to a message through ErrorCodeHelper
                                // before it is shown.
                                ToastUtil.ToastMessage(context, ErrorCodeHelper.getInstance(context).getErrorCode(errorMsg));
                                notifyUpdateFinished();
                            }

                            @Override
                            public void success(String result) {
                                User user = appContext.getActiveUser();
                                // Local state changes only when both an active user and the
                                // database manager exist; otherwise this branch does nothing.
                                if(null!=user && null!= UserDbManager.getInstance(context)){
                                    // The in-memory user is updated before the database write, so
                                    // later reads of the active user see the new signature.
                                    user.setSignature(signatureEdit.getEditText());
                                    UserDbManager.getInstance(context).updateUser(user);

                                    ToastUtil.ToastMessage(context, getResources().getString(R.string.user_reset_password_success));
                                    // finish comes before notifyUpdateFinished; the dismiss is
                                    // only queued, so it still runs on a later pass of the message
                                    // loop.
                                    finish();
                                    notifyUpdateFinished();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A transport failure shows the raw error string and still releases the
                        // loading dialog.
                        ToastUtil.ToastMessage(context, error);
                        notifyUpdateFinished();
                    }
                });
    }

    @Override
    protected void onStop() {
        // Cancelling by the request URL stops a submit that is still in flight when the screen
        // leaves view.
        super.onStop();
        // 停止请求
        RequestClientProvider.getClient(context).cancelRequest(ApiUrls.updataUserInfo);

    }
}
