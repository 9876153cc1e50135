/*
 * Loads the page named by the "url" extra into a WebView, or a fixed site when the intent has no
 * extras, using UTF-8 as the default text encoding. Page navigation is handed to
 * PushWebViewClient.
 */
package com.mirelor.treasure.main;

import android.os.Bundle;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

public class TreasurePush extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.treasure_push_layout);
        WebView webView = (WebView) findViewById(R.id.treasure_push_web_page);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        Bundle bd = getIntent().getExtras();
        webView.loadUrl(bd != null ? bd.getString("url") : "https://www.sugarcare.example");
        webView.setWebViewClient(new PushWebViewClient(this));
    }
}
