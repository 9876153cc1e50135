/*
 * Hosts web pages in a WebView and links them to native features. onCreate inflates the layout,
 * finds the views and calls initView, which configures the WebView and attaches the two clients
 * and the dnuApp JavaScript bridge. Pages talk back to the app in three ways: bridge calls,
 * intercepted link navigations, and alert() messages treated as commands. A payment command starts
 * a WeChat pay request, and onResume later passes the stored prepay id to the page's Res function.
 * Bridge calls that touch the UI or lifecycle are posted through the shared handler so they run on
 * the main thread.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.action.NavigationAction;
import app.json.GsonParser;
import app.log.LogUtils;
import app.agreement.ThirdPartyLoginHelper;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ObservableWebView;
import com.mirelor.user.db.bean.User;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for WebView screens: methods with empty bodies, such as bottomClick, share and the methods
 * ending in New, do nothing here and are meant to be overridden.
 */
public class WebBaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the debug lines written by the alert handler.
     */
    private final static String TAG = "BaseActivity";

    /**
     * Prefix of alert messages that carry an app command; onJsAlertNew strips it with
     * replaceFirst, so "toApp:abc" leaves "abc".
     */
    private static final String JS_KEYWORD = "toApp:";

    /**
     * Not assigned in this class; onPageFinished compares it with from_artical_detail to decide
     * whether to add top padding to the page.
     */
    protected String sourceFrom;

    /*头部*/
    protected TextView headerTextView;

    protected IconTextView bottomIconHome;

    private Toast toast;

    protected View rootView;

    /**
     * Non-null while a page's fullscreen view, such as a video, is shown; showCustomView refuses a
     * second one while it is set, and exitCustomView returns early when it is null.
     */
    private View customView;

    private GsonParser jsonParser;

    private WebSettings webSettings;


    /*视频播放器*/
    protected static final FrameLayout.LayoutParams FULL_PARAMS =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Black container that holds customView on top of the decor view; it is removed and set to
     * null on exit.
     */
    private FrameLayout customViewContainer;

    /**
     * Must be invoked when the fullscreen view is dismissed so the WebView knows it has gone.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;


    protected Button actionButton;

    private TextView retryView;

    protected IconTextView bottomIconRefresh;

    /**
     * When true, the next navigation the page attempts is swallowed and the flag is reset, so each
     * setting blocks exactly one URL.
     */
    protected boolean skipNextUrl;

    protected IconTextView bottomIconBack;

    protected TextView titleView;

    protected ObservableWebView webView;

    private LinearLayout bottomLayout;

    private LoadingDialog loadingDialog;

    private RelativeLayout errorLayout;

    protected ProgressBar progressBar;

    protected IconTextView bottomIconMenu;

    protected TextView hintTextView;

    /**
     * Set by showHintView; every later onPageFinished then adds 14% bottom padding to the page
     * body.
     */
    private boolean paddingBottomEnabled;

    private LinearLayout bottomBarLayout;

    private LinearLayout topLayout;

    private View bottomDivider;

    protected TextView counterTextView;

    protected TextView actionTextView;

    /**
     * 微信支付appId
     */
    public static String wxAppId;

    /**
     * Prepay id of the last payment started by startWxPay; onResume sends it to the page once the
     * user's stored pay state is set.
     */
    private String prepayId;

    /**
     * Exposed to page scripts as dnuApp. Bridge methods are called on a WebView background thread,
     * so the ones that close the screen, dial or show a toast post to handler; setCloseFlag,
     * updateTitleAndIcon, callScan and ShareCommunity call their hooks directly on that thread.
     */
    public class JsBridge {

        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setCloseFlag(int flag, String buttonName) {
            setCloseFlagNew(flag, buttonName);
        }

        @JavascriptInterface
        public void updateTitleAndIcon(final String title, final String rightIcon, final String rightButton) {
            updateTitleAndIconNew(title, rightIcon, rightButton);
        }


        @JavascriptInterface
        public void closeWindow() {
            // finish must run on the main thread, hence the post.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void callPhone(final String num) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    call(num);
                }
            });
        }

        @JavascriptInterface
        public void showMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.ToastMessage(context, message);
                }
            });
        }

        @JavascriptInterface
        public void gotoLogin() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Initialises the third-party login helper with this activity, closes the
                    // screen, then records a login-state exception only if a non-temporary user is
                    // still active.
                    ThirdPartyLoginHelper.getInstance().onCreate(WebBaseActivity.this);
                    finish();
                    AppContext appContext = (AppContext) getApplicationContext();
                    User user = appContext.getActiveUser();
                    if (user != null && !user.isTemp()) {
                        AppSettings.getInstance(WebBaseActivity.this).setLoginStateException(true);
                    }
                }
            });
        }

        @JavascriptInterface
        public String getToken() {
            // Returns the literal text "null", not a Java null, when there is no app context, user
            // or token, so the page always receives a string.
            AppContext appContext = (AppContext) this.context.getApplicationContext();
            if (appContext != null) {
                User user = appContext.getActiveUser();
                if (user != null && user.getAccessToken() != null) {
                    return user.getAccessToken();
                }
            }
            return "null";
        }

        /**
         * 调起扫描
         */
        @JavascriptInterface
        public void callScan() {
            callScanNew();
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public void ShareCommunity(String title) {
            // Delegates to share, which does nothing unless overridden.
            share(title);
        }

    }

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main thread's looper and posted runnables run there.
     */
    protected Handler handler = new Handler();

    /**
     * Forwards titles and alerts to overridable hooks and drives the progress bar and fullscreen
     * video handling.
     */
    protected WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onReceivedTitleNew(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Clamps progress to at least 10 so the bar always shows some fill, e.g. 3 is drawn as
            // 10; at 100 the bar is hidden, and any lower value shows it again.
            newProgress = newProgress < 10 ? 10 : newProgress;
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts are the page's command channel; see onJsAlertNew.
            return onJsAlertNew(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Called after super so the default handling runs before the view is attached.
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            exitCustomView();
        }

    };

    /**
     * True only when msg parses as a JSON object containing all of appid, partnerid and prepayid;
     * their values are not checked, and any parse failure gives false.
     */
    private boolean isWxPayParams(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.has("appid") && json.has("partnerid") && json.has("prepayid")) {
                return true;
            }
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
            return false;
        }
        return false;
    }

    /**
     * 页面加载完成后执行
     */
    protected Runnable pageFinishedTask;

    protected TextView footerTextView;

    /**
     * Applies page padding after loading, shows the error screen on load failure, and takes over
     * every navigation.
     */
    protected WebViewClient viewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Top padding grows with the title's line count: below a screen width of 720 it is
            // 7*(lines+3) percent, so 2 lines give 35%; otherwise 7*(lines+2), so 2 lines give
            // 28%.
            if (!TextUtils.isEmpty(sourceFrom) && sourceFrom.equals("from_artical_detail")) {
                // 按标题行数设置页面顶部留白
                int width = CommonUtils.getScreenWidth(WebBaseActivity.this);
                int lines = titleView.getLineCount();
                int paddingTop;
                if (width < 720) {
                    paddingTop = (7 * (lines + 3));
                }else {
                    paddingTop = (7 * (lines + 2));
                }
                // The trailing void 0 makes the javascript: URL evaluate to undefined, so the
                // WebView does not replace the document with the script's result.
                webView.loadUrl("javascript:document.body.style.paddingTop=\"" + paddingTop + "%\"; void 0");
            }

            if (paddingBottomEnabled) {
                webView.loadUrl("javascript:document.body.style.paddingBottom=\"14%\"; void 0");
            }

            // Undoes the hiding done by onReceivedErrorNew once a page, including a retried one,
            // finishes.
            webView.setVisibility(View.VISIBLE);

            // pageFinishedTask is posted after every finished page, not once, and is skipped while
            // the activity is finishing.
            if (handler != null && pageFinishedTask != null && !isFinishing()) {
                handler.post(pageFinishedTask);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onReceivedErrorNew(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView itself never navigates. A URL starting
            // with tel dials the text after the first colon (tel:123 gives 123), and http or https
            // links open routed screen 12004 with the URL in the bundle. URLs matching no branch
            // are dropped.
            if (skipNextUrl) {
                skipNextUrl = false;
                return true;
            }

            if (url.startsWith("tel")) {
                String num = url.substring(url.indexOf(":") + 1);
                call(num);
                return true;
            } else if (url.startsWith("mailto:")) {
                sendMail(url);
                return true;
            } else if ("healthapp://app.example/openwith?act=SCAN".equals(url)) {

                callScanNew();
                return true;
            } else if (url.startsWith("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ModuleRouter.getInstance(WebBaseActivity.this).showActivity(12004, bundle);
            } else if (url.startsWith("healthapp:")) {
                JumpActivityUtils.jumpActivity(url, WebBaseActivity.this);
            }
            return true;
        }

    };


    /**
     * 跳转到调用电话界面
     *
     * @param num ：电话号码
     */
    protected void call(String num) {
        // Used by tel links, the callPhone bridge method and NavigationAction call payloads.
        CommonUtils.callPhone(this, num);
    }




    /**
     * 创建邮件内容
     *
     * @param context 上下文
     * @param to      发送到指定的邮箱
     * @param subject 主体
     * @param text    内容
     * @param cc      抄送的邮箱
     */
    private Intent createEmailIntent(Context context, String to, String subject, String text, String cc) {
        // Builds an ACTION_SEND intent typed message/rfc822 so mail apps handle it; to and cc are
        // wrapped in one-element arrays because EXTRA_EMAIL and EXTRA_CC take string arrays.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String[] strAddress = new String[]{to};
        intent.putExtra(Intent.EXTRA_EMAIL, strAddress);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * 发送邮件
     */
    private void sendMail(String url) {
        // MailTo.parse splits the mailto URL into recipient, subject, body and cc fields.
        MailTo mt = MailTo.parse(url);
        startActivity(createEmailIntent(this, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc()));
    }

    /**
     * 切换全屏：enable为true时退出全屏，为false时进入全屏
     */
    private void setFullscreen(boolean enable) {
        // FLAG_FULLSCREEN is also the mask, so only that bit changes and other window flags are
        // kept.
        int flag = enable ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 显示播放器
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // A second fullscreen request is refused at once through its own callback, and the
            // current one stays in place.
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to the view hierarchy
        getWindow().getDecorView();
        // The decor view is the window's root FrameLayout, so the container covers the whole
        // screen, including the app's own bars.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FullscreenContainer(this);
        customViewContainer.addView(view, FULL_PARAMS);
        decor.addView(customViewContainer, FULL_PARAMS);

        // Stash the current state
        customView = view;
        // Passing false sets FLAG_FULLSCREEN, hiding the status bar while the video view is shown.
        setFullscreen(false);

        // Stash the custom view callback
        customViewCallback = callback;
    }

    /**
     * 退出播放器
     */
    private void exitCustomView() {
        if (customView == null) {
            return;
        }
        // Reverses showCustomView: clears fullscreen, removes the container, clears the stored
        // state, then tells the WebView through the saved callback.
        setFullscreen(true);
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        frameLayout.removeView(customViewContainer);
        // Reset the custom view container to null
        customViewContainer = null;

        customView = null;
        customViewCallback.onCustomViewHidden();

        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaced by each toApp: message that is neither a route nor a payment, and set to null when
     * that message fails to parse.
     */
    private NavigationAction navigation = new NavigationAction();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after setContentView. The four bottom icons and the action
        // button all go through onClick to bottomClick, and the error layout starts hidden.
        super.onCreate(savedInstanceState);

        jsonParser = new GsonParser();

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_small_app, null);

        setContentView(rootView);

        webView = (ObservableWebView) findViewById(R.id.small_app_webview);

        progressBar = (ProgressBar) findViewById(R.id.small_app_progressbar);

        titleView = (TextView) findViewById(R.id.doc_menu_title);

        headerTextView = (TextView) findViewById(R.id.header_text);

        footerTextView = (TextView) findViewById(R.id.footer_text);

        actionTextView = (TextView) findViewById(R.id.action_text);

        counterTextView = (TextView) findViewById(R.id.counter_text);


        bottomIconHome = (IconTextView) findViewById(R.id.icon_home);

        bottomIconBack = (IconTextView) findViewById(R.id.small_app_back);

        actionButton = (Button) findViewById(R.id.action_button);

        bottomIconRefresh = (IconTextView) findViewById(R.id.small_app_refresh);

        bottomIconMenu = (IconTextView) findViewById(R.id.icon_menu);

        topLayout = (LinearLayout) findViewById(R.id.small_app_top);

        bottomBarLayout = (LinearLayout) findViewById(R.id.small_app_bottom_bar);

        bottomLayout = (LinearLayout) findViewById(R.id.small_app_bottom);

        bottomDivider = findViewById(R.id.small_app_bottom_divider);

        hintTextView = (TextView) findViewById(R.id.tv_hint);

        bottomIconBack.setOnClickListener(this);
        bottomIconHome.setOnClickListener(this);
        bottomIconRefresh.setOnClickListener(this);
        bottomIconMenu.setOnClickListener(this);

        actionButton.setOnClickListener(this);

        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);
        errorLayout.setVisibility(View.GONE);

        retryView = (TextView) findViewById(R.id.retry_view);

        // Must come after the lookups, because initView configures the webView found above.
        initView();

    }


    private void initView() {

        // JavaScript and DOM storage are enabled, a custom user agent is set, and pages are laid
        // out to the wide viewport.
        webView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);

        webSettings.setUserAgentString(AppContext.getUSER_AGENT());
        /* 设置自适应 */
        webSettings.setLoadWithOverviewMode(true);
        /* 允许访问文件 */
        webSettings.setAllowFileAccess(true);
        // Pages reach JsBridge under the name dnuApp; this only works because JavaScript is
        // enabled above.
        webView.addJavascriptInterface(new JsBridge(this), "dnuApp");


        //  在android５(API level 21 )以上WebView默认不允许加载Http与Https混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Cache mode is chosen once, at setup: offline, cached copies are used when present;
        // online, the cache is bypassed. It is not updated if connectivity changes later.
        if (!CommonUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

    }

    /**
     * Exposes the settings configured in initView so subclasses can adjust them.
     */
    public WebSettings getWebSetting() {
        return this.webSettings;
    }

    @Override
    public void onClick(View v) {
        bottomClick(v);
    }


    /**
     * Empty hook for clicks on the bottom icons and the action button; subclasses tell them apart
     * by view id.
     */
    protected void bottomClick(View v) {

    }

    /**
     * The slide animations use fillAfter, so the animation is cleared before the visibility
     * change; the bar is only touched while bottomBarVisible is true.
     */
    protected void hideBottomBar() {
        if (bottomBarVisible) {
            bottomBarLayout.clearAnimation();
            bottomBarLayout.setVisibility(View.GONE);
        }

        bottomLayout.setVisibility(View.GONE);

        bottomDivider.setVisibility(View.GONE);
    }

    /**
     * fillAfter keeps the bar at the animation's end position after it finishes.
     */
    protected void slideInBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation.setFillAfter(true);
        bottomBarLayout.startAnimation(animation);
        bottomBarVisible = true;
    }

    protected void slideOutBottomBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        animation.setFillAfter(true);
        bottomBarLayout.startAnimation(animation);
        bottomBarVisible = false;
    }

    /**
     * Tracks the slide state; while it is false, showBottomBar and hideBottomBar leave the
     * slid-out bar alone and change only the outer layout and divider.
     */
    protected boolean bottomBarVisible = true;

    protected View getRootView() {
        return rootView;
    }

    /**
     * The message is trimmed and checked in this order: SHOW_BOTTOM, HIDE_BOTTOM, then the toApp:
     * prefix, whose payload is tried as a route, then as WeChat pay JSON, then as a
     * NavigationAction whose call field is dialed. Any other text becomes a toast. Each path
     * confirms the result and returns true, so no native dialog appears and the page's alert()
     * returns.
     */
    public boolean onJsAlertNew(WebView view, String url, String message, JsResult result) {
        String msg = message.trim();
        if ("SHOW_BOTTOM".equals(msg)) {
            showBottomBar();
            result.confirm();
            return true;
        } else if ("HIDE_BOTTOM".equals(msg)) {
            hideBottomBar();
            result.confirm();
            return true;
        } else if (msg.startsWith(JS_KEYWORD)) {
            String msg1 = msg.replaceFirst(JS_KEYWORD, "");
            if (!StringUtils.isEmpty(msg1)) {
                Log.d(TAG, "onJsAlert1:" + msg1);

                // Returns whether the payload was handled as an in-app route; only when it was not
                // are payment or navigation tried.
                boolean ret = JumpActivityUtils.jumpActivity(msg1, this);
                if (ret) {
                    result.confirm();
                    return true;
                } else {
                    if (isWxPayParams(msg1)) {
                        startWxPay(msg1);
                    } else {
                        try {
                            navigation = jsonParser.fromJson(msg1, NavigationAction.class);
                        } catch (Exception e) {
                            LogUtils.printThrowable(e);
                            navigation = null;
                        }
                        Log.d(TAG, "messaeg:" + navigation);
                        if (navigation != null && navigation.getCall() != null) {
                            // The number is copied and the field cleared before dialing, so the
                            // shared navigation object does not keep it.
                            StringBuilder buffer = new StringBuilder(navigation.getCall());
                            navigation.setCall(null);
                            call(buffer.toString());
                        }
                    }
                }

            }
        } else {
            // Only a toast stored in the toast field is cancelled; ToastUtil's toast is not kept
            // there.
            if (toast != null) {
                toast.cancel();
            }
            ToastUtil.ToastMessage(getBaseContext(), msg);
        }
        result.confirm();
        return true;

    }

    /**
     * The bottom padding takes effect on the next page that finishes loading, not the current one.
     */
    protected void showHintView() {
        hintTextView.setVisibility(View.VISIBLE);
        paddingBottomEnabled = true;
    }

    protected void showTopLayout() {
        topLayout.setVisibility(View.VISIBLE);
    }

    protected void showBottomBar() {
        if (bottomBarVisible) {
            bottomBarLayout.clearAnimation();
            bottomBarLayout.setVisibility(View.VISIBLE);
        }

        bottomLayout.setVisibility(View.VISIBLE);

        bottomDivider.setVisibility(View.VISIBLE);

    }

    public void updateTitleAndIconNew(String title, final String rightIcon, final String rightButton) {

    }

    public void onReceivedTitleNew(WebView view, String title) {

    }

    /**
     * Loads about:blank so the failed page stays out of view, hides the WebView and shows the
     * error layout. Each error installs a new retry listener that reloads the most recent failing
     * URL.
     */
    public void onReceivedErrorNew(WebView view, int errorCode, String description, final String failingUrl) {
        ToastUtil.ToastMessage(getApplicationContext(), getString(R.string.no_connect_web));
        webView.loadUrl("about:blank");
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                webView.loadUrl(failingUrl);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setCloseFlagNew(int flag, String buttonName) {

    }

    public void callScanNew() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView's timers and media paused in onPause.
        webView.onResume();

        // Closes the dialog shown by startWxPay once the user returns from the payment app.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        AppContext appContext = (AppContext) getApplication();
        User activeUser = appContext.getActiveUser();
        if (activeUser != null) {
            String sn = activeUser.getSn();
            AppSettings appSettings = AppSettings.getInstance(this);
            // The pay state is stored per user, keyed by sn; it is cleared before Res is called,
            // so each set flag causes one call, and nothing is sent if no payment was started on
            // this instance.
            boolean wxPayState = appSettings.getWxPayState(sn);
            if (wxPayState && !TextUtils.isEmpty(prepayId)) {
                appSettings.setWxPayState(sn, false);
                webView.loadUrl("javascript:Res('" + prepayId + "')");
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * WebView中调用分享功能
     */
    public void share(String Title) {

    }


    @Override
    protected void onDestroy() {
        // Loading is stopped before destroy, and the reference is dropped; the dialogs are
        // dismissed so they do not outlive the activity.
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }

        if (toast != null) {
            toast.cancel();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void syncCookies(Context context, String domain, String value) {
        // createInstance must run before CookieSyncManager.getInstance, which throws if no
        // instance exists; sync then flushes the cookie to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // 设置和服务器端同步的cookie
        cookieManager.setCookie(domain, value);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 加载页面并同步token cookie
     */
    protected void loadUrlWithToken(String url) {
        // With no active user the cookie value is empty (token=); a user with a null token yields
        // token=null through string concatenation. The same cookie is set for both domains before
        // the URL loads.
        AppContext appContext = (AppContext) getApplication();
        User user = appContext.getActiveUser();
        String token = "";
        if (user != null) {
            token = user.getAccessToken();
        }
        syncCookies(this, ".health.example", "token=" + token);
        syncCookies(this, ".health-cn.example", "token=" + token);
        webView.loadUrl(url);
    }

    /**
     * The loading dialog is reused across payments and stays up until onResume. optString returns
     * an empty string for a missing key. wxAppId is public static, so code outside this activity
     * can read the app id of the last payment.
     */
    private void startWxPay(String msg1) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this, getResources().getString(R.string.start_pay));

        try {
            JSONObject json = new JSONObject(msg1);
            String appId = json.optString("appid");
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            // 将该app注册到微信
            PayReq request = new PayReq();
            wxAppId = appId;
            request.appId = appId;
            request.partnerId = json.optString("partnerid");
            prepayId = json.optString("prepayid");
            request.prepayId = prepayId;
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            // The app id is registered with the SDK before the request is sent.
            msgApi.registerApp(request.appId);
            msgApi.sendReq(request);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
        }
    }

    /**
     * Black full-screen host for a page's video view; onTouchEvent returning true keeps touches
     * the video ignores from reaching the views underneath.
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

}
