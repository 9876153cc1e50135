/*
 * Runs a registration screen where the user either continues with an account typed into the edit
 * field or logs in through one of three third-party login types. Clicks arrive in onClick. The
 * third-party branch sets loginType and locks canClick, then asks a LoginService client to log in.
 * The client answers through the ResultCallback methods onComplete, onError and onCancel.
 * onComplete hands uid, name and token to doThirdLogin, whose UserLoginManager reports back
 * through loginListener. Two handlers share loadingDialog: messageHandler shows or hides it by
 * message code, and dismissHandler, created in onResume, dismisses it for any message.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;
import app.util.DialogUtils2;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.prefs.AppSettings;
import app.api2.RegisterHelper;
import app.callback.ResultCallback;
import app.agreement.ThirdPartyLoginHelper;
import app.navigation.ActivityRegistry;
import app.http.HttpConstants;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterActivity extends BaseBaseActivity implements View.OnClickListener, ResultCallback {

    private EditWithIcon inputEdit;
    private IconTextView agreeView;
    private TextView agreementText;
    private RelativeLayout qqLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout wechatLayout;
    private Context context;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until onResume calls initDismissHandler, so the onClick, onCancel and onError
     * paths that send to it rely on onResume having run first.
     */
    private Handler dismissHandler = null;

    /**
     * Message codes understood by messageHandler; dismissHandler does not look at the code.
     */
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_HIDE_LOADING = 2;
    private final int STATUS_OK = 200;

    /**
     * Holds the cached WEIBO credentials as a JSON string with UID, NAME and TOKEN keys, and the
     * icon from the last third-party result.
     */
    private AppSettings accountStore;
    private LoginService thirdPartyClient;
    /**
     * Set just before a third-party login starts, so later callbacks know which type is in flight;
     * the error callbacks clear the WEIBO cache only when they read WEIBO here.
     */
    private String loginType;

    /**
     * A handler is built only on the first call, so repeated onResume calls keep the same
     * instance; its handleMessage dismisses loadingDialog for every message, whatever its what
     * code.
     */
    private void initDismissHandler() {
        if(dismissHandler == null){
            dismissHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }


    /**
     * 注册初始化
     */
    private void initViews(){
        inputEdit = (EditWithIcon) findViewById(R.id.edit);
        agreeView = (IconTextView) findViewById(R.id.itv_agree);
        agreementText = (TextView) findViewById(R.id.tv_show_instruction);

        // Brings up the phone keypad for the account field.
        inputEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);
        String statement = "我已通过<a href=\"" + "\">服务条款与隐私策略</a>";
        agreementText.setText(Html.fromHtml(statement));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the anchor into a URLSpan; the block below puts a PrivacyPolicySpan
        // over the same character range as each URLSpan, so a tap runs in-app navigation instead
        // of the span's own link.
        CharSequence text = agreementText.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) agreementText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Without clearing, the copied URLSpans would stay beside the new spans and still
            // react to taps.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                PrivacyPolicySpan mySpan = new PrivacyPolicySpan();
                // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the end of the range join the
                // span, while text inserted at its start stays outside.
                style.setSpan(mySpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            agreementText.setText(style);
        }
        // The three login layouts send their clicks to this activity's onClick.
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechat);
        wechatLayout.setOnClickListener(this);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_qq);
        qqLayout.setOnClickListener(this);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_weibo);
        weiboLayout.setOnClickListener(this);
    }

    /**
     * 显示隐私策略内容
     */
    private class PrivacyPolicySpan extends ClickableSpan {

        /**
         * Opens the privacy policy page under WEB_HOST through ActivityRegistry with id 12004,
         * passing the address in the url extra; the text view's background is first reset to fully
         * transparent.
         */
        @Override
        public void onClick(View widget) {
            widget.setBackgroundColor(Color.parseColor("#00000000"));
            Bundle mBundle = new Bundle();
            mBundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
            ActivityRegistry.getInstance(UserRegisterActivity.this).showActivity(12004, mBundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in blue_link.
            ds.setColor(getResources().getColor(R.color.blue_link));
            // 去掉下划线
            ds.setUnderlineText(false);
        }
    }

    /**
     * Shows the loading dialog through messageHandler, then starts a server login with a fresh
     * UserLoginManager whose outcome arrives in loginListener; loginType must already be set,
     * since the LoginType is looked up by that name.
     */
    private void doThirdLogin(String uid,String name,String token){
        Message msg = messageHandler.obtainMessage(MSG_SHOW_LOADING);
        messageHandler.sendMessage(msg);
        UserLoginManager manager = new UserLoginManager(context);
        manager.setLoginListener(loginListener);
        manager.loginThird(LoginType.getLoginTypeByName(loginType),uid,name,token);
    }

    /**
     * 第三方登陆回调
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {
        @Override
        public void onError() {
            // Unlocks the third-party buttons and drops the cached WEIBO credentials, so the next
            // WEIBO click asks the client again instead of reusing them; the dialog is dismissed
            // only while the activity is not finishing.
            canClick = true;
            if("WEIBO".equals(loginType)){
                accountStore.setSinaThirdInfo("");
            }
            if(!isFinishing()){
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onSuccess() {
            if(!isFinishing()){
                loadingDialog.dismiss();
            }
            // With MainActivity already in AppManager, only the login, register and forget screens
            // are closed; otherwise main is opened first with guard_login false, using CLEAR_TOP
            // with SINGLE_TOP.
            if(AppManager.getAppManager().containsActivity(MainActivity.class)){
                //如果主页已经存在，直接关闭登录前的页面
                AppManager.getAppManager().finishLoginRegisterForget();
            }else{
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login",false);
                ModuleRouter.getInstance(context).showActivity
                        ("main", 12000, bundle,
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                AppManager.getAppManager().finishLoginRegisterForget();
            }
        }

        @Override
        public void updateMessage(String msg) {
            // Shows progress text from the login manager in the open dialog.
            loadingDialog.setMessage(msg);
        }

        @Override
        public void onError(String msg) {
            // Same cleanup as the no-argument onError, followed by a toast of the given message.
            canClick = true;
            if("WEIBO".equals(loginType)){
                accountStore.setSinaThirdInfo("");
            }
            if(!isFinishing()){
                loadingDialog.dismiss();
            }
            ToastUtil.ToastMessage(context,msg);

        }
    };

    private void initTitle(){
        setTitle(getResources().getString(R.string.user_register));
        setTitleColor(getResources().getColor(R.color.white));
    }

    private boolean isNetworkConnected(){
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    @Override
    public void onCancel(int action) {
        // The client reported a cancel: the buttons unlock, and the message reaches
        // dismissHandler, which dismisses the dialog whatever the message code.
        canClick = true;
        Message msg = messageHandler.obtainMessage(MSG_HIDE_LOADING);
        dismissHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_clear:
                MobclickAgent.onEvent(this, "c189");
                ThirdPartyLoginHelper.getInstance().onCreate(this);
                break;
            case R.id.next_step:
                MobclickAgent.onEvent(this, "c188");
                // Registration needs the agreement box ticked; otherwise a tip dialog is shown and
                // nothing is sent.
                if(!agreeView.isSelected()){
                    DialogUtils2.showDialogTips(context, getString(R.string.agreeMess));
                    return;
                }
                String account = inputEdit.getText().toString();
                // An empty field gets focus and a tip. Otherwise the dialog is shown; when online,
                // checkRegisterBody runs with dismissHandler, which dismisses the dialog for any
                // message it gets, and when offline the dialog is dismissed at once with a network
                // tip.
                if(!StringUtils.isEmpty(account)){
                    if(loadingDialog == null){
                        loadingDialog = LoadingDialog.getInstance();
                    }
                    loadingDialog.show(context,null,false);
                    if(isNetworkConnected()){
                        RegisterHelper.checkRegisterBody(context, account, "typeRegister", dismissHandler);
                    }else{
                        loadingDialog.dismiss();
                        DialogUtils2.showDialogTips(context,getResources().getString(R.string.neterror));
                    }
                }else{
                    inputEdit.requestFocus();
                    DialogUtils2.showDialogTips(context,getResources().getString(R.string.mobile_phone_email));
                }
                break;
            case R.id.rl_wechat:
                // Two guards apply: isDoubleClick drops rapid repeats, and canClick blocks a
                // second third-party login until a callback or onResume sets it back to true.
                if(CommonUtils.isDoubleClick()){
                    return;
                }
                if(!canClick){
                    return;
                }
                // 判断网络：
                if(!isNetworkConnected()){
                    ToastUtils2.showToast(getBaseContext(), R.string.neterror,Toast.LENGTH_SHORT);
                }else {
                    MobclickAgent.onEvent(context, "c271");
                    // Locked before dologin; the ResultCallback methods unlock it.
                    canClick = false;
                    loginType = "WEIXIN";
                    thirdPartyClient = ClientProvider.getClient(this);
                    thirdPartyClient.dologin(LoginEnum.WEIXIN, this);
                }
                break;
            case R.id.rl_qq:
                if(CommonUtils.isDoubleClick()){
                    return;
                }
                if(!canClick){
                    return;
                }
                // 判断网络：
                if(!isNetworkConnected()){
                    ToastUtils2.showToast(getBaseContext(),R.string.neterror,Toast.LENGTH_SHORT);
                }else {
                    MobclickAgent.onEvent(context,"c272");
                    canClick = false;
                    loginType = "QQ";
                    thirdPartyClient = ClientProvider.getClient(this);
                    thirdPartyClient.dologin(LoginEnum.QQ, this);
                }
                break;
            case R.id.rl_weibo:
                if(CommonUtils.isDoubleClick()){
                    return;
                }
                if(!canClick){
                    return;
                }
                // 判断网络：
                if(!isNetworkConnected()){
                    ToastUtils2.showToast(getBaseContext(), R.string.neterror,Toast.LENGTH_SHORT);
                }else {
                    MobclickAgent.onEvent(context, "c273");
                    canClick = false;
                    loginType = "WEIBO";
                    // Cached credentials skip the client and go straight to doThirdLogin, where
                    // optString yields empty strings for missing keys; unparseable JSON falls back
                    // to a client login, as does an empty cache.
                    if(!StringUtils.isEmpty(accountStore.getSinaThirdLogin())){
                        String s = accountStore.getSinaThirdLogin();
                        try {
                            JSONObject sinaObj = new JSONObject(s);
                            doThirdLogin(sinaObj.optString("UID"),sinaObj.optString("NAME"),sinaObj.optString("TOKEN"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            thirdPartyClient = ClientProvider.getClient(this);
                            thirdPartyClient.dologin(LoginEnum.SinaWeibo, this);
                        }
                    }else{
                        thirdPartyClient = ClientProvider.getClient(this);
                        thirdPartyClient.dologin(LoginEnum.SinaWeibo, this);
                    }

                }
                break;
            case R.id.itv_agree:// 已阅读并同意服务条款
                // Toggles the selected state that the next_step branch checks.
                agreeView.setSelected(!agreeView.isSelected());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_layout_1);

        // loadingDialog is set here before any click can reach it; accountStore is set after
        // initViews, and the listeners that read it only run after onCreate returns.
        context = this;
        loadingDialog = LoadingDialog.getInstance();
        initViews();
        accountStore = AppSettings.getInstance(this);

    }

    @Override
    public void onError(int action, Throwable t) {
        // Same unlock and dismissal as onCancel.
        Message msg = messageHandler.obtainMessage(MSG_HIDE_LOADING);
        dismissHandler.sendMessage(msg);
        canClick = true;
    }

    /**
     * Shared by all three third-party branches and every callback; true means a new login may
     * start.
     */
    private boolean canClick=true;

    @Override
    public void onComplete(HashMap<String, Object> hashMap) {
        Message msg = messageHandler.obtainMessage(MSG_SHOW_LOADING);
        dismissHandler.sendMessage(msg);
        canClick = true;
        // An empty icon is stored as an empty string, so no earlier icon remains.
        if(!StringUtils.isEmpty(hashMap.get("icon").toString())){
            accountStore.setIcon(hashMap.get("icon").toString());
        }else{
            accountStore.setIcon("");
        }

        // Only WEIBO results are cached, as the JSON string that the rl_weibo branch of onClick
        // reads back; if a put fails, the cache is left unchanged and the login still goes ahead.
        if("WEIBO".equals(loginType)){
            JSONObject sinaObj = new JSONObject();
            try {
                sinaObj.put("UID",hashMap.get("uid").toString());
                sinaObj.put("NAME",hashMap.get("name").toString());
                sinaObj.put("TOKEN",hashMap.get("token").toString());
                accountStore.setSinaThirdInfo(sinaObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        doThirdLogin(hashMap.get("uid").toString(),hashMap.get("name").toString(),hashMap.get("token").toString());
    }

    /**
     * Built by the no-argument Handler constructor during field setup, so it is tied to the looper
     * of the thread that creates the activity. SHOW is skipped when the dialog is already showing
     * or the activity is finishing; HIDE acts only when the dialog is showing and the activity is
     * not finishing.
     */
    private Handler messageHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case MSG_SHOW_LOADING://显示加载
                    if(!loadingDialog.isShowing() && !isFinishing())
                        loadingDialog.show(context,context.getString(R.string.forward),false);
                    break;
                case MSG_HIDE_LOADING://隐藏加载
                    if(!isFinishing() && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume unlocks the buttons, even when no login callback has arrived.
        canClick = true;
        initTitle();
        initDismissHandler();
    }
}
