/*
 * Shows the shop tab as a WebView and turns navigations inside it into native actions.
 * loadShopPage puts the active user's access token into the URL format, a cookie and a save_token
 * JavaScript call, then loads the page. pageClient and chromeClient intercept navigations and
 * popup windows and route them to phone or mail intents, the QR scanner, login, in-app screens or
 * route 12004. ShopJsBridge lets page script update the cart icon and read the token. onAttach
 * must see a MainTabs host before onCreateView runs, because the shared top bar is taken from it.
 */
package com.mirelor.find.shop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.MailTo;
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
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.main.MainTabs;

import app.util.ToastUtil;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.common.ui.views.ToastUtils2;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import app.router.ModuleRouter;
import app.router.ServerMode;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;
import app.shop.ShopUrls;
import app.log.LogUtils;
import app.agreement.ThirdPartyLoginHelper;

/**
 * 首页-商城的Fragment
 */
public class ShopFragment extends DNUFragmentBase {

    private static final String TAG = "ShopFragment";

    /**
     * Compared with equals in shouldOverrideUrlLoading, so the whole URL, query included, must
     * match exactly; a reordered or extra parameter falls through to the general branches.
     */
    private static final String DATA_SETTINGS = "healthapp://com.healthshop/openwith?act=DATA_SETTINGS";
    private static final String SHOP = "shop";
    private static final String FEEDBACK = "healthapp://com.healthshop/openwith?act=FEEDBACK";
    /**
     * Matched with startsWith, and the number is read from after the first colon, so "tel:123"
     * dials "123".
     */
    private static final String TEL = "tel";
    /**
     * Prefix of in-app links; any URL starting with it is passed whole to
     * JumpActivityUtils.jumpActivity.
     */
    private static final String DNURSEAPP = "healthapp:";
    private static final String MAILTO = "mailto:";
    private static final String SCAN = "healthapp://com.healthshop/openwith?act=SCAN";
    /**
     * Prefix that marks a JavaScript alert as a message to the app rather than a dialog; onJsAlert
     * strips it before parsing the remaining JSON.
     */
    private static final String JS_KEYWORD = "toApp:";
    /**
     * Request code for the QR capture activity started in callScanNew.
     */
    private final int scanRequestCode = 10;
    private CommonBarView commonBarView;// 顶部导航条
    private ProgressBar progressBar;// 进度条处理控件
    private TextView titleView;// 顶部标题头
    private WebView webView;
    private AppContext appContext;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper. Bridge
     * methods run on a WebView background thread and post through it before touching views.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Target of the right bar icon; set by broadcast 105 or by the bridge, and used as the
     * fallback URL for broadcast 106.
     */
    private String rightIconUrl;
    private View rootView;
    private RelativeLayout errorLayout;// 服务器连接错误布局
    private static final String JDMOBILE = "openapp.jdmobile";
    /**
     * Defaults to 0. updateRightIcon shows an icon only when this is above -1 and rightIconUrl is
     * non-empty.
     */
    private int rightIconId;
    /**
     * Exact URLs, production and test hosts, that need a logged-in user. contains() compares whole
     * strings, so the same page with a query string is not matched.
     */
    private ArrayList<String> whiteListUrls = new ArrayList<>();
    private MainTabs hostActivity;

    /**
     * URL held back while a temporary user logs in; broadcast 106 opens it once and then resets it
     * to "".
     */
    private String pendingUrl;
    @Override
    public void onActionReceive(int broadcastType, Bundle data) {
        super.onActionReceive(broadcastType, data);

        switch (broadcastType) {
            case 2: {
                // The type argument to loadShopPage is only logged, so types 1, 2 and 3 load the
                // same page.
                loadShopPage(2);
                break;
            }
            case 105:{
                // Requires a non-null bundle; getInt returns 0 when "iconId" is absent, and that
                // still passes the above -1 check in updateRightIcon.
                this.rightIconId = data.getInt("iconId");
                this.rightIconUrl = data.getString("iconUrl");
                updateRightIcon();
                break;
            }
            case 106: {
                loadShopPage(3);
                Bundle bundle = new Bundle();
                // A pending URL saved by the whitelist check wins over the right icon URL and is
                // cleared, so a later 106 falls back to rightIconUrl.
                if (TextUtils.isEmpty(pendingUrl)) {
                    bundle.putString("url", rightIconUrl);
                } else {
                    bundle.putString("url", pendingUrl);
                    pendingUrl = "";
                }
                ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);

                break;
            }
            case 110: {
                // Calls the page's refreshHome() after 100 ms through a new Handler on the current
                // thread.
                new Handler().postDelayed(this::refreshHome2, 100);
               //这里使用handler延时刷新
                break;
            }
            case 128 : {
                if (this.webView != null) {
                    String tempUrl = webView.getUrl();
                    // Passes the current page URL to the page function will_enter_foreground as a
                    // single-quoted JavaScript string.
                    this.webView.loadUrl("javascript:will_enter_foreground('" + tempUrl + "')");
                }
                break;
            }
        }
    }
    /**
     * Does nothing while the fragment is not shown. The click handler re-checks the network and
     * the user at tap time, not when the icon was set.
     */
    private void updateRightIcon() {
        if (!this.isShow()){
            return;
        }
        if (this.rightIconId > -1 && !TextUtils.isEmpty(this.rightIconUrl)) {
            commonBarView.setRightImageIcon(rightIconId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isNetworkConnected(getActivity())) {
                        // A temporary user gets a toast and route 2201 with from_shop_fragment
                        // instead of the icon's page.
                        if (appContext.getActiveUser().isTemp()) {
                            ToastUtil.ToastMessage(appContext, R.string.login_has_not);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("from_shop_fragment",true);
                            ModuleRouter.getInstance(appContext).showActivity(2201, bundle);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", rightIconUrl);
                        bundle.putBoolean("from_shop_fragment",true);
                        ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
                    } else {
                        ToastUtil.ToastMessage(getActivity(), getString(R.string.net_error_please_try_again));
                    }
                }
            }, true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 777:// 其他功能-------请求Camera权限码
                //扫一扫
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (getActivity() != null) {
                        callScanNew();// 调用医生扫码
                    }
                }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Page UI hooks: popup windows, alert messages used as an app channel, and the progress bar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {

        // Called for window.open or target links because setSupportMultipleWindows(true) is set in
        // onCreateView. A throwaway WebView, never added to the layout, receives the popup's first
        // URL in its client. That WebView is destroyed there, and the URL is routed natively.
        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog,
                boolean isUserGesture, android.os.Message resultMsg)
        {
            final android.webkit.WebView newWebView = new android.webkit.WebView(view.getContext());
            newWebView.setWebViewClient(new android.webkit.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url)
                {
                    //如果请求是以dnurseapp开头，则跳转内部界面
                    Log.i(TAG, "shouldOverrideUrlLoading:onCreateWindow " + url);
                    // In-app scheme links jump straight to a native screen; the popup view is
                    // destroyed before returning true so it never loads.
                    if (url.startsWith(DNURSEAPP)) {
                        JumpActivityUtils.jumpActivity(url, getActivity());
                        newWebView.destroy();
                        return true;
                    }

                    newWebView.destroy();
                    if (!CommonUtils.isNetworkConnected(getActivity())) {
                        if (isShow()) {
                            ToastUtil.ToastMessage(getActivity(), getString(R.string.net_error_please_try_again));
                        }
                        return true;
                    } else {
                        // Temporary users are sent to login and the popup URL is dropped.
                        if (appContext.getActiveUser().isTemp()) {
                            ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                            return true;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
                        return true;
                    }

                }

            });
            ((android.webkit.WebView.WebViewTransport)resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        // Every alert is confirmed and true is returned, so no dialog is ever shown. Only messages
        // of the form "toApp:" plus JSON whose act is "updateHeader" change the bar. For example,
        // "toApp:{\"act\":\"updateHeader\",\"left\":{...}}" becomes the JSON text and is passed to
        // applyBarImages.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            message = message.trim();
            Log.i(TAG, "onJsAlert: " + message);
            if (message.startsWith(JS_KEYWORD)) {
                String keyword = JS_KEYWORD;
                // replaceFirst takes a regex, but "toApp:" has no metacharacters, so only the
                // literal prefix is removed.
                message = message.replaceFirst(keyword, "");
                Log.i(TAG, "onJsAlert: " + message);
                if (isUpdateHeaderMessage(message)) {
                    Log.i(TAG, "onJsAlert: " + message);
                    applyBarImages(message);
                }
            }
            //        这里必须要调用此方法，不然WebView将会一直等待
            result.confirm();
            return true;
        }



        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the bar at 100 and shows it again for any lower value, so a new load brings it
            // back.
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
    }
            ;

    /**
     * Expects {"left":{"has":bool,"child":[...]},"right":{...}}. A child array is handed to the
     * bar only when has is true and the array is non-empty, together with webView so the icons can
     * act on the page. A JSONException from a missing child array is printed, and any left side
     * already set stays.
     */
    private void applyBarImages(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject leftObject = jsonObject.optJSONObject("left");
            boolean hasLeft = leftObject.optBoolean("has");
            Log.i(TAG, "setSearchGood: " + hasLeft);
            if (hasLeft) {
                JSONArray jsonArray = leftObject.getJSONArray("child");
                if (jsonArray.length() > 0) {
                    commonBarView.setLeftImageList(jsonArray, null,true, webView);
                }
            }
            JSONObject centerObject = jsonObject.optJSONObject("center");
            boolean hasCenter = centerObject.optBoolean("has");

            JSONObject rightObject = jsonObject.optJSONObject("right");
            boolean hasRight = rightObject.optBoolean("has");
            if (hasRight) {
                JSONArray rightArray = rightObject.getJSONArray("child");
                if (rightArray.length() > 0) {
                    commonBarView.setRightImageList(rightArray, null, true, webView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered under the name "dnuApp" in onCreateView. Its methods are called from page script
     * on a WebView background thread.
     */
    public class ShopJsBridge {

        Context context;

        ShopJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void updateTitleAndIcon(final String title, final String key, final String iconUrl) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ("cart_e".equals(key)) {
                        rightIconId = R.mipmap.i_cart_e;
                        rightIconUrl = iconUrl;
                        updateRightIcon();
                    } else if ("cart_ne".equals(key)) {
                        rightIconId = R.mipmap.i_cart_ne;
                        rightIconUrl = iconUrl;
                        updateRightIcon();
                    }
                }
            });
        }

        @JavascriptInterface
        public void setCloseFlag(int flag, String keyword) {

        }

        @JavascriptInterface
        public void callScan() {

        }

        @JavascriptInterface
        public void closeWindow() {

        }

        @JavascriptInterface
        public void showMessage(String message) {

        }


        /**
         * Hands out the token only when CommonUtils.isPageOnSite reports the current page is on
         * the shop URL. Otherwise, or with no user or token, it returns the four-character string
         * "null", which script receives as text, not as a JavaScript null.
         */
        @JavascriptInterface
        public String getToken() {
            if (!CommonUtils.isPageOnSite(webView, mainHandler, ShopUrls.SHOP_URL)) {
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
        public void callPhone(String phoneNum) {

        }


        @JavascriptInterface
        public void ShareCommunity(String jsonString) {
            Log.i(TAG, "ShareCommunity: " + jsonString);
        }

        @JavascriptInterface
        public void gotoLogin() {

        }
    }

    /**
     * CookieSyncManager.getInstance throws unless createInstance was called first, which is why
     * the order is fixed; sync() then pushes the new cookie to storage.
     */
    private void syncCookie(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns true only for a JSON object whose "act" is exactly "updateHeader"; text that is not
     * JSON is logged and gives false.
     */
    private boolean isUpdateHeaderMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("act") && "updateHeader".equals(jsonObject.optString("act"))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void refreshHome2() {
        webView.loadUrl("javascript:refreshHome()");
    }

    /**
     * Builds the shop URL with the token, sets the token cookie, tells the current page the token,
     * then loads the URL. Needs appContext from onCreate and a created webView.
     */
    private void loadShopPage(int type) {
        String goodUrl = ShopUrls.SHOP_URL;
        Log.i(TAG, "loadShopPage: $goodUrl" + goodUrl);
        Log.i(TAG, "loadShopPage: $goodUrl" + type);
        // A URL without "?token" gets the source parameters appended after "?&".
        if (!goodUrl.contains("?token")) {
            goodUrl = goodUrl + "?&source=android&i=1";
        }
        String token = "";
        // With no active user the token stays "", so the cookie becomes "token=" and save_token
        // receives an empty string.
        User user = appContext.getActiveUser();
        if (user != null) {
            token = user.getAccessToken();
        }
        try {
            // Fills a %s placeholder in the URL with the token; for example "...?token=%s" becomes
            // "...?token=abc". A URL without a placeholder comes back unchanged. A format error is
            // logged and the unformatted URL is kept.
            goodUrl = String.format(Locale.US, goodUrl, token);
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }
        if (ServerMode.isDevelopeMode()){
            String cookieUrl = "";
            try {
                URL rootUrl = new URL(goodUrl);
                cookieUrl = rootUrl.getProtocol() + "://" + rootUrl.getHost();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            syncCookie(appContext, cookieUrl, "token=" + token);
        }else{
            syncCookie(appContext, ".healthshop.example", "token=" + token);
        }

        if (webView != null) {
            // Runs against the page already loaded, before the new URL replaces it.
            webView.loadUrl("javascript:save_token('" + token + "')");
        }
        // 只记录不含参数的地址，避免token写入日志
        Log.i(TAG, "loadShopPage: " + goodUrl.split("\\?")[0]);
        webView.loadUrl(goodUrl);
    }

    /**
     * The "message/rfc822" type limits the chooser to mail apps. To and cc are wrapped in
     * one-element arrays as EXTRA_EMAIL and EXTRA_CC require.
     */
    private Intent buildEmailIntent(Context context, String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT,body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }
    /**
     * 用户点击意见反馈
     */
    private void openCustomerService() {
        //点击意见反馈
        MobclickAgent.onEvent(getActivity(), "c164");
        //如果没有网络
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            // The analytics event is sent before the network check, so it counts taps even when
            // offline.
            ToastUtils2.showToast(getActivity(), R.string.net_error_please_try_again, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.zhiCustomerService(appContext);
        }
    }
    /**
     * MailTo.parse splits a mailto URL into its fields; for "mailto:x?subject=Hi" the recipient is
     * "x", the subject "Hi", and body and cc are null.
     */
    private void sendMail(String mailUrl) {
        MailTo mailTo = MailTo.parse(mailUrl);
        String recipient = mailTo.getTo();
        String subject = mailTo.getSubject();
        String body =  mailTo.getBody();
        String cc = mailTo.getCc();
        Intent emailIntent = buildEmailIntent(getActivity(), recipient, subject, body, cc);
        getActivity().startActivity(emailIntent);
    }
    protected void call(String phoneNumber) {
        CommonUtils.callPhone(getActivity(), phoneNumber);
    }
    /**
     * Posts to mainHandler so it runs on the same thread whether it is called from a URL handler
     * or a permission result. It starts DoctorAccountQRCapture for result with CLEAR_TOP and a
     * "from" extra. Without the camera permission it asks CommonUtils to request it with code 3
     * and starts nothing.
     */
    public void callScanNew() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    if (CommonUtils.isPermissionsGranted(getActivity(),
                            Manifest.permission.CAMERA)) {
                        Intent openCameraIntent = new Intent();
                        openCameraIntent.setClass(getActivity(),
                                DoctorAccountQRCapture.class);
                        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        openCameraIntent.putExtra("from", GeneralWebViewActivity.class.getSimpleName());
                        startActivityForResult(openCameraIntent, scanRequestCode);

                    } else {
                        CommonUtils.checkAndRequestPermission(getActivity(), 3);
                    }
                }
            }
        });
    }
    /**
     * 初始化回调webview接口
     */
    private final WebViewClient pageClient = new WebViewClient() {
        // The page is shown and the error layout hidden only if the network is up when loading
        // ends; otherwise the earlier visibility stays.
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (CommonUtils.isNetworkConnected(getActivity())){
                webView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (getActivity() != null) {
                ToastUtil.ToastMessage(appContext, getActivity().getString(R.string.received_error));
            }
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadShopPage(1);
                }
            });
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling stops any page with a certificate error from loading.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading----: url" + url );
            Log.i(TAG, "shouldOverrideUrlLoading----: view.getUrl()" + view.getUrl() );
            if (url.isEmpty()) {
                return true;
            }
            needsRefresh = true;
            //如果请求是电话，则直接调用系统的电话界面
            if (url.startsWith(TEL)) {// 电话
                call(url.substring(url.indexOf(":")+1));
                return true;
            } else if (url.startsWith(MAILTO)) {//邮件
                sendMail(url);
                return true;
            } else if (SCAN.equals(url)) {//扫码
                callScanNew();
                return true;
            } else if (FEEDBACK.equals(url)) {//意见反馈
                openCustomerService();
                return true;
            } else if (DATA_SETTINGS.equals(url)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_general", true);
                ModuleRouter.getInstance(appContext).showActivity(5004, bundle);
                return true;
            } else if ((Pattern.matches("^https?://www\\.healthshop\\.\\w+(/.*)?$", url)|| Pattern.matches("^https?://home\\.test\\.healthshop\\.\\w+(/.*)?$", url))
                    && (url.endsWith("/login") || url.contains("/login?"))) {
                // 提示用户登录
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.ToastMessage(getActivity(), R.string.login_has_not);
                        ThirdPartyLoginHelper.getInstance().onCreate(getContext());
                        if (!appContext.getActiveUser().isTemp()) {
                            //设置“登录异常”状态
                            AppSettings.getInstance(appContext).setLoginStateException(true);
                        }
                    }
                });
            } else if (url.equals(webView.getUrl())) {//重复点击，或者返回主页面
                webView.reload();
            } else if (url.startsWith(DNURSEAPP)) {
                JumpActivityUtils.jumpActivity(url, getActivity());
            } else {
                if (!CommonUtils.isNetworkConnected(getActivity())) {
                    if (isShow()) {
                        ToastUtil.ToastMessage(getActivity(), getString(R.string.net_error_please_try_again));
                    }
                    return true;
                }
                //未登录时，白名单中的地址需要先登录
                if (appContext.getActiveUser().isTemp() && whiteListUrls.contains(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_shop_fragment", true);
                    ThirdPartyLoginHelper.getInstance().onCreate(appContext, bundle);
                    pendingUrl = url;
                    return true;
                }
                // Every other web URL opens through route 12004 with the URL in the bundle.
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                ModuleRouter.getInstance(getActivity()).showActivity(12004, bundle);
            }

            // Runs after the chain above, so such a URL has also gone through the final else
            // branch. Its scheme is the text before the first colon. If AppUtils reports the
            // target package installed, the URL is opened with ACTION_VIEW in a new task;
            // otherwise a toast is shown.
            if (JDMOBILE.equals(url.split(":")[0])) {
               if (AppUtils.isAppInstalled("com.jingdong.app.mall")){
                   // 启动
                   Intent intent = new Intent();
                   intent.setAction("android.intent.action.VIEW");
                   Uri content_url = Uri.parse(url);
                   intent.setData(content_url);
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   startActivity(intent);
               }else{
                   ToastUtils.showLong("未安装京东app");
               }

            }

            return true;

        }
    };
    /**
     * Set when a navigation is intercepted; the next onResume clears it and calls the page's
     * update_timer() once.
     */
    private boolean needsRefresh=false;

    @Override
    public void onStart() {
        super.onStart();
        // Dark status-bar icons on a white bar for this tab.
        BarUtils.setStatusBarLightMode(getActivity(), true);
        BarUtils.setStatusBarColor(getActivity(), Color.parseColor("#FFFFFF"));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainTabs) {
            hostActivity = (MainTabs) activity;
            hostActivity.setCurrentTab(3);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the application context cast to AppContext; loadShopPage and the click handlers
        // read the user from it.
        appContext = (AppContext) getActivity().getApplicationContext();
        setNeedBroadcast(true);
        initUrlWhiteList();
    }

    /**
     * Run from onCreate. The list is never cleared, so each call adds the six entries again.
     */
    private void initUrlWhiteList() {
        whiteListUrls.add("http://www.healthshop.example/v2/coupon/index");
        whiteListUrls.add("http://www.healthshop.example/v2/score/index");
        whiteListUrls.add("http://www.healthshop.example/v2/shop/manage");
        whiteListUrls.add("http://home.test.healthshop.example/v2/shop/all_order");
        whiteListUrls.add("http://home.test.healthshop.example/v2/score/index");
        whiteListUrls.add("http://home.test.healthshop.example/v2/coupon/index");
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_general_webview, null);
            this.progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            this.webView = (WebView) rootView.findViewById(R.id.webview);
            this.errorLayout = (RelativeLayout) rootView.findViewById(R.id.load_failed);
            this.titleView = (TextView) rootView.findViewById(R.id.txtCommonBarTitle);
            // The top bar belongs to the host activity and is shared with other tabs, which is why
            // onResume resets its state.
            commonBarView = hostActivity.getCommonBarView();
            if (webView != null) {
                webView.setWebViewClient(pageClient);
                webView.setWebChromeClient(chromeClient);
                WebSettings webSettings = webView.getSettings();
                webSettings.setTextZoom(100);
                // 设置WebView属性，能够执行Javascript脚本
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                // Required for onCreateWindow in chromeClient to be called for popups.
                webView.getSettings().setSupportMultipleWindows(true);
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setUserAgentString(AppContext.getUSER_AGENT());
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webView.addJavascriptInterface(new ShopJsBridge(getActivity()), "dnuApp");
            }

            if (ServerMode.isDevelopeMode()){
                // Allows remote inspection of WebView content only in developer mode.
                WebView.setWebContentsDebuggingEnabled(true);
            }
            loadShopPage(1);
            rootView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the loaded page to refresh through its refreshHome() function rather
                    // than reloading the URL.
                    webView.loadUrl("javascript:refreshHome()");
                }
            });
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Logged each time the view is created or reused.
        MobclickAgent.onEvent(getActivity(),"c35002");
        return rootView;
    }

    @Override
    public void onResume() {
        // Resets the shared bar: visible container, empty title, search layouts hidden, theme
        // background. Then it asks the page to refresh.
        super.onResume();
        hostActivity.getCommonBarContainer().setVisibility(View.VISIBLE);
        commonBarView.setAngleViewVisibility(false);
        commonBarView.setTitle("",null);
        commonBarView.setSearchLayoutVisiable(false);
        commonBarView.setStudySearchLayoutVisiable(false);
        commonBarView.setthisBackground(R.drawable.bg_theme_title);


        if(needsRefresh){
            needsRefresh=false;
            if (webView!=null)
                webView.loadUrl("javascript:update_timer()");
        }
        //刷新礼物图标包括直接返回，和二级界面返回
        ((MainActivity)getActivity()).showOrHideGift();
        if (webView!=null)
            webView.loadUrl("javascript:refreshHome()");
    }

    @Override
    public void onPause() {
        // Hides the shared search layout and the host's gift background when leaving the tab.
        super.onPause();
        commonBarView.setSearchLayoutVisiable(false);
        hostActivity.hideGiftBg();


    }


}
