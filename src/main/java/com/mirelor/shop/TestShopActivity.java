/*
 * Shows the shop page in a WebView for testing. onCreate inflates the shop layout, sets the
 * WebView to fit the screen and run JavaScript, attaches a ShopWebViewClient and loads the fixed
 * shop address.
 */
package com.mirelor.shop;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 商城测试界面
 */
public class TestShopActivity extends AppCompatActivity{
	
	
	private TextView titleView = null;
	private TextView subtitleView = null;
	private LinearLayout leftLayout = null;
	private LinearLayout rightLayout = null;
	/**
	 * Address loaded once in onCreate; it carries the token and page path as query parameters.
	 */
	private String shopUrl ="http://shop.example/mobile/go.php?token=TOKEN_PLACEHOLDER&url=shop/default.php&source=android";
	private WebView webView; // WebView 对象
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_main_activity);
		this.webView = (WebView) this.findViewById(R.id.shop_main_web);
		// 设置 WebView 自适应屏幕
		this.webView.getSettings().setUseWideViewPort(true);
		this.webView.getSettings().setLoadWithOverviewMode(true);
		// 设置WebView 支持 JavaScript 交互
		this.webView.getSettings().setJavaScriptEnabled(true);
		// The client receives this activity so page navigation events can act on it.
		this.webView.setWebViewClient(new ShopWebViewClient(this));
		this.webView.loadUrl(shopUrl);
	}

}
