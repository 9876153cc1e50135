/*
 * Shows the community site in a WebView and steers navigation from that page back into the app.
 * loadCommunityPage puts the active user's token into the page URL and into a cookie, then loads
 * the page. pageClient catches every link the page follows: app-scheme links and login pages go to
 * app screens, links to the current page reload it, and other links open in a separate router
 * screen. chromeClient does the same for pop-up windows and also turns alerts into toasts. Page
 * scripts use the "dnuApp" bridge to read the token and to start a share, whose outcome goes back
 * through JavaScript calls. onAttach must run first so that hostActivity is set before
 * onCreateView and onResume use it; initData then loads the page, caches the user and refreshes
 * the message-center badge.
 */
package com.mirelor.find.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.MainTabs;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;

import app.agreement.ThirdPartyLoginHelper;
import app.api2.ApiUrls;
import app.community.CommunityUrls;
import app.http.HttpConstants;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.router.ServerMode;

import com.mirelor.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

/**
 * 表示界面中的社区
 */
public class CommunityFragment extends DNUFragmentBase {
    /**
     * Log tag for the android.util.Log calls in this class.
     */
    private static final String TAG = "CommunityFragment";
    /*加载进度条*/
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Shown in place of webView when a load fails; pageClient gives it a click listener that
     * retries the failed URL.
     */
    private RelativeLayout errorView;
    private TextView titleView;

    private CircleHeadImageView headImage;
    private ShareHelper shareHelper;
    private String url;
    private ImageView shareImage;
    /**
     * Created with no arguments, so it is tied to the looper of the thread that builds the
     * fragment; used to run login prompts after shouldOverrideUrlLoading has returned.
     */
    private Handler handler = new Handler();
    private ArrayList<String> pendingUrls = new ArrayList<>();

    /**
     * Set only in onAttach, and only when the host is a MainTabs; onCreateView and onResume use it
     * without a null check.
     */
    private MainTabs hostActivity;
    private View rootView;
    /**
     * The application context cast to AppContext, assigned in onCreate and used for the active
     * user, settings and the network client.
     */
    private AppContext appContext;

    /** 消息中心入口 */
    private IconTextView messageIcon;
    /** 当前用户 */
    private User user;
    /**
     * Per-user store, keyed by serial number, of the codes sent in the message-center request and
     * of the coupon code.
     */
    private AppSettings messageCenterCache;
    private CommonBarView commonBarView;
    /** 消息徽章提示 */
    private TextView msgBadge;
    /**
     * Latest msg_center value from the server; the message icon saves it as the user's
     * message-center code before it opens the message center.
     */
    private String msgCenterText;
    /** 优惠券代码是否为空 */
    private boolean couponEmpty;
    /**
     * Community message count from the last successful refresh; a value above zero can show the
     * badge.
     */
    private int msgCenterCommunityNum;

    /**
     * Handles page events for the main WebView: load state, errors, certificate errors, and every
     * URL the page tries to open.
     */
    private WebViewClient pageClient = new WebViewClient() {
        // Scoped to one load: cleared when a page starts, set on error, and read when the page
        // finishes.
        private boolean pageLoadFailed;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears the flag so that a retry after a failure can show the web content again.
            pageLoadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Shows the page only if this load had no error and the device is online; otherwise
            // the error view stays up.
            if (!pageLoadFailed && CommonUtils.isNetworkConnected(getActivity())) {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Set before onPageFinished, which still fires after an error, so that onPageFinished
            // leaves the error view showing.
            pageLoadFailed = true;
            if (getActivity() != null) {
                ToastUtil.ToastMessage(appContext, getActivity().getString(R.string.community_fragment_toast));
            }
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // A new listener replaces the old one on each error, so a tap always retries the URL
            // that failed last.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.loadUrl(failingUrl);
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling stops the load of any resource that has a certificate error; the load
            // never goes ahead.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading----: url" + url);
            Log.i(TAG, "shouldOverrideUrlLoading----: view.getUrl()" + view.getUrl());

            // An empty URL is consumed and nothing happens.
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // The bridge's queue-message URL is consumed so the WebView does not try to load it.
            if ("wvjbscheme://__WVJB_QUEUE_MESSAGE__".equals(url)) {
                return true;
            } else if ("dnurseapp://com.mirelor/openwith?act=RESET_REPORT".equals(url)) {
                ModuleRouter.getInstance(appContext).showActivity(2252);
            } else if ("dnurseapp://com.mirelor/openwith?act=DATA_SETTINGS".equals(url)) {
                Bundle bs = new Bundle();
                bs.putBoolean("from_general", true);
                ModuleRouter.getInstance(appContext).showActivity(5004, bs);
                return true;
            } else {
                // 网页登录页面，改为弹出应用的登录界面
                if (Pattern.matches("^https?://www\\.carehub\\.example(/.*)?$", url)
                        || Pattern.matches("^https?://home\\.test\\.carehub\\.example(/.*)?$", url)) {
                    if (url.endsWith("/login") || url.contains("/login?")) {
                        // Posting delays the toast and the login helper until this WebView
                        // callback has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ToastMessage(getActivity(), R.string.community_fragment_toast_2);
                                ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                                // Reads the active user again after
                                // ThirdPartyLoginHelper.onCreate; if that user is no longer
                                // anonymous, the login-state-exception flag is set.
                                if (!appContext.getActiveUser().isTemp()) {
                                    AppSettings.getInstance(appContext).setLoginStateException(true);
                                }
                            }
                        });
                        return true;
                    }

                }
                // 刷新本页面
                if (url.equals(webView.getUrl())) {
                    webView.reload();
                } else if ("https://act.test.carehub.example/community/0".equals(url)) {//刷新
                    webView.reload();
                } else if (url.startsWith("dnurseapp:")) {
                    JumpActivityUtils.jumpActivity(url, getActivity());
                } else if (!url.split(":")[0].equals("openapp.jdmobile")) {
                    // When offline the link is dropped; the toast appears only if isShow() reports
                    // the fragment as visible.
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        if (isShow()) {
                            ToastUtil.ToastMessage(getActivity(), getString(R.string.no_network_toast));
                        }
                        return true;
                    }
                    // 如果是匿名用户，弹出登录页面
                    if (appContext.getActiveUser().isTemp()) {//匿名登录
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                                if (!appContext.getActiveUser().isTemp()) {
                                    AppSettings.getInstance(appContext).setLoginStateException(true);
                                }
                            }
                        });
                        return true;
                    } else {
                        // A signed-in user gets the link opened in router screen 12004, which
                        // receives it under the "url" key; this WebView stays on its page.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
                        return true;
                    }

                }
            }

            // Reached only by the RESET_REPORT link, the two reload cases and openapp.jdmobile
            // links; only the last matches here and is sent to the external app through an
            // ACTION_VIEW intent.
            if(url.split(":")[0].equals("openapp.jdmobile")) {
                if(AppUtils.isAppInstalled("com.jingdong.app.mall")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // FLAG_ACTIVITY_NEW_TASK starts the external app in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else {
                    // If the target package is not installed, a long toast is shown and nothing
                    // opens.
                    ToastUtils.showLong("未安装京东app");
                }
            }

            return true;
        }
    };
    /**
     * Handles pop-up windows, JavaScript alerts, load progress and the page title for the main
     * WebView.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Called for new-window requests, which happen because setSupportMultipleWindows(true)
            // is set in onCreateView. The temporary WebView only catches the first URL of the new
            // window, sends it the same way as the main client's fallback (app scheme, offline
            // toast, login, or router screen 12004), and then destroys itself.
            final WebView newView = new WebView(view.getContext());
            newView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("dnurseapp:")) {
                        JumpActivityUtils.jumpActivity(url, getActivity());
                        newView.destroy();
                    } else {
                        if (!CommonUtils.isNetworkConnected(getActivity())) {
                            if (isShow()) {
                                ToastUtil.ToastMessage(getActivity(), getString(R.string.no_network_toast));
                            }
                            newView.destroy();
                            return true;
                        }
                        if (appContext.getActiveUser().isTemp()) {
                            ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
                        }
                        newView.destroy();
                    }
                    return true;
                }
            });

            // Hands the new view back through the WebViewTransport in resultMsg; sendToTarget
            // completes the hand-off, and returning true tells the WebView a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newView);

            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Shows the alert text as a short toast and confirms it at once, so the page's script
            // carries on without a dialog.
            Log.d(TAG, "onJsAlert:" + message);
            ToastUtils.showShort(message.trim());
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shows the bar while progress is below 100 and hides it at 100.
            progressBar.setProgress(newProgress);

            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    };
    /**
     * 分享成功后是否回调share_complete
     */
    private Boolean needCallback;
    /**
     * 分享回调的时候需要用
     */
    private String callbackData;
    /**
     * Set by each share request from whether its JSON has share_v2 (true when the key is missing);
     * ShareHelper gets the inverse.
     */
    private boolean legacyShare = true;

    /**
     * Broadcast actions: 2 and 126 reload the page with a fresh token, 128 tells the page it
     * entered the foreground, 149 does a plain reload, and 57 and 148 refresh the message center.
     */
    @Override
    public void onActionReceive(int action, Bundle bundle) {
        switch (action) {
            case 2:
            case 126:
                loadCommunityPage();
                break;
            case 128:
                if (webView != null) {
                    // Passes the current page URL as a quoted string argument to the page's
                    // will_enter_foreground function.
                    webView.loadUrl("javascript:will_enter_foreground('" + webView.getUrl() + "')");
                }
                break;
            case 149:
                if (webView != null) {
                    webView.reload();
                }
                break;

            // 刷新消息中心
            case 57:
            case 148:
                refreshMsgCenter();
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Only a MainTabs host is kept, and tab 2 is selected; updateBadge uses the same tab
        // index.
        super.onAttach(activity);
        if (activity instanceof MainTabs) {
            hostActivity = (MainTabs) activity;
            hostActivity.setCurrentTab(2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an attached activity; its application context must be an AppContext or the cast
        // throws.
        appContext = (AppContext) getActivity().getApplicationContext();
        setNeedBroadcast(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The host's bar view is fetched only once and then reused.
        if (hostActivity != null && null == commonBarView) {
            commonBarView = hostActivity.getCommonBarView();
        }
        // The host's common bar is hidden here and again in onResume, so it stays hidden whenever
        // this fragment is shown.
        hostActivity.getCommonBarContainer().setVisibility(View.GONE);
        // rootView is kept for the fragment's life. The first time, views are bound, the WebView
        // is set up and the page is loaded. Later calls only detach it from its old parent, since
        // a view can have just one parent, and return it without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community, null);

            progressBar = (ProgressBar) rootView.findViewById(R.id.fwindow_progress_bar);
            messageIcon = (IconTextView) rootView.findViewById(R.id.icontext_community_msg_icon);
            webView = (WebView) rootView.findViewById(R.id.find_webView);
            errorView = (RelativeLayout) rootView
                    .findViewById(R.id.error_view_include);
            titleView = (TextView) rootView.findViewById(R.id.title);
            headImage = (CircleHeadImageView) rootView.findViewById(R.id.circleImageView_communityhead);
            msgBadge = (TextView) rootView.findViewById(R.id.textView_msg_badge);
            // Hidden ImageView added to the root; shareImage loads the shared picture into it and
            // shows it only while a share is in progress.
            shareImage = new ImageView(getActivity());
            shareImage.setVisibility(View.INVISIBLE);
            ((ViewGroup) rootView).addView(shareImage);

            if (webView != null) {
                webView.setWebViewClient(pageClient);
                webView.setWebChromeClient(chromeClient);
                // Page scripts reach this object as window.dnuApp; only the methods marked
                // @JavascriptInterface can be called.
                webView.addJavascriptInterface(new DnuAppJsInterface(getActivity()), "dnuApp");
                WebSettings settings = webView.getSettings();
                // A text zoom of 100 keeps page text at its own size whatever the system font
                // scale is.
                settings.setTextZoom(100);
                settings.setUseWideViewPort(true);//将图片调整到适合webview的大小 
                settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setSupportMultipleWindows(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                // Sends the app's own user-agent string with every WebView request.
                settings.setUserAgentString(AppContext.getUSER_AGENT());
                // Compatibility mode lets some HTTP content load inside HTTPS pages.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            // Remote WebView debugging is turned on only in development mode.
            if (ServerMode.isDevelopeMode()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            initData();
            bindListeners();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Builds the page URL with the token and sets the token cookie. It then pushes the token to
     * the page already loaded and loads the new URL. Runs on first view creation and on actions 2
     * and 126.
     */
    private void loadCommunityPage() {
        // 自定义token参数
        url = CommunityUrls.CommunityMain;
        // Appends a query with a %s slot unless the base already contains "?token". For example, a
        // base ending in "/community/" becomes ".../community/?token=%s&source=android&i=1", and
        // token "abc" fills it as "?token=abc&source=android&i=1".
        if (url != null && !url.contains("?token")) {
            url += "?token=%s&source=android&i=1";
        }

        // 获取用户的token，如果当前没有用户登录，token传空字符串
        User user = appContext.getActiveUser();
        // With no active user the token is an empty string, and both the URL and the cookie are
        // sent with an empty value.
        String token = "";
        if (user != null) {
            token = user.getAccessToken();
        }

        try {
            // If formatting throws, for example because of a stray % in the base, the error is
            // logged and url keeps the unfilled template.
            url = String.format(Locale.US, url, token);
        } catch (Exception e) {
            app.log.LogUtils.printThrowable(e);
        }

        // In development mode the cookie domain follows the page host. The test suffix is checked
        // first because any host that matches it also ends with the shorter production suffix. A
        // malformed URL falls back to the test domain. Outside development mode the production
        // domain is always used.
        if (ServerMode.isDevelopeMode()) {
            try {
                URL u = new URL(url);
                if (u.getHost().endsWith(".test.carehub.example")) {
                    syncCookie(appContext, ".test.carehub.example", "token=" + token);
                } else if (u.getHost().endsWith(".carehub.example")) {
                    syncCookie(appContext, ".carehub.example", "token=" + token);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                syncCookie(appContext, ".test.carehub.example", "token=" + token);
            }
        } else {
            syncCookie(appContext, ".carehub.example", "token=" + token);
        }

        if (webView != null) {
            // A javascript: URL runs in the document currently shown, so save_token goes to the
            // previous page before the next line replaces it.
            webView.loadUrl("javascript:save_token('" + token + "')");
        }
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        // Each resume hides the host bar again and asks the page to refresh its own data; the
        // script result is only logged.
        super.onResume();
        hostActivity.getCommonBarContainer().setVisibility(View.GONE);

        // evaluateJavascript runs asynchronously; the callback gets the script result as a
        // JSON-encoded string.
        webView.evaluateJavascript("window.$nuxt.refresh()",  new ValueCallback<String>(){
            @Override
            public void onReceiveValue(String value) {
                LogUtils.d("CommunityFragment onResume"+value);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets a white status bar with dark icons each time the fragment starts.
        BarUtils.setStatusBarLightMode(getActivity(), true);
        BarUtils.setStatusBarColor(getActivity(), Color.parseColor("#FFFFFF"));

    }

    /**
     * Shares a single image: an empty URL does nothing. Otherwise the image loads into the hidden
     * ImageView, which stays visible until the share window closes. On success the page gets
     * share_complete (when need_callback was set) or share_finish.
     */
    private void shareImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        shareImage.setVisibility(View.VISIBLE);
        RequestClientProvider.getClient(appContext).loadImage(shareImage, imgUrl);
        ShareHelper shareHelper = new ShareHelper(getActivity(), shareImage, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shareImage.setVisibility(View.INVISIBLE);
            }
        }, !legacyShare);
        shareHelper.setShareContent(null, imgUrl, null, getString(R.string.task_view_new_share), null);
        shareHelper.setShareListener(new ShareHelper.ShareListener() {
            @Override
            public void shareSuccess(String shareType) {
                if (needCallback) {
                    // callbackData is placed into the script as it is, not quoted, so it must
                    // already be a valid JavaScript expression such as an object literal.
                    webView.loadUrl("javascript:share_complete('success','" + shareType + "'," + callbackData + ")");
                } else {
                    webView.loadUrl("javascript:share_finish()");
                }
            }
        });
    }

    /**
     * Runs on the UI thread because bridge methods are called on a WebView background thread.
     * Parses the share JSON and picks one of three routes. A direct share to target type 1 or 2
     * can be an image or a link. Otherwise, an image share goes through shareImage and a text
     * share through the shareHelper field.
     */
    public void share(final String data) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isNetworkConnected(appContext)) {
                    JSONObject jsonObject = null;
                    try {
                        // Invalid JSON leaves jsonObject null, so the request does nothing and
                        // shows no message.
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject != null) {
                        //帖子分享
                        String urlStr = jsonObject.optString("url");
                        String img = jsonObject.optString("img");
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("content");
                        String alt = jsonObject.optString("alt");
                        // 增加分享回调
                        needCallback = jsonObject.optBoolean("need_callback");
                        callbackData = jsonObject.optString("callback_data");

                        // Only whether the share_v2 key is present matters; its value is ignored.
                        if (!jsonObject.has("share_v2")) {
                            legacyShare = true;
                        } else {
                            legacyShare = false;
                        }
                        // share_type may only be "text" or "image"; any other value, or no key,
                        // leaves "text".
                        String shareType = "text";
                        if (jsonObject.has("share_type")) {
                            String tmp = jsonObject.optString("share_type");
                            if ("text".equals(tmp) || "image".equals(tmp)) {//others or error value do not effect
                                shareType = tmp;
                            }
                        }

                        // One alt value sets type 2 and the other sets type 1; any other alt
                        // leaves 0, which selects the general path below.
                        int type = 0;
                        if ("share?WechatTimeline".equals(alt)) { // 分享到朋友圈
                            type = 2;
                        }
                        if ("share?Wechat".equals(alt)) {  // 分享给好友
                            type = 1;
                        }
                        if(type == 1 || type == 2){
                            if ("image".equals(shareType)) {
                                new ShareHelper(getActivity(), webView, null, img, null, getString(R.string.task_view_new_share), null, type, new ShareHelper.ShareListener() {
                                    @Override
                                    public void shareSuccess(String shareType) {
                                        if (needCallback) {
                                            webView.loadUrl("javascript:share_complete('success','" + shareType + "'," + callbackData + ")");
                                        } else {
                                            webView.loadUrl("javascript:share_finish()");
                                        }
                                    }
                                });
                            } else {
                                new ShareHelper(getActivity(), webView, null, img, title, urlStr, content, type, new ShareHelper.ShareListener() {
                                    @Override
                                    public void shareSuccess(String shareType) {

                                        if (needCallback) {
                                            webView.loadUrl("javascript:share_complete('success','" + shareType + "'," + callbackData + ")");
                                        } else {
                                            // For a text share with no callback, a URL containing
                                            // exchange_card is passed back to share_finish; any
                                            // other URL calls it with no arguments.
                                            if (urlStr.contains("exchange_card")) {
                                                webView.loadUrl("javascript:share_finish('" + urlStr + "')");
                                            } else {
                                                webView.loadUrl("javascript:share_finish()");
                                            }
                                        }
                                    }
                                });
                            }
                        }else {
                            if ("image".equals(shareType)) {
                                shareImage(img);
                            } else {
                                // Only this route keeps its ShareHelper in the field; the others
                                // are created and left as local objects.
                                shareHelper = new ShareHelper(getActivity(), webView, new ShareHelper.ShareListener() {
                                    @Override
                                    public void shareSuccess(String shareType) {
                                        if (needCallback) {
                                            webView.loadUrl("javascript:share_complete('success','" + shareType + "'," + callbackData + ")");
                                        } else {
                                            webView.loadUrl("javascript:share_finish()");
                                        }
                                    }
                                }, !legacyShare);

                                shareHelper.setShareContent(null, img, title, urlStr, content);
                            }
                        }
                    }
                } else {
                    // When offline, the request is dropped and a "check network" toast is shown.
                    ToastUtil.ToastMessage(getActivity(), getString(R.string.no_network_check_toast));
                }
            }
        });

    }

    /**
     * Bridge object exposed to page scripts as dnuApp. Its methods run on a WebView background
     * thread, so any UI work has to be posted to the main thread, as share does.
     */
    public class DnuAppJsInterface {
        Context context;

        DnuAppJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getToken() {
            // The page gets the literal text "null", not a null value, when
            // CommonUtils.isPageOnSite rejects the current page or when there is no user or token.
            if (!CommonUtils.isPageOnSite(webView, handler, CommunityUrls.CommunityMain)) {
                return "null";
            }
            if (appContext != null) {
                User user = appContext.getActiveUser();
                if (user != null && user.getAccessToken() != null) {
                    return user.getAccessToken();
                }
            }
            return "null";
        }

        @JavascriptInterface
        public void callScan() {
        }

        @JavascriptInterface
        public void closeWindow() {

        }

        @JavascriptInterface
        public void showMessage(String request) {
        }

        @JavascriptInterface
        public void callPhone(String request) {
        }

        @JavascriptInterface
        public void gotoLogin() {
        }

        @JavascriptInterface
        public void updateTitleAndIcon(String title, String iconUrl, String redUrl) {
        }

        @JavascriptInterface
        public void ShareCommunity(String data) {
            // Hands the raw JSON to share, which moves the work onto the UI thread.
            share(data);
        }

        @JavascriptInterface
        public void setShareData(String s, String s1, String s2, String s3, String s4) {
        }


        @JavascriptInterface
        public void setCloseFlag(int closeFlag, String backButtonParam) {
        }
    }

    /**
     * The page loads first; only after that are the user field and settings cache set, and
     * refreshMsgCenter depends on both. The avatar URL's cache entry is cleared before the image
     * is loaded into headImage.
     */
    private void initData() {
        loadCommunityPage();
        user = appContext.getActiveUser();
        messageCenterCache = AppSettings.getInstance(appContext);
        RequestClientProvider.getClient(getContext()).clearCache(HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
        RequestClientProvider.getClient(getContext()).loadImage(headImage, HttpConstants.getBaseHeadUrl_new(appContext.getActiveUser().getSn()));
        refreshMsgCenter();
    }


    /**
     * 绑定事件
     */
    private void bindListeners() {
        // Anonymous users, or the case with no user, get a toast and the login flow; signed-in
        // users get the "user/0" page under the community base URL in router screen 12004.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果当前没有用户登录、或者当前用户是匿名用户，弹出登录页面
                if (appContext == null || appContext.getActiveUser() == null || appContext.getActiveUser().isTemp()) {
                    ToastUtil.ToastMessage(appContext, R.string.community_fragment_toast_2);
                    ThirdPartyLoginHelper.getInstance().onCreate(getActivity());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", CommunityUrls.CommunityMain + "user/0");
                    ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
                }
            }
        });
        // 点击跳转到消息中心
        messageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 如果当前没有用户登录、或者当前用户是匿名用户，弹出登录页面
                if (appContext == null || appContext.getActiveUser() == null || appContext.getActiveUser().isTemp()) {
                    ToastUtil.ToastMessage(appContext, R.string.community_fragment_toast_2);
                    ThirdPartyLoginHelper.getInstance().onCreate(getActivity());
                } else {
                    // Saves the last server msg_center value as this user's message-center code,
                    // which the next refresh then sends as the msg_center parameter.
                    messageCenterCache.setMsgCenter(user.getSn(), msgCenterText);
                    ModuleRouter.getInstance(getActivity()).showActivity(2227);
                }
            }
        });

        // Clicks on the title are consumed and do nothing.
        rootView.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 消息中心刷新
     */
    private void refreshMsgCenter() {
        // Asks the server for message-center state and updates the badge. Returns early when user
        // is still null. Sends the four cached codes for this user's serial number. On status
        // -200, the badge shows only if the community count is above zero and a message-center
        // code is already stored. With no stored code, the server text is saved. For example, with
        // no code and a count of 3, the badge stays hidden and the code is saved; the next refresh
        // with a count of 3 shows it.
        if (null == user) {
            return;
        }
        final String sn = user.getSn();

        couponEmpty = false;
        String couponCode = messageCenterCache.getCouponCode(sn);
        if (StringUtils.isEmpty(couponCode)) {
            couponEmpty = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("coupon", messageCenterCache.getCouponCode(sn));
        params.put("msg_center", messageCenterCache.getMsgCenterCode(sn));
        params.put("score", messageCenterCache.getScoreCode(sn));
        params.put("shop", messageCenterCache.getShopCode(sn));
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(ApiUrls.ModCode, params, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Only status -200 counts as success; a missing key throws JSONException,
                    // which is logged, and the views are left unchanged.
                    int status = object.getInt("s");
                    if (status == -200) {
                        // The reply can arrive after the activity is gone; in that case the views
                        // are not touched.
                        if (!ActivityUtils.isActivityAlive(getActivity())) {
                            return;
                        }
                        JSONObject obj = object.getJSONObject("d");
                        msgCenterText = obj.getString("msg_center");
                        msgCenterCommunityNum = obj.getInt("msg_center_community_num");
                        if (msgCenterCommunityNum > 0 && !StringUtils.isEmpty(messageCenterCache.getMsgCenterCode(sn))) {
                            msgBadge.setVisibility(View.VISIBLE);
                        } else {
                            msgBadge.setVisibility(View.GONE);
                        }

                        if (StringUtils.isEmpty(messageCenterCache.getMsgCenterCode(sn))) {
                            messageCenterCache.setMsgCenter(user.getSn(), msgCenterText);
                        }
                        if (getActivity() != null) {
                            // Copies the visibility of the in-page badge to the host tab badge.
                            boolean hasMsg = msgBadge.getVisibility() == View.VISIBLE;
                            updateBadgeVisible(hasMsg);
                        }
                    }
                } catch (JSONException e) {
                    app.log.LogUtils.printThrowable(e);
                }
            }
        });
    }

    /**
     * Turns the visibility flag into a count of 1 or 0 for the tab badge.
     */
    private void updateBadgeVisible(boolean visible) {
        updateBadge(visible ? 1 : 0);
    }

    /**
     * Tab index 2 matches the tab selected in onAttach; nothing happens without a MainTabs host.
     */
    private void updateBadge(int count) {
        if (hostActivity != null) {
            hostActivity.setBadgeCount(2, count);
        }
    }

    /**同步Cookie信息*/
    private void syncCookie(Context context, String url, String cookieString) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookieString);
        cookieSyncManager.sync();
    }
}
