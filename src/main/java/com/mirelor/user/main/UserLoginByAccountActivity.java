/*
 * Runs an account-and-password login screen that also starts WeChat, QQ and Weibo logins and
 * offers a dropdown of saved accounts. Launch extras, read in onCreate and initViews, decide
 * autofill, the scheme and web flags kept in AppSettings, and what happens after success. Account
 * logins go straight to UserLoginManager.login; third-party taps go through the ClientProvider
 * client, whose callbacks (onComplete, onCancel, onError) lead to loginThird. Both paths report to
 * the shared loginListener, which closes the loading dialog and, on success, closes related
 * screens and sends broadcasts. The users list is shared by autofill, the dropdown and its delete
 * buttons.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.DialogUtils2;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.general.card.CardDetailsActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.prefs.AppSettings;
import app.log.LogUtils;
import app.database.UserDbManager;
import app.callback.ResultCallback;
import app.activityrouter.ActivityRouter;
import app.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for taps on its own views through onClick and receives third-party login results as the
 * ResultCallback passed to thirdLoginClient.dologin.
 */
public class UserLoginByAccountActivity extends BaseBaseActivity implements
        View.OnClickListener, ResultCallback {

    /** 返回 */
    private IconTextView backIcon;
    /** 同意服务协议控件 */
    private IconTextView agreeCheckBox;
    /** 帐号输入框控件 */
    private EditWithIcon accountInput;
    /** 密码输入框控件 */
    private EditWithIcon passwordInput;
    /** 登录控件 */
    private TextView loginButton;
    /** 注册控件 */
    private TextView registerText;
    /** 忘记密码控件 */
    private TextView forgetPasswordText;
    /** 隐私政策控件, 点击查看隐私政策 */
    private TextView privacyPolicyText;
    /** 服务协议文字 */
    private TextView serviceText;

    /** 微信登录 layout */
    private RelativeLayout weixinLayout;
    /** qq登录 layout */
    private RelativeLayout qqLayout;
    /** 微博登录 layout */
    private RelativeLayout weiboLayout;

    // 三方登录类型标识
    private String thirdLoginType;
    // 三方登录客户端
    private LoginService thirdLoginClient;
    /**
     * Holds the settings store used for the avatar icon, the cached Weibo login info and the
     * scheme and web-login flags.
     */
    private AppSettings loginSettings;
    /**
     * Supplies the saved users for autofill and the dropdown, and deletes a user when its dropdown
     * row's delete icon is tapped.
     */
    private UserDbManager userManager;
    /**
     * Rebuilt each time the dropdown icon is tapped, so it always refers to the most recently
     * shown popup.
     */
    private PopupWindow accountPopup;
    private AccountAdapter accountAdapter;

    /**
     * Saved users from getAllNotActiveUser. Entry 0 is used for autofill, and the same list backs
     * the adapter, so removing an entry here also changes what the dropdown shows.
     */
    private ArrayList<User> users;
    private Context context;

    private boolean fromShop;//登录是否来自商城
    private boolean fromWeb;//是否fromWeb
    private boolean fromGuard;//从导航页跳过来的
    private boolean fromScheme;//第三方唤醒

    /**
     * Counts login-button taps, including taps later rejected by the agreement or network checks;
     * on the tenth it resets to 0 and clears logs.
     */
    private int clickCount;

    /**
     * Message codes for messageHandler only; loadingHandler reads the same numbers the other way
     * round.
     */
    private final int showLoadingWhat = 1;
    private final int hideLoadingWhat = 2;
    /**
     * A shared instance from LoadingDialog.getInstance(), shown and dismissed from several
     * callbacks, so each call first checks isShowing or isFinishing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Defaults to true, so the last account is filled in unless the launch extras set auto_input
     * to false.
     */
    private boolean autoInput = true;

    /** 登录成功后启动主页时传递的 guard_login 标记 */
    private boolean guardLogin = false;

    /**
     * Kept so the register and service screens get the same extras this screen was launched with.
     */
    private Bundle intentExtras;
    private String toWhere; //扫码登录 进入不同界面
    /**
     * Any non-empty value makes a successful login send broadcast 122 carrying to_where.
     */
    private String pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The users list is loaded before initViews because fillLastAccount, called from there,
        // reads users.get(0).
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);
        setContentView(R.layout.new_activity_user_login);
        loginSettings = AppSettings.getInstance(this);
        context = this;
        userManager = UserDbManager.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        users = (ArrayList<User>) userManager.getAllNotActiveUser();
        initViews();
        initHandler();
        // Read after initViews, so the flags below are not yet set while the views are built;
        // auto_input and guard_login are read separately inside initViews.
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            fromGuard = intentExtras.getBoolean("from_guard", false);
            fromScheme = intentExtras.getBoolean("fromScheme", false);
            fromShop= intentExtras.getBoolean("from_shop_fragment", false);
            fromWeb = intentExtras.getBoolean("fromWeb", false);
            //判断是否来自第三方唤醒
            if(fromScheme){
                // The scheme flag is written only when extras exist: true or false according to
                // fromScheme. With no extras the stored value stays as it was.
                AppSettings.getInstance(context).setIsfromScheme(true);
            }else{
                AppSettings.getInstance(context).setIsfromScheme(false);
            }
            // 来自web时标记为登录取消状态, 登录成功后清除
            if(fromWeb){
                // Cleared again in loginListener.onSuccess, so the flag stays true only if a
                // web-launched login never succeeds.
                AppSettings.getInstance(context).setWebLoginCancle(true);
            }
            fromGoods = intentExtras.getBoolean("isGoods", false);
            toWhere = intentExtras.getString("to_where", "");
            pageType = intentExtras.getString("type","");
        }
    }

    /**
     * 判断网络状态.
     *
     * @return true : 已连接 false : 未连接
     */
    private boolean isNetworkConnected() {
        return CommonUtils.isNetworkConnected(getBaseContext());
    }

    /**
     * 填充最近一次成功登录过的账号
     */
    private void fillLastAccount() {
        // Takes the first saved user. A non-empty stored password is shown with an "MD5:" prefix,
        // which the password watcher and eye icon treat as a marker to keep the field masked. For
        // example, a stored "abc" appears as "MD5:abc".
        if (users != null && users.size() > 0) {
            User user = users.get(0);
            accountInput.setText(user.getName());
            String pas = user.getPassword();
            if (!TextUtils.isEmpty(pas)) {
                pas = "MD5:" + pas;
            }
            passwordInput.setText(pas);
            // Puts the cursor after the name, so for "alice" the selection index is 5.
            if (user.getName() != null) {
                accountInput.setEditSelection(user.getName().length());
            }
        }
    }

    /**
     * ****************************************************************************
     * 控件事件处理方法段
     * ****************************************************************************
     */

    private boolean clickable=true;
    private boolean fromGoods = false; // 是否来自商品页

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // The counter goes up before any check, so taps refused by the agreement dialog
                // still count toward ten.
                clickCount++;
                if(clickCount == 10){
                    clickCount = 0;
                    CommonUtils.clearLog();
                }
                // The agreement box must be selected before any login; it is toggled in the
                // iv_select_checkbox case.
                if (!agreeCheckBox.isSelected()) {
                    DialogUtils2.showDialogTips(context,
                            getString(R.string.new_no_selected_service_text));
                    return;
                }
                MobclickAgent.onEvent(UserLoginByAccountActivity.this,"c215");
                if (!isNetworkConnected()) {
                    DialogUtils2.showDialogTips(context, getResources().getString(R.string.info_nonet));
                } else {
                    if(checkInput()){
                        // The dialog is shown directly here because onClick runs on the UI thread.
                        // loginThird posts through messageHandler instead.
                        if (!loadingDialog.isShowing() && !UserLoginByAccountActivity.this.isFinishing()){
                            loadingDialog.show(UserLoginByAccountActivity.this, getString(R.string.login_loading_text), false);
                        }
                        UserLoginManager loginManager=new UserLoginManager(context);
                        loginManager.setLoginListener(loginListener);
                        loginManager.setFromShop(fromShop);
                        // Resets the third-party type, so loginListener.onError() treats the
                        // failure as an account login and offers its follow-up dialog.
                        thirdLoginType = null;
                        loginManager.login(LoginType.MIRELOR, accountInput.getText(), passwordInput.getText());
                    }
                }
                break;
            case R.id.tv_forget:
                MobclickAgent.onEvent(UserLoginByAccountActivity.this,"c33018");//埋点
                Bundle b = new Bundle();
                b.putString("typePage","typeFindpass");
                // Passes whatever is in the account field, possibly empty, as the phone number for
                // the route opened with code 2203.
                b.putString("phoneNumber", accountInput.getText());
                ModuleRouter.getInstance(UserLoginByAccountActivity.this).showActivity(2203, b);
                break;
            case R.id.register_text:
                if(intentExtras != null) {
                    ActivityRouter.getInstance(context).showActivity(2201, intentExtras);
                }else{
                    ActivityRouter.getInstance(context).showActivity(2201);
                }
                break;
            case R.id.iv_sina:
                // Ignores the tap during a fast double click or while an earlier third-party login
                // has not reported back; clickable is set back to true by the callbacks and
                // onResume.
                if(CommonUtils.isDoubleClick() || !clickable) return;
                if (!isNetworkConnected()) {
                    ToastUtils
                            .showToast(getBaseContext(), R.string.info_nonet, Toast.LENGTH_SHORT);
                    return;
                }
                if (!agreeCheckBox.isSelected()) {
                    DialogUtils2.showDialogTips(context,
                            getString(R.string.new_no_selected_service_text));
                    return;
                }
                MobclickAgent.onEvent(context,"c3133");
                // The type is set before the cache check, because loginThird resolves the login
                // type from this name and the error callbacks compare against "WEIBO".
                thirdLoginType="WEIBO";
                clickable = false;
                // With cached Weibo info, the login goes straight to loginThird with the stored
                // UID, NAME, TOKEN and ICON, and the SDK is skipped. If the cache does not parse,
                // the SDK login is used instead. Missing keys become empty strings through
                // optString.
                if(!StringUtils.isEmpty(loginSettings.getSinaThirdLogin())){
                    //微博三方保存本地
                    String smzJson = loginSettings.getSinaThirdLogin();
                    JSONObject sinaJson = null;
                    try {
                        sinaJson = new JSONObject(smzJson);
                        loginThird(sinaJson.optString("UID"),sinaJson.optString("NAME"),sinaJson.optString("TOKEN"),sinaJson.optString("ICON"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        thirdLoginClient = ClientProvider.getClient(this);
                        thirdLoginClient.dologin(LoginEnum.SinaWeibo, this);
                    }
                }else{
                    thirdLoginClient = ClientProvider.getClient(this);
                    thirdLoginClient.dologin(LoginEnum.SinaWeibo, this);
                }

                break;
            case R.id.iv_wechat:
                if(CommonUtils.isDoubleClick() || !clickable) return;
                if (!isNetworkConnected()) {
                    ToastUtils
                            .showToast(getBaseContext(), R.string.info_nonet, Toast.LENGTH_SHORT);
                    return;
                }
                if (!agreeCheckBox.isSelected()) {
                    DialogUtils2.showDialogTips(context,
                            getString(R.string.new_no_selected_service_text));
                    return;
                }
                MobclickAgent.onEvent(context,"c33013");
                // Set false before dologin, so a second tap is refused until onComplete, onCancel,
                // onError or onResume sets it back.
                clickable = false;
                thirdLoginType="WEIXIN";
                thirdLoginClient = ClientProvider.getClient(this);
                thirdLoginClient.dologin(LoginEnum.WEIXIN, this);
                break;
            case R.id.iv_qq:
                if(CommonUtils.isDoubleClick() || !clickable) return;
                if (!isNetworkConnected()) {
                    ToastUtils
                            .showToast(getBaseContext(), R.string.info_nonet, Toast.LENGTH_SHORT);
                    return;
                }
                if (!agreeCheckBox.isSelected()) {
                    DialogUtils2.showDialogTips(context,
                            getString(R.string.new_no_selected_service_text));
                    return;
                }
                MobclickAgent.onEvent(context,"c33014");
                clickable = false;
                thirdLoginType="QQ";
                thirdLoginClient = ClientProvider.getClient(this);
                thirdLoginClient.dologin(LoginEnum.QQ, this);
                break;
            case R.id.iv_select_checkbox:
                agreeCheckBox.setSelected(!agreeCheckBox.isSelected());
                break;
            case R.id.privacy_policy_text:
                Bundle bundle = new Bundle();
                // The page URL is built from HttpConstants.WEB_HOST plus the
                // service/privacy_policy path and opened through route code 12004.
                bundle.putString("url", HttpConstants.WEB_HOST + "service/privacy_policy");
                ModuleRouter.getInstance(UserLoginByAccountActivity.this).showActivity(12004, bundle);
                break;
            case R.id.service_text:
                if(intentExtras != null) {
                    ActivityRouter.getInstance(context).showActivity(2267, intentExtras);
                }else{
                    ActivityRouter.getInstance(context).showActivity(2267);
                }
                break;

            case R.id.icon_back:
                CommonUtils.finishNewLoginActivitys();
                break;
        }

    }

    /**
     * Closes the user-setup screens through AppManager. It is called only from onSuccess when the
     * login came from a scheme launch.
     */
    private void  finishRelatedActivities(){
        AppManager.getAppManager().finishActivity(SetUserIdentityActivity.class);
        AppManager.getAppManager().finishActivity(SetUserGenderActivity.class);
        AppManager.getAppManager().finishActivity(SetUserAgeActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHWActiviy.class);
        AppManager.getAppManager().finishActivity(SetUserControlStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationActivity.class);
        AppManager.getAppManager().finishActivity(SugarSolutionActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateUaActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationUaActivity.class);
    }

    /**
     * Built with no looper argument, so it handles messages on the thread that constructs the
     * activity. That lets loginThird and the third-party callbacks post show and hide requests
     * instead of touching the dialog directly.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each branch checks isShowing and isFinishing, so a duplicate request or one that
            // arrives while the activity is closing does nothing.
            if (msg.what == showLoadingWhat) {
                if (!loadingDialog.isShowing() && !UserLoginByAccountActivity.this.isFinishing())
                    loadingDialog.show(UserLoginByAccountActivity.this, getString(R.string.login_loading_text), false);
            } else if (msg.what == hideLoadingWhat) {
                if (!UserLoginByAccountActivity.this.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * ****************************************************************************
     * 登录, 注册, 三方相关方法段
     * ****************************************************************************
     */
    private void loginThird(final String uid, final String name, final String token, final String icon) {
        // Shows the loading dialog by posting a message rather than calling show directly, then
        // hands off to a new UserLoginManager that reports to the shared loginListener.
        Message msg = messageHandler.obtainMessage(showLoadingWhat);
        messageHandler.sendMessage(msg);

        UserLoginManager loginManager = new UserLoginManager(context);
        loginManager.setLoginListener(loginListener);
        loginManager.setFromShop(fromShop);
        // thirdLoginType must already hold "WEIBO", "WEIXIN" or "QQ" when this runs, because the
        // login type is looked up by that name.
        loginManager.loginThird(LoginType.getLoginTypeByName(thirdLoginType),uid,name, token, icon);
    }
    /**
     * 登录条件过滤
     *
     * @return
     */
    public boolean checkInput() {
        // Checks the account first and then the password. Only the first empty field gets focus
        // and a dialog, so an empty account hides the password message.
        String accountString = accountInput.getText();
        String passString = passwordInput.getText();

        if (StringUtils.isEmpty(accountString)) {
            accountInput.requestFocus();
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.info_loginname));
            return false;
        }

        if (StringUtils.isEmpty(passString)) {
            passwordInput.requestFocus();
            DialogUtils2.showDialogTips(context, getResources().getString(R.string.info_nullpassword));
            return false;
        }
        return true;
    }

    /**
     * 登陆回调方法
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {
        @Override
        public void onSuccess() {
            // Clears the web-login flag set in onCreate for web launches, whichever login path
            // succeeded.
            AppSettings.getInstance(context).setWebLoginCancle(false);
            MobclickAgent.onEvent(context, "c33016");//三方登陆or手机号登陆成功的统计
            if(!UserLoginByAccountActivity.this.isFinishing()){
                loadingDialog.dismiss();
            }
            // Starts the main screen only when AppManager reports no usable activity, passing the
            // guard_login extra read in initViews. CLEAR_TOP with SINGLE_TOP reuses a main screen
            // already at the top.
            if (!AppManager.getAppManager().containUsefulActivity()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", guardLogin);
                // 没有可用界面时启动主页
                ModuleRouter.getInstance(context).showActivity(
                        "main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                );
            }
            // 从第三方唤醒进入，登陆成功后销毁相关界面
            if(fromScheme){
                //在未登录的时候不销毁web的，所以在登陆成功后销毁
                if(!fromGoods){
                    AppManager.getAppManager().finishActivity(GeneralWebViewActivity.class);
                }
                finishRelatedActivities();
            }
            // 统一管理结束了登陆后一些其他未正常退出的页面
            if (AppManager.getAppManager().containsActivity(DataSettingsActivity.class)) {
                AppManager.getAppManager().finishActivity(DataSettingsActivity.class);
            }
            if (AppManager.getAppManager().containsActivity(CardDetailsActivity.class)) {
                AppManager.getAppManager().finishActivity(CardDetailsActivity.class);
            }

            // 将登陆注册的界面销毁
            try {
                // Failures while closing screens are only logged, so the toWhere and pageType
                // broadcasts below still run.
                AppManager.getAppManager().finishLoginRegisterForget();
                CommonUtils.finishTestActivity();
            } catch (Exception e1) {
                LogUtils.printThrowable(e1);
            }

            // Only "TO_SCAN_CODE" triggers an action here (broadcast 121); any other value is
            // ignored by this switch but still travels in broadcast 122 when pageType is set.
            if (!TextUtils.isEmpty(toWhere)){
                switch (toWhere){
                    case "TO_SCAN_CODE":
                        //通知打开二维码扫描界面
                        UIBroadcastReceiver.sendBroadcast(UserLoginByAccountActivity.this, 121, null);
                        break;
                }
            }
            //登录刷新action
            if (!TextUtils.isEmpty(pageType)) {
                Bundle bundle = new Bundle();
                bundle.putString("to_where", toWhere);
                UIBroadcastReceiver.sendBroadcast(UserLoginByAccountActivity.this, 122, bundle);
            }
        }

        @Override
        public void onError(String msg) {//登录出错时显示错误信息
            // For a Weibo failure, the stored Weibo info is blanked through setSinaThirdInfo.
            if ("WEIBO".equals(thirdLoginType)) loginSettings.setSinaThirdInfo("");
            // Both error callbacks set clickable back to true and close the dialog, so the user
            // can try again.
            clickable = true;
            if(!UserLoginByAccountActivity.this.isFinishing()){
                loadingDialog.dismiss();
            }
            DialogUtils2.showDialogTips(context, msg);
        }

        @Override
        public void onError() {//登录失败的调用方法
            if ("WEIBO".equals(thirdLoginType)) loginSettings.setSinaThirdInfo("");
            clickable = true;
            if(!UserLoginByAccountActivity.this.isFinishing()){
                loadingDialog.dismiss();
            }
            // This dialog appears only while thirdLoginType is null or "mirelor". The field is set
            // by the third-party taps and cleared when an account login starts.
            if (thirdLoginType == null || "mirelor".equals(thirdLoginType)) {
                DialogUtils2.showDialogTips(context, context.getString(R.string.login_failure),new DialogUtils2.ConfirmListener() {
                    @Override
                    public void okListener() {
                        ModuleRouter.getInstance(context).showActivity(2202);
                    }
                });

            }
        }

        @Override
        public void updateMessage(String msg) {//更新加载提示文字
            // Lets UserLoginManager change the loading text while the dialog is open.
            loadingDialog.setMessage(msg);
        }
    };

    @Override
    public void onBackClick(){
        // When reached from the guide page, going back also closes MainActivity, and a scheme
        // launch clears the stored scheme flag. onBackPressed repeats the same two steps for the
        // system back key.
        if(fromGuard){
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if(fromScheme){
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        if(fromGuard){
            AppManager.getAppManager().finishActivity(MainActivity.class);
        }
        if(fromScheme){
            AppSettings.getInstance(context).setIsfromScheme(false);
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel(int plat) {
        // A cancel or SDK error hides the dialog through messageHandler and allows third-party
        // taps again; no message is shown.
        Message msg = messageHandler.obtainMessage(hideLoadingWhat);
        messageHandler.sendMessage(msg);
        clickable = true;
    }

    @Override
    public void onError(int plat, Throwable t) {
        Message msg = messageHandler.obtainMessage(hideLoadingWhat);
        messageHandler.sendMessage(msg);
        clickable = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 非正常取消需要消除dialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows third-party taps again when returning to this screen, for example after leaving
        // the third-party app without a callback.
        clickable = true;
        // A dialog still open on return is hidden after 3000 ms through messageHandler, unless it
        // has already closed by then.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Message msg = messageHandler.obtainMessage(hideLoadingWhat);
            messageHandler.sendMessageDelayed(msg,3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onComplete(HashMap<String, Object> map) {
        // Expects the map to hold uid, name, token and icon entries; each value is turned into a
        // String with toString before use.
        clickable = true;
        if(!StringUtils.isEmpty(map.get("icon").toString())){
            loginSettings.setIcon(map.get("icon").toString());
        }else{
            //头像为空时清空
            loginSettings.setIcon("");
        }
        // For Weibo, the four values are stored as a JSON object under the keys UID, NAME, TOKEN
        // and ICON, which the iv_sina case reads on the next tap.
        if("WEIBO".equals(thirdLoginType)){
            //微博三方保存本地
            JSONObject sinaJson = new JSONObject();
            try {
                sinaJson.put("UID",map.get("uid").toString());
                sinaJson.put("NAME",map.get("name").toString());
                sinaJson.put("TOKEN",map.get("token").toString());
                sinaJson.put("ICON",map.get("icon").toString());
                loginSettings.setSinaThirdInfo(sinaJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loginThird(map.get("uid").toString(),map.get("name").toString(),map.get("token").toString(),map.get("icon").toString());
    }

    /**
     * 账号输入框输入内容发生变化时触发的方法
     *
     */
    private void fillPasswordForAccount(String accountName) {
        // Searches users for an exact name match, and the first match wins. For example, with a
        // saved "alice" whose password is "abc", typing "alice" fills "MD5:abc", while "alic"
        // finds nothing and clears the password.
        for (User User : users) {
            if (User.getName().equals(accountName)) {
                String pas = User.getPassword();
                if (!TextUtils.isEmpty(pas)) {
                    pas = "MD5:" + pas;
                }
                passwordInput.setText(pas);
                return;
            }
        }
        passwordInput.setText("");
    }

    /**
     * 初始化下拉列表popupWindow
     */
    private void initAccountDropdown() {
        // Reloads users from the database, replacing the list read in onCreate. The adapter and
        // fillPasswordForAccount use this new list from here on.
        users = (ArrayList<User>) userManager.getAllNotActiveUser();
        if (users != null && users.size() > 0) {
            accountInput.setRightIconVisiable(true);
            accountInput.setOnRightIconClickedListener(new EditWithIcon.OnRightIconClickListener() {
                @Override
                public void onRightIconClicked() {
                    showAccountPopup();
                    // showAccountPopup builds a new popup with the account field's current width
                    // each time, and it is then anchored right under that field.
                    accountPopup.showAsDropDown(accountInput, 0, 0);
                }
            });
        } else accountInput.setRightIconVisiable(false);

    }

    /**
     * 创建下拉列表popupWindow
     */
    private void showAccountPopup() {
        View v = LayoutInflater.from(this)
                .inflate(R.layout.new_layout_account_dropdown, null);
        accountPopup = new PopupWindow(v, accountInput.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_account = (ListView) v
                .findViewById(R.id.lv_account_dropdown);
        accountAdapter = new AccountAdapter();
        lv_account.setAdapter(accountAdapter);
        lv_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                User user = users.get(position);
                // Setting the name fires the account watcher, which runs fillPasswordForAccount
                // first; the MIRELOR branch below then sets the password again.
                accountInput.setText(user.getName()); // 填充选中的账户到输入框中
                // Only accounts of type MIRELOR get a password filled. For other types, the
                // password is whatever the account watcher set when the name changed.
                if(user.getLoginType().getId() == LoginType.MIRELOR.getId()){
                    String pas = user.getPassword();
                    // An empty or null stored password is set as it is, with no "MD5:" prefix.
                    passwordInput.setText(TextUtils.isEmpty(pas) ? pas : "MD5:"+pas);
                }
                accountInput.setEditSelection(user.getName().length());
                if (accountPopup.isShowing()) {
                    accountPopup.dismiss();
                }
            }
        });
        // Focusable and outside-touchable with a transparent background, so a tap outside the list
        // closes the popup.
        accountPopup.setFocusable(true);
        accountPopup.setOutsideTouchable(true);
        accountPopup
                .setBackgroundDrawable(new ColorDrawable(0));
    }

    /** 下拉列表适配器 */
    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Inflates a new row view every time instead of reusing convertView.
            View view = LayoutInflater.from(UserLoginByAccountActivity.this)
                    .inflate(R.layout.new_layout_account_dropdown_item, null);
            TextView tv_account = (TextView) view.findViewById(R.id.account);
            IconTextView deleteAll = (IconTextView) view
                    .findViewById(R.id.icon_del_all);
            final User user = users.get(position);
            tv_account.setText(user.getName());
            deleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position removed is the one captured when this row was built. After the
                    // list changes, notifyDataSetChanged rebuilds the rows so their positions
                    // match again.
                    users.remove(position);
                    userManager.deleteUserBySn(user.getSn());
                    accountAdapter.notifyDataSetChanged();
                    // When the last saved account is deleted, the dropdown icon is hidden, the
                    // popup closes, and both fields are cleared.
                    if (users.size() == 0) {
                        accountInput.setRightIconVisiable(false);
                        accountPopup.dismiss();
                        accountInput.setText("");
                        passwordInput.setText("");
                    }
                }
            });
            return view;
        }

    }

    private static final int REFRESH_COMPLETE_TIME = 60;

    private int countdownSeconds = REFRESH_COMPLETE_TIME;

    /** 控制加载提示的 Handler */
    private Handler loadingHandler = null;


    private void initViews() {

        loginButton = (TextView) findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        accountInput = (EditWithIcon) findViewById(R.id.et_username);
        // Drops typed spaces from the account name; see spaceFilter.
        accountInput.setEditFilter(new InputFilter[]{spaceFilter});

        passwordInput = (EditWithIcon) findViewById(R.id.et_password);
        // Starts masked and with the eye image unselected; onRightImageClicked toggles both
        // together.
        passwordInput.setEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setPasType();
        passwordInput.setEtInputBoxShow(false);
        passwordInput.setRightImageSelected(false);
        passwordInput.setEditSelection(passwordInput.getText().length());

        passwordInput.setOnRightImageClickedListener(new EditWithIcon.OnRightImageClickListener() {
            @Override
            public void onRightImageClicked() {
                MobclickAgent.onEvent(UserLoginByAccountActivity.this,"c33017");
                MobclickAgent.onEvent(UserLoginByAccountActivity.this,"c212");

                // An "MD5:"-prefixed value can never be revealed, because the toggle stops here.
                if (passwordInput.getText().startsWith("MD5:")) {
                    return;
                }
                passwordInput.setRightImageSelected(!passwordInput.isRightImageSelected());
                passwordInput.setEtInputBoxShow(passwordInput.isRightImageSelected());
                passwordInput.setEditSelection(passwordInput.getText().length());
            }
        });
        // Attached before fillLastAccount runs, so an autofilled password is masked at once and
        // the login button is enabled.
        passwordInput.setEditChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pas = passwordInput.getText();
                // Text starting with "MD5:" is forced back to masked. Otherwise spaces are
                // removed: "ab c" becomes "abc" with the cursor at 3, and the setText call runs
                // this watcher again, but the second pass finds no space and stops.
                if (pas.startsWith("MD5:")) {
                    passwordInput.setRightImageSelected(false);
                    passwordInput.setEtInputBoxShow(false);
                } else if (pas.contains(" ")) {
                    pas = pas.replace(" ", "");
                    passwordInput.setText(pas);
                    if (pas.length() > 0) {
                        passwordInput.setEditSelection(pas.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only while the password field is not empty; the
                // account field is checked later in checkInput.
                if (s.toString().length() == 0) {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.new_btn_login_big_gray);
                }else {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.new_btn_login_orange);
                }
            }

        });

        forgetPasswordText = (TextView) findViewById(R.id.tv_forget);
        forgetPasswordText.getPaint().setAntiAlias(true);// 抗锯齿
        forgetPasswordText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                autoInput = bundle.getBoolean("auto_input", true);
                guardLogin = bundle.getBoolean("guard_login", false);
            }
        }
        // Autofill runs before the account watcher is attached, so fillLastAccount sets the
        // password itself and fillPasswordForAccount is not called for this first fill.
        if (autoInput) {
            fillLastAccount();
        }
        initAccountDropdown();
        accountInput.setEditChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String accountName = s.toString();
                // Clearing the account also clears the password; any other change searches users
                // through fillPasswordForAccount.
                if (TextUtils.isEmpty(accountName)) {
                    passwordInput.setText("");
                } else {
                    fillPasswordForAccount(accountName);
                }
            }
        });


        //添加qqweixinweibo登陆
        weixinLayout = (RelativeLayout) findViewById(R.id.iv_wechat);
        weixinLayout.setOnClickListener(this);

        qqLayout = (RelativeLayout) findViewById(R.id.iv_qq);
        qqLayout.setOnClickListener(this);

        weiboLayout = (RelativeLayout) findViewById(R.id.iv_sina);
        weiboLayout.setOnClickListener(this);

        // The agreement box is registered by id only; taps on it reach onClick through the layout,
        // where the iv_select_checkbox case toggles its selection.
        agreeCheckBox = (IconTextView) findViewById(R.id.iv_select_checkbox);
        privacyPolicyText = (TextView) findViewById(R.id.privacy_policy_text);
        privacyPolicyText.setOnClickListener(this);

        registerText = (TextView) findViewById(R.id.register_text);
        registerText.setOnClickListener(this);
        serviceText=(TextView)findViewById(R.id.service_text);
        serviceText.setOnClickListener(this);

        //头部添加返回
        backIcon = (IconTextView)findViewById(R.id.icon_back);
        backIcon.setOnClickListener(this);

    }

    /**
     * 不能输入空格
     */
    private InputFilter spaceFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            // Only an insert that is exactly one space is dropped, by returning "". Returning null
            // keeps the text as typed, so a pasted "a b" is not changed by this filter.
            if (" ".equals(source)) {
                return "";
            }
            return null;

        }
    };

    //=============================线程处理=====================================================================================//

    private void initHandler() {
        // Creates the handler only once. Its codes run the other way from messageHandler: 1 hides
        // the dialog and 2 shows it.
        if (loadingHandler == null) {
            loadingHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            hideLoading();
                            break;
                        case 2:
                            showLoading();
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }
    private void showLoading() {
        if (loadingDialog != null && !UserLoginByAccountActivity.this.isFinishing()) {
            // Shows the dialog with the waitingfor text, unlike messageHandler, which uses
            // login_loading_text.
            loadingDialog.show(context, getString(R.string.waitingfor), false);
        }
    }
    private void hideLoading() {
        // Dismisses without checking isShowing or isFinishing, unlike the messageHandler branch.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
