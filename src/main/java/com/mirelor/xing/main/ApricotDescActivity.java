/*
 * Shows a WebView page built from MIRELOR_APRICOT_URL with the active user's access token, and
 * exposes a JsBridge object to the page under the name "dnuApp". Page script can dial a number,
 * close the activity, show a toast, read the token, or call setCloseFlag to change what the next
 * back press does. Both the title-bar back action and the hardware back key go through
 * goBackInWeb. It first honours a pending close request, then a one-shot return URL, then WebView
 * history, and falls through to normal back handling only when none applies. Bridge calls that
 * touch the UI are posted to the shared main-thread handler.
 */
package com.mirelor.xing.main;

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
import app.api2.ApiUrls;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.shop.main.helper.ShopHelper;
import com.mirelor.user.db.bean.User;

import java.util.Locale;

/**
 *
 * 描述：小杏简介
 *
 *
 */
public class ApricotDescActivity extends BaseActivity {

    private static final String TAG = ApricotDescActivity.class.getSimpleName();

    /**
     * Assigned in onCreate from the layout; the bridge and the back handling read it later.
     */
    WebView webView;

    ProgressBar progressBar;
    
    /**
     * Set by page script through setCloseFlag; when true, the next back press closes the activity
     * instead of moving the page.
     */
    private boolean closeFlag = false;
    /**
     * One-shot page to load on the next back press, also set from setCloseFlag; it is cleared as
     * soon as it is used.
     */
    private String closeUrl = null;
    
    /**
     * Created during construction on the main thread, so runnables posted from bridge methods run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    
    private Toast toast;
    
    private ShopHelper shopHelper = new ShopHelper();

    private WebChromeClient chromeClient = new ApricotChromeClient(this);

    private WebViewClient webClient = new ApricotWebClient(this);
    
    
    final void noop() {
        
    }
    
    /**
     * A null URL is ignored.
     */
    final void loadUrl(String url) {
        if(url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 拨打电话
     */
    final void dialPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call; for "123" the data URI is "tel:123".
        Intent data = new Intent();
        data.setAction(Intent.ACTION_DIAL);
        data.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(data);
    }
    
    /**
     * Returns true when the page consumed the back press. Order matters: a pending close flag wins
     * and is reset, and false is returned so the caller closes the screen. Otherwise a stored
     * close URL is loaded once. Otherwise the WebView steps back in its history if it can.
     */
    private boolean goBackInWeb() {
        boolean isLoadUrl = false;
        if(closeFlag) {
        	//关闭页面
            closeFlag = false;
        }  else if(!StringUtils.isEmpty(closeUrl)){
        	//返回指定页面
            webView.loadUrl(closeUrl);
            closeUrl = null;
            isLoadUrl = true;
        } else {
        	//后退本页面
			if (webView != null && webView.canGoBack()) {
			    webView.goBack();
			    isLoadUrl = true;
			}

        }
        
        return isLoadUrl;

    }

    @Override
    public void onBackClick() {
        // The base class handles the back action only when the page did not consume it.
        if (!goBackInWeb()) {
            super.onBackClick();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_desc_activity);
        
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.wv_content);

        
        
        if (webView != null) {
            //如果webview不为空
            webView.setWebViewClient(webClient);
            webView.setWebChromeClient(chromeClient);
            // Wide viewport plus overview mode lets the page fit its width to the screen.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        AppContext as = (AppContext) getApplicationContext();
        // The format string receives the access token; Locale.US keeps formatting independent of
        // the device locale.
        String url = String.format(Locale.US, ApiUrls.MIRELOR_APRICOT_URL, as
                .getActiveUser().getAccessToken());
        webView.loadUrl(url);
        
        // Page script reaches the JsBridge methods through the global name dnuApp.
        webView.addJavascriptInterface(new JsBridge(this),"dnuApp");
        
    }
    
    /**
     * JavascriptInterface methods are called on a WebView background thread, so methods that
     * change the UI post their work to the handler.
     */
    public class JsBridge {
        Context context;
        
        JsBridge(Context _context) {
            context = _context;
        }

        @JavascriptInterface
        public void callPhone(final String phoneNumber) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialPhone(phoneNumber);
                }
            });
        }
        
        @JavascriptInterface
        public void closeWindow() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
            
        }
        
        @JavascriptInterface
        public String getToken() {
            // Callers get the literal text "null", not a Java null, when the page is not on the
            // ACT_BASE_URL site or when no token is available.
            String token = "null";
            if (!CommonUtils.isPageOnSite(webView, handler, ApiUrls.ACT_BASE_URL)) {
                return token;
            }
            AppContext as = (AppContext) context.getApplicationContext();
            if (as != null) {
                User user = as.getActiveUser();
                if (user != null && user.getAccessToken() != null) {
                    token = user.getAccessToken();
                }
            }
            return token;
        }
        
        @JavascriptInterface
        public void gotoLogin() {
            
            handler.post(new Runnable() {
                
                @Override
                public void run() {
                }
            });
        }
        
        @JavascriptInterface
        public void setCloseFlag(int flag, String _closeUrl) {
            // Any positive flag requests closing on the next back press, and zero or a negative
            // value clears it. The URL is stored as given, so a null or empty value leaves WebView
            // history as the only back target.
            closeFlag = (flag > 0);
            closeUrl = _closeUrl;
        }
        
        @JavascriptInterface
        public void showMessage(final String message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.ToastMessage(context, message);
                }
            });
            
            
        }
        
        @JavascriptInterface
        public void updateTitleAndIcon(final String title,
                final String buttonText, final String gotoUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            // Loading is stopped before destroy so the WebView is released while idle.
            webView.stopLoading();
            webView.destroy();
        }
        
        if (null != toast) {
            toast.cancel();
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The back key is consumed only when goBackInWeb handled it; otherwise the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && goBackInWeb()) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
