/*
 * Shows one guide page whose layout and optional image come from the fragment arguments, and lets
 * a temporary user either enter the app or sign in through a third-party platform. A platform tap
 * locks `clickable`, records the platform name in `loginPlatform`, and asks `LoginService.dologin`
 * to authenticate with this fragment as the `ResultCallback`. `onComplete` then passes uid, name
 * and token to `loginThird`, which runs `UserLoginManager` and reports back through
 * `loginListener`. On success the main screen opens and the host activity finishes. `onCancel`,
 * `onError` and `onComplete` post to `dismissHandler`, which exists only after `onResume` has run.
 */
package com.mirelor.main.ui.guard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.ResultCallback;
import app.agreement.ThirdPartyLoginHelper;
import app.login2.ClientProvider;
import app.login2.LoginService;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.login.db.LoginEnum;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserLoginManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页引导主 Fragment: 图片、可跳过界面
 */
public class GuardFragment extends DNUFragmentBase implements View.OnClickListener, ResultCallback {

    /**
     * Argument key for the layout resource to inflate; `onCreate` reads it with no default, so a
     * missing key yields 0.
     */
    public static final String PARAM_LAYOUTID = "layoutId";
    /**
     * Argument key for an optional image resource; when it is absent, `imageResId` stays -1 and no
     * image is set.
     */
    public static final String PARAM_IMGID = "img_id";
    private static final String TAG = "GuardFragment";
    /**
     * Message codes for `loginHandler`: the first shows the loading dialog and the second
     * dismisses it.
     */
    private static final int PLATFORM_LOGIN_START = 333;
    private static final int PLATFORM_LOGIN_CANCEL = 222;
    View enterButton;
    /**
     * -1 marks "not set"; both values are replaced in `onCreate`.
     */
    private int layoutResId = -1;
    private int imageResId = -1;
    /**
     * Created lazily by `ensureDismissHandler` from `onResume`; the login callbacks send to it, so
     * they rely on `onResume` having run first.
     */
    private Handler dismissHandler = null;
    private AppSettings preferences;
    /**
     * Blocks a second platform login while one is in flight. It is cleared on every error or
     * cancel path and in `onResume`, but not on success, because the activity then finishes.
     */
    private boolean clickable = true;
    private boolean pending = false;
    private LoadingDialog loadingDialog;
    private LinearLayout thirdPartyContainer;
    private RelativeLayout weixinLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout weiboLayout;
    private TextView skipButton;
    private TextView loginButton;
    private LoginService loginClient;
    /**
     * Holds "WEIXIN", "QQ" or "WEIBO". It is set before `dologin` so that `onComplete` and
     * `loginThird` know which platform answered.
     */
    private String loginPlatform;
    /**
     * The no-argument `Handler` binds to the Looper of the thread that builds the fragment, so the
     * dialog is shown and hidden on that thread.
     */
    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code == PLATFORM_LOGIN_START) {
                // Shows the dialog only when it is not already visible and the activity is still
                // alive, so repeated START messages do not stack dialogs.
                if (!loadingDialog.isShowing() && !getActivity().isFinishing()) {
                    loadingDialog.show(getActivity(),
                            getString(R.string.logining), false);
                }

            } else if (code == PLATFORM_LOGIN_CANCEL) {
                if (!getActivity().isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            super.handleMessage(msg);
        }
    };
    /**
     * 登录验证回调
     */
    private UserLoginManager.LoginListener loginListener = new UserLoginManager.LoginListener() {

        @Override
        public void onError() {
            // Unlocks the platform buttons so the user can retry after a failed server login.
            clickable = true;
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onSuccess() {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            Bundle bundle = new Bundle();
            // Tells the main screen that it was not reached through the guide login, then opens it
            // with CLEAR_TOP|SINGLE_TOP. Those flags reuse an existing main instance and clear any
            // activities above it.
            bundle.putBoolean("guard_login", false);
            ModuleRouter.getInstance(getActivity()).showActivity("main", 12000, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Finishes the guide host so that Back from the main screen does not return here.
            if (null != getActivity()) {
                getActivity().finish();
            }
        }

        @Override
        public void updateMessage(String msg) {
            // Forwards progress text from `UserLoginManager` into the visible dialog.
            loadingDialog.setMessage(msg);
        }

        @Override
        public void onError(String msg) {
            clickable = true;
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
            // Unlike the no-argument `onError`, this one also shows the failure text to the user.
            ToastUtil.ToastMessage(getActivity(), msg);
        }
    };

    private void ensureDismissHandler() {
        if (dismissHandler == null) {
            // Dismisses the dialog for any message it receives, whatever its `what` code; callers
            // depend on this only to close the dialog.
            dismissHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    super.handleMessage(msg);
                }

            };
        }
    }

    private void loginThird(String uid, String name, String token) {
        Activity at = getActivity();
        // A detached fragment has no context for the manager or the dialog, so the login is
        // dropped.
        if (at == null) return;
        // Posts START so that the "logining" dialog appears before the server login starts.
        Message msg = loginHandler.obtainMessage(PLATFORM_LOGIN_START);
        loginHandler.sendMessage(msg);
        // Builds a fresh manager for each attempt. The platform type is looked up from the
        // `loginPlatform` name, for example "QQ" becomes `LoginType.getLoginTypeByName("QQ")`.
        UserLoginManager manager = new UserLoginManager(getActivity());
        manager.setLoginListener(loginListener);
        manager.loginThird(LoginType.getLoginTypeByName(loginPlatform), uid, name, token);
    }

    private void markGuardShown(Activity activity) {
        if (activity == null) return;
        // Stores 17 as the version code in the app-wide settings; every exit path from the guide
        // calls this.
        AppSettings.getInstance(activity.getApplicationContext()).setVersionCode(17);
    }

    /**
     * 使用给定参数构造此类的实例
     */
    public static GuardFragment newInstance(Bundle arguments) {
        GuardFragment fragment = new GuardFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCancel(int requestId) {
        // The message comes from `loginHandler`'s pool but is sent through `dismissHandler`, so
        // `dismissHandler.handleMessage` runs and simply closes the dialog.
        clickable = true;
        Message msg = loginHandler.obtainMessage(PLATFORM_LOGIN_CANCEL);
        dismissHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_skip_for_now:
                final Activity activity = getActivity();
                // Marks the guide as seen before the check below, so it is recorded even when the
                // helper is not invoked.
                markGuardShown(activity);
                // `ThirdPartyLoginHelper.onCreate` runs only when `CommonUtils.isMultiClickClick`
                // returns true for this tap.
                if (CommonUtils.isMultiClickClick(getContext())) {
                    ThirdPartyLoginHelper.getInstance().onCreate(activity);
                }
                break;
            case R.id.weixin_layout:
                // Both the time-based double-click check and the `clickable` lock must pass. The
                // network check returns before the lock is set, so an offline tap leaves the
                // buttons usable.
                if (!CommonUtils.isDoubleClick() && clickable) {
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        ToastUtils2.showToast(getActivity(),
                                R.string.network_not_connected,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "c33003");
                    // The lock is set before `dologin`, so a second tap during platform
                    // authentication is ignored until a callback or `onResume` clears it.
                    clickable = false;
                    loginPlatform = "WEIXIN";
                    loginClient = ClientProvider.getClient(getActivity());
                    ((LoginService) loginClient).dologin(LoginEnum.WEIXIN, this);
                    // Recorded as soon as the login starts, whatever its outcome.
                    markGuardShown(getActivity());
                }
                break;
            case R.id.qq_layout:
                if (!CommonUtils.isDoubleClick() && clickable) {
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        ToastUtils2.showToast(getActivity(),
                                R.string.network_not_connected,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "c33005");
                    clickable = false;
                    loginPlatform = "QQ";
                    loginClient = ClientProvider.getClient(getActivity());
                    ((LoginService) loginClient).dologin(LoginEnum.QQ, this);
                    markGuardShown(getActivity());
                }
                break;
            case R.id.weibo_layout:
                if (!CommonUtils.isDoubleClick() && clickable) {
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        ToastUtils2.showToast(getActivity(),
                                R.string.network_not_connected,
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "c33007");
                    clickable = false;
                    loginPlatform = "WEIBO";
                    // When a stored string exists, it is parsed as JSON with the UID, NAME and
                    // TOKEN keys that `onComplete` writes, and `loginThird` runs directly without
                    // platform authentication. `optString` returns "" for any missing key.
                    if (!StringUtils.isEmpty(preferences.getSinaThirdLogin())) {
                        String third_info = preferences.getSinaThirdLogin();
                        try {
                            JSONObject mJson = new JSONObject(third_info);
                            loginThird(mJson.optString("UID"),
                                    mJson.optString("NAME"),
                                    mJson.optString("TOKEN"));
                        } catch (JSONException e) {
                            // An unparsable stored value falls back to a full platform login, the
                            // same as having no stored value.
                            e.printStackTrace();
                            loginClient = ClientProvider.getClient(getActivity());
                            ((LoginService) loginClient).dologin(LoginEnum.SinaWeibo, this);
                        }
                    } else {
                        loginClient = ClientProvider.getClient(getActivity());
                        ((LoginService) loginClient).dologin(LoginEnum.SinaWeibo, this);
                    }
                    markGuardShown(getActivity());
                }
                break;
            case R.id.btn_login:
                // Opens route 2201 with flags marking it as reached from the guide. This
                // fragment's activity is not finished, so Back returns to the guide.
                Bundle bundle = new Bundle();
                bundle.putBoolean("guard_login", false);
                bundle.putBoolean("from_guard_login", true);
                ModuleRouter.getInstance(getActivity()).showActivity(2201, bundle);
                markGuardShown(getActivity());
                break;
        }
    }

    @Override
    public void onComplete(HashMap<String, Object> result) {
        Message msg = loginHandler.obtainMessage(PLATFORM_LOGIN_START);
        // Sent through `dismissHandler`, so whatever the code says, this closes the platform-login
        // dialog. `loginThird` below reopens it for the server step.
        dismissHandler.sendMessage(msg);
        clickable = true;
        // Reads "icon", "uid", "name" and "token" from the result with `toString()`, so each key
        // must be present and non-null.
        String avatar = result.get("icon").toString();
        if (StringUtils.isEmpty(result.get("icon").toString())) {
            preferences.setIcon("");
        } else {
            preferences.setIcon(avatar);
        }
        // Only for WEIBO, the credentials are saved as a JSON object with UID, NAME and TOKEN
        // keys; the weibo click branch reads that shape.
        if ("WEIBO".equals(loginPlatform)) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("UID", result.get("uid").toString());
                obj.put("NAME", result.get("name").toString());
                obj.put("TOKEN", result.get("token").toString());
                preferences.setSinaThirdInfo(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Continues to the server login with the platform credentials; the outcome arrives through
        // `loginListener`.
        loginThird(result.get("uid").toString(), result.get("name").toString(),
                result.get("token").toString());
        // Logs a separate success event for each platform after the server login has started.
        if ("WEIXIN".equals(loginPlatform)) {
            MobclickAgent.onEvent(getActivity(), "c33004");
        } else if ("QQ".equals(loginPlatform)) {
            MobclickAgent.onEvent(getActivity(), "c33006");
        } else if ("WEIBO".equals(loginPlatform)) {
            MobclickAgent.onEvent(getActivity(), "c33008");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared dialog instance; `loginHandler`, `loginListener` and `dismissHandler` all show or
        // dismiss this same object.
        loadingDialog = LoadingDialog.getInstance();
        // Arguments must be present, as they are when `newInstance` is used; a null bundle would
        // throw here.
        Bundle bundle = getArguments();
        layoutResId = bundle.getInt(PARAM_LAYOUTID);
        imageResId = bundle.getInt(PARAM_IMGID, -1);
        preferences = AppSettings.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any layout may be passed; each view lookup below tolerates its absence except the five
        // third-party controls.
        View view = inflater.inflate(layoutResId, container, false);

        thirdPartyContainer = (LinearLayout) view
                .findViewById(R.id.third_party_login_container);

        final Activity activity = getActivity();
        if (activity != null) {
            ImageView pictureImageView = (ImageView) view.findViewById(R.id.img);
            if (pictureImageView != null) {
                // The image is set only when the layout has `R.id.img` and an id was passed;
                // otherwise the layout's own drawable stays.
                if (imageResId != -1) {
                    pictureImageView.setImageResource(imageResId);
                }
            }

            final User activeUser = ((AppContext) activity.getApplicationContext()).getActiveUser();
            enterButton = view.findViewById(R.id.tv_enter_app);
            // When present, the enter button is forced visible and opens the main screen with
            // "from"="guard", records the guide as seen, and finishes the activity.
            if (enterButton != null) {
                enterButton.setVisibility(View.VISIBLE);
                enterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(activity, "c33001");
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "guard");
                        ModuleRouter.getInstance(activity).showActivity("main", 12000, bundle);
                        markGuardShown(activity);
                        activity.finish();
                    }
                });
            }
            // Third-party login is offered only to a temporary user. Once the container exists,
            // the layout must also contain all three platform views, the skip view and the login
            // view, or the casts and listener calls fail.
            if (activeUser != null && activeUser.isTemp()) {
                if (thirdPartyContainer != null) {
                    thirdPartyContainer.setVisibility(View.VISIBLE);
                    weixinLayout = (RelativeLayout) view.findViewById(R.id.weixin_layout);
                    weixinLayout.setOnClickListener(this);
                    qqLayout = (RelativeLayout) view.findViewById(R.id.qq_layout);
                    qqLayout.setOnClickListener(this);
                    weiboLayout = (RelativeLayout) view.findViewById(R.id.weibo_layout);
                    weiboLayout.setOnClickListener(this);

                    skipButton = (TextView) view.findViewById(R.id.tv_skip_for_now);
                    skipButton.setOnClickListener(this);

                    loginButton = (TextView) view.findViewById(R.id.btn_login);
                    loginButton.setOnClickListener(this);
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onError(int requestId, Throwable e) {
        // Same handling as `onCancel`: unlock, then close the dialog through `dismissHandler`.
        clickable = true;
        Message msg = loginHandler.obtainMessage(PLATFORM_LOGIN_CANCEL);
        dismissHandler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a lock left behind when the user returned from a platform app without any
        // callback, and makes sure `dismissHandler` exists before any callback can post to it.
        clickable = true;
        ensureDismissHandler();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
