/*
 * Hosts a WebView that loads a page built from the active user's access token and exposes a
 * JavaScript bridge to it under the name "dnuApp". The page drives the activity through the
 * bridge. UI work is posted to the activity's handler, because bridge calls arrive on a WebView
 * background thread. setCloseFlag writes closeFlag and pendingUrl directly, and handleBack reads
 * them. Both the action-bar back and the hardware back key go through handleBack, which decides
 * whether the press stays inside the page or reaches the default handling.
 */
package com.mirelor.free.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirelor.R;
import app.util.CommonUtils;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import app.agreement.ThirdPartyLoginHelper;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.shop.main.helper.ShopHelper;
import com.mirelor.user.db.bean.User;

import java.util.Locale;

/**
 * 免费专区 主页面
 *
 */
public class FreeMainActivity extends BaseActivity{
	private final static String TAG = FreeMainActivity.class.getSimpleName();
	WebView webView;
	ProgressBar progressBar;
	/**
	 * When true, the next back press skips the page history and reaches the default back handling;
	 * handleBack clears it on that press.
	 */
	private boolean closeFlag = false;
	/**
	 * URL the page asked to open on the next back press; handleBack loads it once and then clears
	 * it.
	 */
	private String pendingUrl = null;
	private Toast toast;
	/**
	 * Created during construction on the main thread, so each Runnable posted to it runs on the UI
	 * thread.
	 */
	private Handler handler = new Handler();
	private ShopHelper shopHelper = new ShopHelper();
	final void placeholder(){

	}
	
	private WebChromeClient chromeClient = new FreeChromeClient(this);

	private WebViewClient webClient = new FreeWebViewClient(this);

	/**
	 * Skips null so callers can pass an unresolved URL without touching the WebView.
	 */
	final void loadUrl(String url){
		if(url!=null){
			webView.loadUrl(url);
		}
	}
	
	/**
	 * Returns true when the press was consumed, checking in order: close flag, pending URL, then
	 * WebView history. Example: setCloseFlag(0, "u") makes the next back load "u" and return true.
	 * setCloseFlag(2, "u") makes it return false even though "u" stays pending.
	 */
	private boolean handleBack(){
		if(closeFlag){
			closeFlag = false;
			return false;
		}
		
		if(!StringUtils.isEmpty(pendingUrl)){
			webView.loadUrl(pendingUrl);
			pendingUrl = null;
			return true;
		}
		
		if(this.webView != null && this.webView.canGoBack()){
			this.webView.goBack();
			return true;
		}
		return false;
	}
	
	@Override
	public void onBackClick() {
		// Base back handling runs only when handleBack did not consume the press.
		if(!handleBack()){
			super.onBackClick();
		}
	}
	
	/**
	 * {@inheritDoc }
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_main_activity);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.webView = ((WebView)findViewById(R.id.free_main_web));
		if(this.webView != null){
			this.webView.setWebViewClient(webClient);
			this.webView.setWebChromeClient(chromeClient);
			// Wide viewport plus overview mode makes the page lay out at its declared width and
			// scale to fit the screen.
			this.webView.getSettings().setUseWideViewPort(true);
			this.webView.getSettings().setLoadWithOverviewMode(true);
			this.webView.getSettings().setJavaScriptEnabled(true);
		}
		
		AppContext ca = (AppContext) getApplicationContext();;
		// JoinFree is a format template whose placeholder receives the token; Locale.US keeps
		// formatting independent of the device locale.
		String url = String.format(Locale.US, FreeApi.JoinFree, ca.getActiveUser().getAccessToken());
		this.webView.loadUrl(url);
		
		this.webView.addJavascriptInterface(new JavascriptBridge(this),"dnuApp");  
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.webView != null){
			this.webView.stopLoading();
			this.webView.destroy();
		}
		if(this.toast != null){
			this.toast.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops the system from also handling the back key; any other key, or an
		// unconsumed back, goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && handleBack()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * An inner class, so it can reach the activity's handler, fields and finish().
	 */
	public class JavascriptBridge {
		Context context;
		JavascriptBridge(Context c){
			this.context = c;
		}
		
		/**
		 * 调用APP的Toast来显示内容
		 * @param msg 要显示的内容
		 */
        @JavascriptInterface
		public void showMessage(final String msg){
			FreeMainActivity.this.handler.post(new Runnable(){
				@Override
				public void run() {
					// Cancels any toast held in the field before a new one is shown through
					// ToastUtils.
					if(FreeMainActivity.this.toast != null){
						FreeMainActivity.this.toast.cancel();
					}
					ToastUtils.ToastMessage(context, msg, Toast.LENGTH_LONG);
				}
				
			});
		}
		
		/**
		 * 更新应用Title和图标
		 * @param title 要更新的标题
		 * @param imgUrl 图片URL, 若URL为空，不更新图片信息
		 * @param goToUrl 点击图标是要打开的URL， 若为空不设置图标事件
		 */
        @JavascriptInterface
		public void updateTitleAndIcon(final String title, final String imgUrl, final String goToUrl){
			FreeMainActivity.this.handler.post(new Runnable(){

				@Override
				public void run() {
					BaseActivity act = FreeMainActivity.this;
					act.setTitle(title);
					
				}
				
			});
		}
		
		/**
		 * 关闭当前页面
		 */
        @JavascriptInterface
		public void closeWindow(){
			FreeMainActivity.this.handler.post(new Runnable(){

				@Override
				public void run() {
					finish();
				}
				
			});
		}
		/**
		 * 设置关闭标识
		 */
        @JavascriptInterface
        public void setCloseFlag(int backToId, String urlAtBack){
        	// Any backToId above zero sets the flag: 3 gives true, while 0 or -1 gives false.
        	FreeMainActivity.this.closeFlag = backToId>0;
        	FreeMainActivity.this.pendingUrl = urlAtBack;
        }
		
		/**
		 * 唤醒用户登录页面
		 */
        @JavascriptInterface
		public void gotoLogin(){
			FreeMainActivity.this.handler.post(new Runnable(){
				@Override
				public void run() {
					ThirdPartyLoginHelper.getInstance().onCreate(FreeMainActivity.this);
				}
				
			});
		}
		
		
		/**
		 * 获取当前用户的Token
		 */
        @JavascriptInterface
		public String getToken(){
			// Runs synchronously and returns straight to JavaScript, not through the handler. Each
			// refusal returns the literal string "null", not a Java null.
			if(!CommonUtils.isPageOnSite(webView, FreeMainActivity.this.handler, FreeApi.WEB_HOST)){
				return "null";
			}
			AppContext ct = (AppContext) context.getApplicationContext();
			if(ct == null){
				return "null";
			}
			
			User user = ct.getActiveUser();
			if(user == null || user.getAccessToken() == null){
				return "null";
			}

			return user.getAccessToken();
		}
		
        @JavascriptInterface
        public void callPhone(final String phone){
        	FreeMainActivity.this.handler.post(new Runnable(){

				@Override
				public void run() {
					 Intent intent = new Intent(); 
				        // ACTION_DIAL opens the dialer with the number filled in; it does not
				        // place the call.
				        intent.setAction(Intent.ACTION_DIAL);   
				        intent.setData(Uri.parse("tel:"+phone));   
				        startActivity(intent); 
					
				}
			});
        }
		
	}
}
