/*
 * Shows a web page in a WebView. The URL and screen title come from the launching Intent's "url"
 * and "title" extras. UTF-8 is the default text encoding, and the request carries the app's user
 * agent.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 用于展示消息链接的 WebView 页面。
 */
public class MessageWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_webview);
        WebView webView = (WebView)findViewById(R.id.message_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        // The user agent is set before loadUrl, so the first request already carries it.
        webSettings.setUserAgentString(AppContext.getUSER_AGENT());
        Intent intent = getIntent();
        String url =  intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        setTitle(title);
        webView.loadUrl(url);
    }

}
