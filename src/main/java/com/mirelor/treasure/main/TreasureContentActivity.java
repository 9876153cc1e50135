/*
 * Shows one knowledge or cartoon article in a WebView, taking its TreasureBean from the launching
 * intent, and lets the page call back into the app through a JavaScript bridge named "dnuApp".
 * onCreate builds the layout and configures the WebView. It then marks the bean as read and
 * returns it to the caller with result code 10, picks a title, loads the article URL built from
 * the bean's aid, and registers the bridge. Bridge methods run off the main thread, so most of
 * them post their work to the activity's Handler. Share URLs are built from string-resource format
 * patterns filled with the bean's fields.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import app.util.CommonUtils;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;

import java.util.Locale;

/**
 * 文件描述：小管家详情页面 <br>
 * 功能说明：进入到百科或者漫画的具体内容 <br>
 */
public class TreasureContentActivity extends BaseActivity {

    /**
     * Created in initWebView, which onCreate calls before any load, and torn down in onDestroy.
     */
    WebView webView;
    /** 百科漫画的内容实体 */
    TreasureBean bean;
    RelativeLayout loadFailedLayout;
    /** 是知识还是漫画 */
    private String from;
    private Bundle extras;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * JavaScript bridge run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Both clients get this activity so their callbacks can act on its views and fields.
     */
    private WebViewClient webViewClient = new TreasureWebViewClient(this);
    private WebChromeClient chromeClient = new TreasureChromeClient(this);

    ProgressBar progressBar;
    TextView reloadText;

    /**
     * 初始化webVeiw
     */
    private void initWebView() {
        // 获取到文章内容并展现
        webView = (WebView) findViewById(R.id.treasure_content_webview);
        webView.setBackgroundColor(Color.parseColor("#F8F8F8"));
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings settings = webView.getSettings();

        // Wide viewport together with overview mode lays the page out at its full width, then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        // The network is checked only once, here. When offline, a cached copy is used even if
        // stale (LOAD_CACHE_ELSE_NETWORK); when online, normal cache rules apply.
        if (!CommonUtils.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
    }

    /**
     * 拨打手机
     */
    final void dialPhone(String phoneNumber) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * 得到分享的URL地址
     *
     * @return 返回分享的URL
     */
    final String getShareUrlWithSubject() {
        // The resource pattern takes the subject first and the aid second; with no bean the result
        // is an empty string rather than the unfilled pattern.
        String shareUrl = getResources().getString(R.string.treasure_share_url_new);
        if (bean != null) {
            shareUrl = String.format(Locale.US, shareUrl, bean.getSubject(), bean.getAid());
        } else {
            shareUrl = "";
        }
        return shareUrl;
    }

    /**
     * 得到分享的URL地址
     *
     * @return 返回分享的URL
     */
    final String getShareUrl() {
        // Same as getShareUrlWithSubject, but the pattern is filled with the aid only.
        String shareUrl = getResources().getString(R.string.treasure_share_url);
        if (bean != null) {
            shareUrl = String.format(Locale.US, shareUrl, bean.getAid());
        } else {
            shareUrl = "";
        }
        return shareUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_content);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
        loadFailedLayout.setVisibility(View.GONE);
        reloadText = (TextView) findViewById(R.id.reload_text);

        initWebView();

        extras = getIntent().getExtras();
        // The intent must carry extras with a "bean" Parcelable and a "from" string, because both
        // are dereferenced below without checks.
        bean = (TreasureBean) extras.getParcelable("bean");
        // The read count goes up only on the first open: a bean with read 5 and not flagged
        // becomes 6 and flagged, and a later open leaves it at 6.
        if (!bean.isRead()) {
            bean.setRead(bean.getRead() + 1);
            bean.setIsRead(true);
        }
        // The updated bean is written back and result 10 is set before the page loads, so the
        // caller gets the new read state however the user leaves;
        // TreasureMainActivity.onActivityResult looks for exactly this code.
        extras.putParcelable("bean", bean);
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(10, intent);
        from = extras.getString("from");
        // The "from" value matters only when the subject is empty: "knowledge" picks the knowledge
        // title, and any other value picks the cartoon title.
        if (TextUtils.isEmpty(bean.getSubject())) {
            if (from.equals("knowledge")) {
                setTitle(getResources().getString(R.string.treasure_knowledge));
            } else {
                setTitle(getResources().getString(R.string.treasure_cartoon));
            }
        } else {
            setTitle(bean.getSubject());
        }

        // The URL is the content endpoint followed by "&", the aid and "&1"; for aid 42 the tail
        // is "&42&1".
        webView.loadUrl(ApiActions.TREASURE_CONTENT_NEW+ "&" + bean.getAid() + "&1");
        webView.addJavascriptInterface(new JsInterface(this), "dnuApp");
        updatetitleBar();

    }
    public class JsInterface {
        Context ctx;

        JsInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * 显示消息
         *
         * @param value 值
         */
        @JavascriptInterface
        public void showMessage(String value) {
            // Hands the page-supplied value to a ShareClickListener posted to the main thread.
            handler.post(new ShareClickListener(this, value));
        }

        /**
         * 关闭窗口
         */
        @JavascriptInterface
        public void closeWindow() {
            handler.post(new DetailResponseCallback(this));
        }

        /**
         * 拨打手机
         */
        @JavascriptInterface
        public void callPhone(String phone) {
            handler.post(new DetailHandler(this, phone));
        }

        @JavascriptInterface
        public String getToken() {
            // Returns the literal text "null", not a Java null, when the page is not on WEB_HOST
            // or when there is no active user or token, so page script must compare against that
            // string.
            if (!CommonUtils.isPageOnSite(webView, handler, ApiActions.WEB_HOST)) {
                return "null";
            }
            AppContext app = (AppContext) ctx.getApplicationContext();
            if (app != null) {
                User user = app.getActiveUser();
                if (user != null && user.getAccessToken() != null) {
                    return user.getAccessToken();
                }
            }
            return "null";
        }

        @JavascriptInterface
        public void gotoLogin() {
            handler.post(new SaveResponseCallback(this));
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending load before destroying the WebView, so no callbacks reach a destroyed
        // view.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    /**
     * 设置标题上icon
     */
    public void updatetitleBar() {
        // Puts the share icon on the right of the title bar; its listener gets this activity so it
        // can use the share URL methods.
        setRightIcon(R.string.icon_string_share, new FavClickListener(this), true);
    }

}
