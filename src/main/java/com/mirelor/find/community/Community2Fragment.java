/*
 * Shows the community web page inside the main tab screen. Each load builds the community URL with
 * the active user's access token, sets the same token as a cookie, passes it to the current page
 * through a JavaScript call, and then loads the URL into the WebView. The root view is inflated
 * once and reused. Later calls only detach it from its old parent. The page reloads on view
 * creation, on every resume and on some broadcast action flags. A JavaScript bridge lets the page
 * read the token, show toasts, finish the activity and open a share dialog, with UI work posted to
 * the main thread.
 */
package com.mirelor.find.community;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.mirelor.app.AppContext;
import com.mirelor.app.AppDebugUtil;
import com.mirelor.common.cache.ModuleCodeManager;
import com.mirelor.common.log.ExceptionLogger;
import com.mirelor.common.net.HeadUrlBuilder;
import com.mirelor.common.net.http.HttpRequestClient;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.utils.StringUtil;
import com.mirelor.main.ui.MainTabActivity;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ModuleCodeConstants;
import com.umeng.analytics.MobclickAgent;

import com.mirelor.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 社区新版
 */
public class Community2Fragment extends DNUFragmentBase {
    /**
     * Set only in onAttach when the host is a MainTabActivity. onCreateView and onResume use it
     * directly, so this fragment must be attached to that activity.
     */
    private MainTabActivity mainActivity;
    private static final String TAG = "Community2Fragment";
    AppContext appContext;
    private View rootView;
    ProgressBar progressBar;
    /**
     * Both clients hold this fragment and are attached to the WebView in onCreateView.
     */
    private WebChromeClient chromeClient = new CommunityChromeClient(this);
    private WebViewClient viewClient = new CommunityWebViewClient(this);

    /**
     * show current url
     */
    private String communityUrl;

    private static final String JS_KEYWORD = "toApp:";

    WebView webView;

    private IconTextView actionButton;
    private TextView titleView;
    private CircleHeadImageView headImage;
    private CommonBarView commonBarView;

    TextView nameView;
    ImageView shareImage;
    RelativeLayout topLayout;
    User activeUser;

    ShareHelper shareHelper;

    Boolean loaded = false;
    boolean shareEnabled = true;

    /**
     * Bound to the looper of the thread that constructs the fragment, normally the main thread.
     * Bridge methods run on a WebView background thread and post through this handler to reach
     * views.
     */
    Handler mainHandler = new Handler();

    String lastUrl;
    String pageTitle;
    int loadProgress;

    @Override
    public void onActionReceive(int actionFlag, Bundle extra) {
        super.onActionReceive(actionFlag, extra);

        switch (actionFlag) {
            case 110:
                this.loadCommunityPage();
                break;
            case 128:
                if (this.webView != null) {
                    webView.loadUrl("javascript:will_enter_foreground('" +
                            this.webView.getUrl() +
                            "')");
                }
                break;
            case 2:
            case 126:
                this.loadCommunityPage();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainTabActivity) {
            this.mainActivity = (MainTabActivity) activity;
            // Tab index 2 is also the index used by setBadgeCount, so both refer to the same tab.
            this.mainActivity.setCurrentTab(2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the application object is an AppContext. A different type would throw
        // ClassCastException here.
        appContext = (AppContext) getActivity().getApplicationContext();
        setNeedBroadcast(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is cached so the WebView and its page survive repeated view creation. A view
        // can have only one parent, so the reused view is detached before it is returned;
        // otherwise adding it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community2, null);
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_2);
            this.webView = (WebView) rootView.findViewById(R.id.web_view_2);
            this.topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout_2);
            this.titleView = (TextView) rootView.findViewById(R.id.time_view_ids_2);
            this.actionButton = (IconTextView) rootView.findViewById(R.id.action_button_2);
            this.nameView = (TextView) rootView.findViewById(R.id.next_button);
            this.headImage = (CircleHeadImageView) rootView.findViewById(R.id.head_image_2);
            // A hidden image view is added to the root as the target for share images.
            // showShareDialog makes it visible and loads the image into it.
            this.shareImage = new ImageView(getActivity());
            this.shareImage.setVisibility(View.INVISIBLE);
            ((ViewGroup) rootView).addView(this.shareImage);
            this.commonBarView = this.mainActivity.getCommonBarView();

            // This hides the activity's shared bar container. onResume hides it again so it stays
            // hidden each time this fragment returns.
            this.mainActivity.getCommonBarContainer().setVisibility(View.GONE);

            if (this.webView != null) {
                this.webView.setWebViewClient(this.viewClient);
                this.webView.setWebChromeClient(this.chromeClient);
                WebSettings settings = this.webView.getSettings();
                // A fixed text zoom keeps the system font scale from changing the page layout.
                // Wide viewport plus overview mode fit the page's declared viewport width to the
                // screen.
                settings.setTextZoom(100);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setUserAgentString(AppContext.getUSER_AGENT());
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 在较低的版本不提供该方法
                    // Lets a secure page load some insecure subresources, matching the behaviour
                    // of older WebViews.
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                CommunityJsBridge bridgeInstance = new CommunityJsBridge(this.getActivity());
                webView.addJavascriptInterface(bridgeInstance, "dnuApp"); //关键的一步,java和js的互通，此行代码保障java和js互相调用
            }

            // This static switch enables remote debugging for every WebView in the process, only
            // in develop mode and on API 19+.
            if (AppDebugUtil.isDevelopeMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // The widgets must already be found before this runs, because bindClickListeners
            // dereferences headImage and actionButton.
            loadCommunityPage();
            loadUserInfo();
            bindClickListeners();

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // The analytics event fires on every onCreateView, including when the cached view is
        // reused.
        MobclickAgent.onEvent(getActivity(), "c35002");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mainActivity.getCommonBarContainer().setVisibility(View.GONE);

        // First shows the avatar of the previously loaded user. loadUserInfo then refreshes
        // activeUser and loads the avatar again. The page reloads on every resume, so navigation
        // inside it is reset.
        if (activeUser != null) {
            HttpRequestClient.getClient(getContext()).loadImage(headImage, HeadUrlBuilder.getBaseHeadUrl_new(activeUser.getSn()));
        }

        this.loadUserInfo();
        this.loadCommunityPage();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Can be called from the bridge's background thread, so the dialog is built on the UI thread.
     */
    public void share(final String shareUrl) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShareDialog(shareUrl);
            }
        });
    }


    ModuleCodeManager codeManager;
    private boolean couponEmpty;
    /**
     * Does nothing when there is no active user, which leaves the previous avatar and codes in
     * place. Otherwise it loads the avatar, reads the four cached module codes for the user's SN
     * and posts them. ModuleCodeResponseHandler handles the reply with the fragment and that SN.
     */
    private void loadUserInfo() {
        activeUser = this.appContext.getActiveUser();
        if (activeUser == null) {
            return;
        }
        HttpRequestClient.getClient(getContext()).loadImage(headImage, HeadUrlBuilder.getBaseHeadUrl_new(activeUser.getSn()));

        String userSN = activeUser.getSn();

        codeManager = ModuleCodeManager.getInstance(appContext);
        String couponCode = codeManager.getCouponCode(userSN);

        // True when the cached coupon code for this user is null or empty. It is computed before
        // the request is sent.
        couponEmpty = false;
        if (StringUtil.isEmpty(couponCode)) {
            couponEmpty = true;
        }

        Map<String, String> params = new HashMap<>();
        params.put("coupon",codeManager.getCouponCode(userSN));
        params.put("msg_center",codeManager.getMsgCenterCode(userSN) );
        params.put("score",codeManager.getScoreCode(userSN));
        params.put("shop",codeManager.getShopCode(userSN));

        HttpRequestClient.getClient(getActivity()).requestJsonDataNew(ModuleCodeConstants.ModCode, params, true, new ModuleCodeResponseHandler(this, userSN));
    }

    /**
     * Builds the community url with the user's token, stores the token as a cookie and loads the page.
     */
    final void loadCommunityPage() {

        // The URL is reset to the base each call, so the token query is appended and filled fresh
        // instead of formatting an already formatted URL.
        communityUrl = CommunityUrls.CommunityMain;

        // When the base already carries a ?token parameter, nothing is appended and String.format
        // fills any %s it has. Example: token "abc" gives base + "?token=abc&source=android&i=1".
        if (this.communityUrl != null && !this.communityUrl.contains("?token")) {
            this.communityUrl += "?token=%s&source=android&i=1";
        }


        AppContext context = this.appContext;
        // Without an active user the token stays empty, so the URL ends up with "token=" and the
        // cookie is "token=".
        String tokenStr = "";
        User user = context.getActiveUser();
        if (user != null) {
            tokenStr = user.getAccessToken();
        }

        try {
            // If formatting fails, the error is logged and the URL keeps its unfilled placeholder.
            this.communityUrl = String.format(Locale.US, this.communityUrl, tokenStr);
        } catch (Exception e) {
            ExceptionLogger.printThrowable(e);
        }

        // In develop mode the cookie domain follows the URL host. The test suffix is checked first
        // because a test host also ends with the production suffix. A host matching neither gets
        // no cookie, and an unparsable URL falls back to the test domain. Release builds always
        // use the production domain.
        if (AppDebugUtil.isDevelopeMode()) {
            try {
                URL url = new URL(this.communityUrl);
                if (url.getHost().endsWith(".test.health-app.example")) {
                    setCookie2(this.appContext, ".test.health-app.example", "token=" + tokenStr);
                } else if (url.getHost().endsWith(".health-app.example")) {
                    setCookie2(this.appContext, ".health-app.example", "token=" + tokenStr);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                setCookie2(this.appContext, ".test.health-app.example", "token=" + tokenStr);
            }
        } else {
            setCookie2(this.appContext, ".health-app.example", "token=" + tokenStr);
        }

        //使用JS事件通知社区保存token
        if (this.webView != null) {
            // This runs in whatever page is currently loaded, before the new URL replaces it.
            webView.loadUrl("javascript:save_token('" + tokenStr + "')");
        }

        this.webView.loadUrl(this.communityUrl);
    }

    private void bindClickListeners() {
        this.headImage.setOnClickListener(new HeadImageClickListener(this));

        this.actionButton.setOnClickListener(new ActionButtonClickListener(this));

        View titleView = rootView.findViewById(R.id.title);

        titleView.setOnClickListener(new TitleClickListener(this));
    }

    /**
     * An inner class, so it reads the fragment's appContext, webView and mainHandler. The page
     * calls it as dnuApp on a WebView background thread.
     */
    public class CommunityJsBridge {

        Context context;

        CommunityJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getToken() {
            User user = null;
            if (!isCommunityPage()) {
                return "null";
            }
            if (appContext != null) {
                user = appContext.getActiveUser();
                if (user != null) {
                    if (user.getAccessToken() != null) {
                        return user.getAccessToken();
                    }
                }
            }
            return "null";
        }

        private boolean isCommunityPage() {
            // WebView.getUrl must run on the UI thread. The call is wrapped in a FutureTask,
            // posted to the main handler, and awaited for up to 2 seconds.
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    return webView != null ? webView.getUrl() : null;
                }
            });
            mainHandler.post(task);
            try {
                // A timeout, an interrupt, a null URL or a malformed URL all give false. The
                // suffix starts with a dot, so a subdomain host matches but the bare domain does
                // not.
                String pageUrl = task.get(2, TimeUnit.SECONDS);
                if (pageUrl == null) {
                    return false;
                }
                String host = new URL(pageUrl).getHost();
                return host != null && host.toLowerCase(Locale.US).endsWith(".health-app.example");
            } catch (Exception e) {
                return false;
            }
        }

        @JavascriptInterface
        public void showMessage(final String msg) {
            // The message is logged on the calling thread. The toast is posted to the main thread
            // because toasts need a looper.
            Log.i("js", msg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void callPhone(String phone) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "没有权限，无法拨号", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void gotoLogin() {
        }

        @JavascriptInterface
        public void callScan() {
        }

        @JavascriptInterface
        public void closeWindow() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // finishAffinity exists from API 16, so older devices finish only this
                    // activity.
                    if (Build.VERSION.SDK_INT > 15) {
                        getActivity().finishAffinity();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void updateTitleAndIcon(final String title, final String icon, final String color) {

        }

        @JavascriptInterface
        public void ShareCommunity(final String noUse) {
            // The argument is passed on as the share image URL.
            share(noUse);
        }

        @JavascriptInterface
        public void setCloseFlag(final int closeBtn, final String title) {
        }
    }

    private void setCookie2(Context context, String domain,
                            String cookie) {
        // CookieSyncManager.createInstance must be called before getInstance, or getInstance
        // throws. sync then flushes the cookie store. The domain string is the URL key under which
        // the cookie is stored.
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie(domain, cookie);
        CookieSyncManager.getInstance().sync();
    }

    private void showShareDialog(String shareUrl) {
        // A null or empty URL opens no dialog and leaves the share image hidden.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        shareImage.setVisibility(View.VISIBLE);
        HttpRequestClient.getClient(appContext).loadImage(shareImage, shareUrl);
        // The last argument is the inverse of shareEnabled. The dismiss and result listeners both
        // receive this fragment.
        ShareHelper helper = new ShareHelper(getActivity(), shareImage, new ShareDismissListener(this), !shareEnabled);
        helper.setShareContent(null, shareUrl, null, getString(R.string.community2_fragment_set_share_content), null);
        helper.setShareListener(new ShareResultListener(this));
    }


    /**
     * Maps true to a badge count of 1 and false to 0.
     */
    private void setBadgeVisible(boolean visible) {
        this.setBadgeCount(visible ? 1 : 0);
    }

    private void setBadgeCount(int count) {
        // Does nothing when the host is not a MainTabActivity. Index 2 is the same tab index
        // passed to setCurrentTab.
        if (null != this.mainActivity) {
            this.mainActivity.setBadgeCount(2, count);
        }
    }
}
