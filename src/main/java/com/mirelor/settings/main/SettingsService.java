package com.mirelor.settings.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelor.common.ui.activities.BaseActivity;

import app.http.HttpConstants;

/**
 * 服务条款：显示用户服务协议页面。
 */
public class SettingsService extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle("服务条款");
        webView.loadUrl(HttpConstants.WEB_HOST + "service/user_agreement");
    }
}
