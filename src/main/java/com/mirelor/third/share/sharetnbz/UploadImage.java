/*
 * Shows a remote share page in a WebView. onCreate configures the view, then builds the request
 * address from the intent's "url" or "urlpath" extra, encoded with Uri.encode. Links tapped in the
 * page load in the same view, and each received page title becomes the activity title. The back
 * key steps back through the view's history before it leaves the activity.
 */
package com.mirelor.third.share.sharetnbz;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 上传图片
 */
public class UploadImage extends BaseActivity {


    private WebView webView;
    /**
     * Copies each page title the WebView reports into the activity title.
     */
    private WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    };
    
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps navigation inside this WebView rather
            // than handing it to another app.
            webView.loadUrl(url);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);

        webView = (WebView) findViewById(R.id.share_image);

        if(webView != null){
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            WebSettings webSettings = webView.getSettings();
            // Wide viewport together with overview mode scales the page to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // Requests identify themselves with the app-wide user agent string from AppContext.
            webSettings.setUserAgentString(AppContext.getUSER_AGENT());
        }

        // If the extras bundle is missing, nothing is loaded and the view stays blank.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String url = bundle.getString("url");
            if(url != null){
                // The "url" extra goes into the p parameter, encoded so reserved characters
                // survive in the query.
                webView.loadUrl("http://bbs.tnbz.com/plugin.php?id=share_mirelor&mod=send&p="+Uri.encode(url)+"&s=示例应用&c=示例应用");
            }
            String urlPath = bundle.getString("urlpath");
            // If both extras are present, this load is issued after the first one.
            if(urlPath != null){
                webView.loadUrl("http://bbs.tnbz.com/plugin.php?id=share_mirelor&mod=send&p=&s=示例应用分享&c="+Uri.encode(urlPath));
            }
        }
    }



    /**
     * 重写 onKeyDown,返回是否消费事件
     * @param keyCode 键值
     * @param event 事件event
     * @return 是否消费事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default handling,
        // normally closing the activity, applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
