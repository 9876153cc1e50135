package com.mirelor.user.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;
import app.util.ToastUtil;

import app.activityrouter.ActivityRouter;
import app.api2.ApiUrls;
import app.api2.RegisterHelper;
import app.callback.ResultCallback;
import app.log.LogUtils;
import app.navigation.ActivityRegistry;
import app.net.RequestClientProvider;
import app.net.RequestHelper;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.http.HttpConstants;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录绑定手机号界面
 */
public class UserThirdBoundPhoneActivity extends BaseBaseActivity implements View.OnClickListener, ResultCallback {
    // context
    private Context context;
    // 偏好设置帮助类，对sp的操作
    private AppSettings prefHelper;
    private Bundle extrasBundle; // 第三方信息包
    /**
     * Counts down from 60 to 0 and is set back to 60 by resetTimerCount.
     */
    private int countdownSeconds = 60; // 验证码倒数
    private Button getCodeButton;
    private Button bindButton;
    private EditWithIcon phoneEdit;
    private EditWithIcon codeEdit;
    private LinearLayout codeHintLayout, tipLayout;
    private AppContext appContext;
    private TextView hintText, statusText;
    private String thirdPlatform;
    private boolean phoneCodeSent;
    private TextView telephoneText;
    private final int MSG_HIDE_DIALOG = 108;
    private final int MSG_SMS_CODE = 209;
    private final int MSG_SHOW_DIALOG = 101;
    private final int MSG_DISMISS_DIALOG = 102;
    private IconTextView agreeIcon;
    private TextView policyText;
    /**
     * False while a send-code request is in flight.
     */
    private boolean canSendCode = true;
    private LoadingDialog loadingDialog;
    /**
     * Set by the registration check and read when binding and after login.
     */
    private boolean isAccountBound = false;
    /**
     * True once the get-code button has passed validation. Binding is refused until then.
     */
    private boolean codeRequested = false;

    private class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Resets the tapped view's background to fully transparent.
            widget.setBackgroundColor(Color.parseColor("#00000000"));
            Bundle bundle = new Bundle();
            bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
            ActivityRegistry.getInstance(UserThirdBoundPhoneActivity.this).showActivity(12004, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text gets a fixed color and no underline.
            ds.setColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style_2));
            ds.setUnderlineText(false);
        }
    }

    private void startCountdown() {
        getCodeButton.setClickable(false);
        getCodeButton.setBackgroundColor(getResources().getColor(R.color.user_third_bound_phone_activity_get_code_button));
        uiHandler.post(countdownTask);
    }

    /**
     * When phoneVerify is true, only the phone field is required. When false, the code is required
     * as well. The first empty field gets focus and an error.
     */
    private boolean validateInput(boolean phoneVerify) {
        if (StringUtils.isEmpty(phoneEdit.getText())) {
            phoneEdit.requestFocus();
            phoneEdit.setError(getResources().getString(R.string.user_third_bound_phone_activity_set_error_2));
            return false;
        } else if (!phoneVerify) {
            if (StringUtils.isEmpty(codeEdit.getText())) {
                codeEdit.requestFocus();
                codeEdit.setError(getResources().getString(R.string.user_third_bound_phone_activity_set_error));
                return false;
            }
        }
        return true;
    }

    private void checkPhoneRegistered() {
        HashMap<String, String> httpRequestParam = new HashMap<>();
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        User user = appContext.getActiveUser();
        // Without an active user, no params are added and the check is sent with an empty map.
        if (user != null) {
            String accessToken = user.getAccessToken();
            httpRequestParam.put("ctime", currentTime);
            httpRequestParam.put("token", accessToken);
            JSONObject cData = new JSONObject();
            try {
                cData.put("class", "User_Mobile");
                cData.put("value", phoneEdit.getText().trim());
            } catch (JSONException e) {
                LogUtils.printThrowable(e);
            }
            httpRequestParam.put("cdata", cData.toString());
            // The signature is MD5 over MD5(ctime + cdata JSON text + token) followed by a fixed
            // salt. It must use the exact cdata string sent above and the same seconds value. For
            // example, 1500123 ms gives the ctime "1500".
            String SIGN = StringUtils.MD5(StringUtils.MD5(currentTime + cData.toString() + accessToken) + "YOUR_SIGN_SALT");
            httpRequestParam.put("csign", SIGN);
        }
        RequestClientProvider.getClient(appContext).requestJsonData(ApiUrls.checkRegisterBody, httpRequestParam, new app.net.ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                statusText.setText(getString(R.string.user_third_bound_phone_activity_status_text));
                statusText.setTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
                ToastUtil.ToastMessage(appContext, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // Both -200 and -718 go on to send the SMS code, and -718 marks the phone as
                    // already bound. Any other status stops here and shows the server's "m" text.
                    // A null response changes nothing, so the loading dialog stays up.
                    if (jsonObject.optInt("s") == -200) { // 没有注册
                        isAccountBound = false;
                        statusText.setText(getString(R.string.user_third_bound_phone_activity_status_text));
                        statusText.setTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
                        sendSmsCode();
                    } else if (jsonObject.optInt("s") == -718) {
                        isAccountBound = true;
                        statusText.setText(getString(R.string.bound_other));
                        statusText.setTextColor(getResources().getColor(R.color.user_third_bound_phone_activity_status_text));
                        sendSmsCode();
                    } else {
                        isAccountBound = false;
                        statusText.setText(getString(R.string.user_third_bound_phone_activity_status_text));
                        statusText.setTextColor(getResources().getColor(R.color.plan_drug_adapter_name_view));
                        hideLoadingDialog();
                        ToastUtil.ToastMessage(appContext, jsonObject.optString("m"));
                    }
                }
            }
        });
    }

    private void initViews() {
        telephoneText = (TextView) findViewById(R.id.telephone_number_textview);
        hintText = (TextView) findViewById(R.id.user_account_phone_hint);
        codeHintLayout = (LinearLayout) findViewById(R.id.layout_user_account_phone_can_not_receive_sms);
        tipLayout = (LinearLayout) findViewById(R.id.phone_layout);
        telephoneText = (TextView) findViewById(R.id.telephone_number_textview);
        getCodeButton = (Button) findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(this);
        bindButton = (Button) findViewById(R.id.bound_account_button);
        bindButton.setOnClickListener(this);
        phoneEdit = (EditWithIcon) findViewById(R.id.et_phone_number);
        phoneEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit = (EditWithIcon) findViewById(R.id.et_auth_code);
        codeEdit.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        agreeIcon = (IconTextView) findViewById(R.id.agree_iconfont);
        policyText = (TextView) findViewById(R.id.message_policy);
        statusText = (TextView) findViewById(R.id.title);
        String policyTips = "我已通过<a href=\"\">服务条款与隐私策略</a>";
        policyText.setText(Html.fromHtml(policyTips));
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = policyText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) policyText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Drops the HTML URLSpan so only the custom span below handles taps, instead of
            // opening the empty href.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                PrivacyPolicySpan myURLSpan = new PrivacyPolicySpan();
                // Each new span takes the start and end of the URLSpan it replaces.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            policyText.setText(style);
        }
    }

    private String readSmsCode() {
        try {
            Uri inboxUri = Uri.parse("content://sms/inbox");
            String[] projection = new String[]{"address", "person", "body"};
            String selection = " read = ?";
            String[] selectionArgs = new String[]{String.valueOf(0)};
            // Only unread inbox messages are read, newest first, so the first match is the latest
            // code. The cursor is managed by the activity and is not closed here.
            Cursor cursor = managedQuery(inboxUri, projection, selection, selectionArgs, "date desc");
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String msg = cursor.getString(cursor.getColumnIndex("body"));
                        // Newlines are removed first so the two marker strings still match when
                        // the message wraps.
                        msg = msg.replaceAll("\n", "");
                        if (!StringUtils.isEmpty(msg)) {
                            String app = getResources().getString(R.string.user_third_bound_phone_activity_app);
                            String app_name = getResources().getString(R.string.user_third_bound_phone_activity_app_name);
                            // Only a message containing both resource strings is taken as ours.
                            // Any exception ends the search with null.
                            if (msg.contains(app) && msg.contains(app_name)) {
                                return StringUtils.getMessageCode(msg, 4);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        }
        return null;
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_DIALOG) {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                }
            } else if (msg.what == MSG_SMS_CODE) {
                String smsCode = (String) msg.obj;
                codeEdit.setText(smsCode);
                // After this, further SMS changes are ignored until the observer is registered
                // again.
                getContentResolver().unregisterContentObserver(smsObserver);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 内容监听，监听收件箱，获取信息
     */
    private ContentObserver smsObserver = new ContentObserver(uiHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String msg = readSmsCode();
                    // An empty string is still sent. The handler then clears the code field and
                    // unregisters the observer, so only the first inbox change after registration
                    // is read.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    Message message = uiHandler.obtainMessage();
                    message.what = MSG_SMS_CODE;
                    message.obj = msg;
                    uiHandler.sendMessage(message);
                }
            }).start();
        }
    };

    private void sendSmsCode() {

        // Blocks repeat requests until a result comes back. Every callback path sets it true
        // again.
        canSendCode = false;
        RegisterHelper.sendCode(context, false, 1, "third_bind", phoneEdit.getText().toString(), new app.net.ResultCallback<JSONObject>() {
            @Override
            public void onError(String errorMsg) {
                canSendCode = true;
                hideLoadingDialog();
                DialogUtils2.showDialogTips(context, errorMsg);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                RequestHelper.requestComplete(jsonObject, new RequestHelper.RequestCallback() {

                    @Override
                    public void error(int code, String msg) {
                        canSendCode = true;
                        hideLoadingDialog();
                        DialogUtils2.showDialogTips(context, msg);
                    }

                    @Override
                    public void success(String msg) {
                        canSendCode = true;
                        startCountdown();
                        hideLoadingDialog();
                        ToastUtil.ToastMessage(context, context.getResources().getString(R.string.user_third_bound_phone_activity_toast));
                    }
                });
            }
        });
    }

    /**
     * Dismissal goes through uiHandler so network callbacks do not touch the dialog directly, and
     * it is skipped while finishing.
     */
    private void hideLoadingDialog() {
        Message message = uiHandler.obtainMessage();
        message.what = MSG_HIDE_DIALOG;
        uiHandler.sendMessage(message);
    }

    private void showCallDialog(final String phoneNumber) {
        final Dialog callDialog = new Dialog(this, R.style.user_third_bound_phone_activity_dialog);
        callDialog.setContentView(R.layout.activity_user_third_bound_phone_call_dialog);
        Button cancelButton = (Button) callDialog.findViewById(R.id.cancel_button);
        cancelButton.setText(getResources().getString(com.mirelor.R.string.cancel));
        Button callButton = (Button) callDialog.findViewById(R.id.call_button);
        callButton.setText(getResources().getString(R.string.call));
        ((TextView) callDialog.findViewById(R.id.toast_tile)).setText(phoneNumber);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                CommonUtils.callPhone(UserThirdBoundPhoneActivity.this, phoneNumber);
            }
        });
        callDialog.show();
    }

    @Override
    public void onCancel(int platform) {
        Message dialogMessage = dialogHandler.obtainMessage(MSG_DISMISS_DIALOG);
        uiHandler.sendMessage(dialogMessage);
    }

    @Override
    public void onComplete(HashMap<String, Object> resultMap) {
        Message dialogMessage = dialogHandler.obtainMessage(MSG_SHOW_DIALOG);
        uiHandler.sendMessage(dialogMessage);
        // An empty icon value is saved as an empty string.
        if (!StringUtils.isEmpty(resultMap.get("icon").toString())) {
            prefHelper.setIcon(resultMap.get("icon").toString());
        } else {
            prefHelper.setIcon("");
        }
    }

    @Override
    public void onError(int platform, Throwable t) {
        Message dialogMessage = dialogHandler.obtainMessage(MSG_DISMISS_DIALOG);
        uiHandler.sendMessage(dialogMessage);
    }

    private void loginWithThird(String openId, String name, String token) {
        Message dialogMessage = dialogHandler.obtainMessage(MSG_SHOW_DIALOG);
        dialogHandler.sendMessage(dialogMessage);
        UserLoginManager loginManager = new UserLoginManager(context);
        loginManager.setLoginListener(loginListener);
        LoginType loginType = LoginType.getLoginTypeByName(extrasBundle.getString("thirdPlat"));
        // The flag from the last registration check decides whether the server logs into the
        // existing bound account or treats this as a new user.
        if (!isAccountBound) { // 新用户登录
            loginManager.loginThird(loginType, openId, name, token,
                    phoneEdit.getText().toString(), codeEdit.getText().toString(), false);
        } else { // 绑定用户登录
            loginManager.loginThird(loginType, openId, name, token,
                    phoneEdit.getText().toString(), codeEdit.getText().toString(), true);
        }
    }

    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {

        @Override
        public void onError() {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onSuccess() {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            // A new user goes on to page 2234 with the third-party extras plus the phone and code.
            // A bound user goes to the main page and this screen closes. When thirdPlatform is
            // "mirelor", neither branch runs and the screen stays open.
            if (extrasBundle != null && thirdPlatform != null && !"mirelor".equals(thirdPlatform) && !isAccountBound) {
                // Cloned so the added keys do not change this activity's own extras.
                Bundle unBundle = (Bundle) extrasBundle.clone();
                unBundle.putBoolean("isThird", true);
                unBundle.putString("phoneCode", codeEdit.getText().toString());
                unBundle.putString("phoneNumber", phoneEdit.getText().toString());
                ActivityRouter.getInstance(UserThirdBoundPhoneActivity.this).showActivity(2234, unBundle);
                finish();
            } else if (extrasBundle != null && !"mirelor".equals(thirdPlatform) && isAccountBound) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", false);
                ModuleRouter.getInstance(context).showActivity("main", 12000, bundle, 603979776);
                UIBroadcastReceiver.sendBroadcast(UserThirdBoundPhoneActivity.this, 2, null);
                finish();
            }

        }

        @Override
        public void updateMessage(String message) {
            loadingDialog.setMessage(message);
        }

        @Override
        public void onError(String errorMsg) {
            if (!isFinishing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.ToastMessage(context, errorMsg);
        }
    };

    private Handler dialogHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_DIALOG) {
                if (!loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.show(context, getString(R.string.user_logining), false);
                }
            } else if (msg.what == MSG_DISMISS_DIALOG) {
                if (!isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code_button:
                MobclickAgent.onEvent(getBaseContext(), "c275");// 点击验证码Button按钮
                if (validateInput(true)) {
                    // Ignores quick repeat taps and taps while a send is still pending.
                    if (CommonUtils.isDoubleClick() || !canSendCode) {
                        return;
                    }
                    if (!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.show(context, getString(R.string.user_third_bound_phone_activity_toast_2), false);
                    }
                    // Set before the registration check returns, so binding is unlocked after one
                    // tap even if the check or the send fails.
                    codeRequested = true;
                    checkPhoneRegistered();
                }
                break;
            case R.id.bound_account_button:
                if (!agreeIcon.isSelected()) {
                    DialogUtils2.showDialogTips(context, getString(R.string.user_third_bound_phone_activity_show_dialog_tips));
                    return;
                }
                if (!codeRequested) {
                    ToastUtil.ToastMessage(context, getString(R.string.user_third_bound_phone_activity_toast_3));
                    return;
                }
                MobclickAgent.onEvent(context, "c3134");// 绑定提交按钮
                if (validateInput(false)) {
                    thirdPlatform = extrasBundle.getString("thirdPlat");
                    loginWithThird(extrasBundle.getString("thirdUid"), extrasBundle.getString("thirdName"), extrasBundle.getString("thirdToken"));
                    MobclickAgent.onEvent(context, "c276");
                }
                break;
            case R.id.user_account_phone_hint:
                showCallDialog(getResources().getString(R.string.voice_service_phone));
                break;
            case R.id.voice_code_hint:
                String phone = phoneEdit.getText().toString();
                hideSoftInput();
                tipLayout.setVisibility(View.VISIBLE);
                // The voice code is requested only once per screen. It is marked sent only on
                // status -200, whose "d" value is saved and shown as the number to call. Errors
                // are ignored, so a later tap tries again.
                if (!phoneCodeSent) {
                    RegisterHelper.sendCode(context, false, 2, "third_bind", phone, new app.net.ResultCallback<JSONObject>() {
                        @Override
                        public void onError(String errorMsg) {
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                if (jsonObject.optInt("s") == -200) {
                                    String telephone_number = jsonObject.optString("d");
                                    prefHelper.saveStringValue("telephone_number", telephone_number);
                                    phoneCodeSent = true;
                                    telephoneText.setText(telephone_number);
                                }
                            }

                        }
                    });
                }
                break;
            case R.id.agree_iconfont:
                agreeIcon.setSelected(!agreeIcon.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registe_second);
        context = this;
        prefHelper = AppSettings.getInstance(this);
        appContext = (AppContext) context.getApplicationContext();
        initViews();
        setTitle("快速登录");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Copied so later reads do not depend on the intent's own bundle. It stays null when
            // the intent has no extras.
            extrasBundle = (Bundle) bundle.clone();
        }
        loadingDialog = LoadingDialog.getInstance();
        setbackOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "c274");// 第三方登录绑定账号手机号界面-返回按钮
                finish();
            }
        });
        // Watches the whole SMS provider, including descendants, when read permission is already
        // held. Otherwise it asks for the permission with request code 8.
        if (CommonUtils.isPermissionsGranted(this, Manifest.permission.READ_SMS)) {
            Uri uri = Uri.parse("content://sms/");
            getContentResolver().registerContentObserver(uri, true, smsObserver);
        } else {
            CommonUtils.checkAndRequestPermission(this, 8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://sms/");
                getContentResolver().registerContentObserver(uri, true, smsObserver);
            } else {
                CommonUtils.showCustomToast(this, "您拒绝了自动读取短信验证码\n请自行到短信查看短信验证码");
            }
        }
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // The first run comes straight from post(), so the button shows 59 at once. The text
            // is updated after the next tick is queued. At 0 the timer resets instead of showing
            // 0.
            countdownSeconds--;
            String countdown = getResources().getString(R.string.user_third_bound_phone_activity_countdown);
            if (countdownSeconds == 0) {
                resetTimerCount();
            } else {
                uiHandler.postDelayed(countdownTask, 1000);
                getCodeButton.setText(String.format(Locale.US, countdown, countdownSeconds));
                // The "can't receive SMS" hint appears from 49 on, about ten seconds after the
                // countdown starts.
                if (countdownSeconds < 50) {
                    codeHintLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public void resetTimerCount() {
        // Drops any queued tick so an old countdown cannot keep running after the reset.
        uiHandler.removeCallbacks(countdownTask);
        // Back to the full 60 seconds for the next request.
        countdownSeconds = 60;
        getCodeButton.setClickable(true);
        getCodeButton.setBackgroundColor(getResources().getColor(R.color.friend_setting_adapter_apply_badge_style));
        getCodeButton.setText(getResources().getString(R.string.resend_check_code));
    }
}
