/*
 * Shows the common-questions web page in a WebView, built from a fixed base address, the active
 * user's access token and the qa.php target, and makes back step through the page history before
 * leaving the screen.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.user.db.bean.User;

/**
 * 功能：常见问题
 **/
public class SettingsQuestion extends BaseActivity {

    /**
     * The token is appended here, followed by "&url=qa.php".
     */
    private final String baseUrl = "https://www.service.example/mobile/go.php?token=";

    private String accessToken;

    private WebView webView;

    @Override
    public void onBackClick() {
        // Back first walks the WebView history and leaves the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        contentView = inflater.inflate(R.layout.activity_common_question, null);
        this.setContentView(contentView);

        CommonUtils.setViewMargin(this, contentView);

        setTitle(R.string.title_common_question);

        AppContext appContext = (AppContext) getApplicationContext();
        User activeUser = appContext.getActiveUser();

        // With no active user accessToken stays null, and string concatenation then puts the text
        // "null" into the URL.
        if (activeUser != null) {
            accessToken = activeUser.getAccessToken();
        }

        String url = baseUrl + accessToken + "&url=qa.php";

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every clicked link inside this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
    }
}
