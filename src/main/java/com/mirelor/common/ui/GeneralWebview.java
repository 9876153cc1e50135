/*
 * A WebView that loads pages with wide-viewport settings and, after each page finishes, injects a
 * script so no image is wider than the page. Its client handles every link inside the app: web
 * links open another screen through the module router, tel links place a call through the hosting
 * activity, and anything else goes to JumpActivityUtils. The view must be created with a
 * BaseActivity context for tel links to work.
 */
package com.mirelor.common.ui;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.router.ModuleRouter;
import app.util.CommonUtils;
import app.util.JumpActivityUtils;
import app.util.ToastUtil;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;

import com.mirelor.R;

/**
 * GeneralWebview.java
 * 自定义webview,用来自动调整webview中所有图片出适应屏幕大小
 */
public class GeneralWebview extends WebView {

    private static final String TAG = "GeneralWebview";

    private Context context;

    public GeneralWebview(Context context) {
        this(context, null);
    }

    /**
     * The cast requires the view's context to be a BaseActivity; any other context makes a tel
     * link throw ClassCastException.
     */
    protected void call(String phone){
        CommonUtils.callPhone((BaseActivity) context, phone);
    }

    public GeneralWebview(Context context, AttributeSet attrs) {
        // Both constructors run this one, which records context and applies the settings below.
        super(context, attrs);
        this.context = context;
        setFocusable(false);
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultFontSize(40);
        // Wide viewport together with overview mode zooms the page out to fit the view width.
        // JavaScript has to stay enabled for the javascript: URL in adjustImages to run.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUserAgentString(AppContext.getUSER_AGENT());
        // webViewClient is a field initializer, which Java runs right after super returns, so it
        // is already assigned by this line.
        this.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        private void adjustImages() {
            // Sets max-width 100% and height auto on every img element, so images shrink to the
            // view width and keep their aspect ratio; loading a javascript: URL runs the script in
            // the current page.
            String js = "javascript:(function(){" + "var objs = document.getElementsByTagName('img'); "
                    + "for(var i=0;i<objs.length;i++) "
                    + " {"
                    + "var img = objs[i];       "
                    + "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
                    + "}" + "})()";
            GeneralWebview.this.loadUrl(js);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("GeneralWebview", "onPageFinished: " );
            adjustImages();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling stops the load on any certificate error instead of letting it continue.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates on its own; an empty URL
            // is simply dropped.
            if (TextUtils.isEmpty(url)) {
                return true;
            } else {
                if (url.startsWith("http")) {
                    // With no connection only a toast is shown. Otherwise the URL goes in a Bundle
                    // under the key url to the router screen with id 12004.
                    if(!CommonUtils.isNetworkConnected(context)){
                        ToastUtil.ToastMessage(context,context.getString(R.string.no_network_toast));
                        return true;
                    }
                    Bundle b =  new Bundle();
                    b.putString("url", url);
                    ModuleRouter.getInstance(context).showActivity(12004,b);
                } else if (url.startsWith("tel")) {
                    // Keeps the text after the first colon, so tel:100 passes 100.
                    call(url.substring(url.indexOf(":")+1));
                } else {
                    JumpActivityUtils.jumpActivity(url,context);
                }
                return true;
            }
        }

    };
}
