/*
 * Shows a bundled HTML help page in a WebView, chosen by the "ErrorType" extra, and steps back
 * through the WebView's history before leaving the screen.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 帮助中心
 */

public class TestErrorActivity extends BaseActivity {

	/** 帮助中心 */
	WebView helpWebView;

	@Override
	public void onBackClick() {
		// A toolbar back press steps back in the page history first and leaves the screen only
		// when there is no page to go back to.
		if (helpWebView != null && helpWebView.canGoBack()) {
			helpWebView.goBack();
		} else {
			super.onBackClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.test_error_activity_title_text));

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.activity_help, null);
		setContentView(view);
		CommonUtils.setViewMargin(this, view);

		helpWebView = (WebView) findViewById(R.id.help_webView);
		helpWebView.getSettings().setDefaultTextEncodingName("utf-8");
		WebSettings webSettings = helpWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);

		// An extra of 1 opens how2.html and 2 opens how1.html; missing extras or any other value
		// open index.html.
		int type = 3; // 默认进入主页
		Bundle params = getIntent().getExtras();
		if (params != null) {
			type = params.getInt("ErrorType", 3);
		}

		helpWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each clicked link in this same WebView and returns true, so links stay in
				// the app and add to the history that back presses walk through.
				view.loadUrl(url);
				return true;
			}
		});
		if (type == 1) {
			helpWebView.loadUrl("file:///android_asset/error_solve/how2.html");
		} else if (type == 2) {
			helpWebView.loadUrl("file:///android_asset/error_solve/how1.html");
		} else {
			helpWebView.loadUrl("file:///android_asset/error_solve/index.html");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule as onBackClick.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && helpWebView.canGoBack()) {
			helpWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
