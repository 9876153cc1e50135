/*
 * Hosts the shop web page and links it to the app. onCreate picks the start address, sets up the
 * WebView and registers JsBridge as "dnuApp", so page scripts can call back into the activity.
 * Bridge calls arrive off the UI thread, so most of them post a task to the shared handler.
 * closeFlag and closeUrl, set by the page, decide what the back key does in handleBackPress. For
 * WeChat payment, startWxPay sends the request and remembers the prepay id, and onResume later
 * reports that id to the page through its Res function once the stored pay state for the user is
 * set.
 */
package com.mirelor.shop.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import app.util.CommonUtils;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import app.prefs.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import app.util.StringUtils;
import com.mirelor.shop.main.helper.ShopHelper;
import app.shop.ShopUrls;
import com.mirelor.user.db.bean.User;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	商城主界面
 */
public class ShopMainActivity extends BaseActivity{

    private final static String TAG = "ShopMainActivity";//Debug TAG
    private static final String JS_KEYWORD = "toApp:";	// 客户端监听js关键字
    com.google.gson.Gson gson;					// GSON工具
    WebView webView;						// WEBVIEW
    boolean pending = false;
    LoadingDialog progressDialog;			// 支付进度对话框
    Toast toast;							// 提示消息提示框
    ProgressBar progressBar;				// 进度条
    TextView reloadText;					// 重新加载
    /**
     * Set from the page through setCloseFlag; a true value makes the next back press fall through
     * to the default handling.
     */
    private boolean closeFlag = false;		//关闭商城标记，同closeUrl配合使用
    private String closeUrl = null;			//关闭商城目标地址，若关闭商城时需要跳转，则使用此值进行LOAD

    ShopHelper shopHelper = new ShopHelper();	// JS调用助手
    /**
     * Created on the UI thread, so tasks posted to it from bridge calls run on that thread.
     */
    private Handler handler = new Handler();	// JS在单独线程中进行函数调用，需要使用HANDLER重新回到UI线程
    private WebChromeClient chromeClient = new ShopChromeClient(this);
    private WebViewClient webViewClient = new ShopPageClient(this);
    private View.OnClickListener clickListener = new ShopClickListener(this);
    RelativeLayout loadFailedLayout;
    private String payPrepayId;

    /**
     * Static, so the app id of the last payment started is readable without a reference to this
     * activity.
     */
    public static String wxAppId;

    final void clearState(){
    }

    public class JsBridge{
        Context context;
        JsBridge(Context context){
            this.context = context;
        }
        @JavascriptInterface
        public void closeWindow(){
            handler.post(new CloseWindowTask(this));
        }
        @JavascriptInterface
        public void callPhone(String phone){
            handler.post(new CallPhoneTask(this, phone));
        }
        @JavascriptInterface
        public void gotoLogin(){
            handler.post(new GotoLoginTask(this));
        }
        /**
         * Returns the active user's access token, or the text "null" when the page check against
         * ShopUrls.WEB_HOST fails or no user or token is present. It runs on the bridge thread and
         * does not go through the handler.
         */
        @JavascriptInterface
        public String getToken(){
            if(!CommonUtils.isPageOnSite(webView, handler, ShopUrls.WEB_HOST)){
                return "null";
            }
            AppContext appContext = (AppContext)context.getApplicationContext();
            if(appContext != null){
                User user = appContext.getActiveUser();
                if(user!=null && user.getAccessToken()!=null){
                    return user.getAccessToken();
                }
            }
            return "null";
        }
        @JavascriptInterface
        public void setCloseFlag(int flag,String url){
            closeFlag = flag>0;
            closeUrl = url;
        }
        @JavascriptInterface
        public void showMessage(String msg){
            handler.post(new MessageShowTask(this, msg));
        }
        @JavascriptInterface
        public void updateTitleAndIcon(String title,String icon,String url){
            handler.post(new TitleUpdateTask(this, title, icon, url));
        }
    }

    final void loadPageUrl(String url){
        if(url != null)
            webView.loadUrl(url);
    }

    /**
     * 返回处理
     * 如果关闭标记为TRUE，则重置标记；否则若设置了closeUrl则跳转到该页面，或者让WebView后退
     *
     * @return true表示已处理，无需系统处理， false表示未处理，需要调用系统的处理
     */
    private boolean handleBackPress(){
        // Checked in a fixed order. A close flag is reset and the method returns false, so the
        // default back action (leaving the screen) runs. A pending closeUrl is loaded once and
        // then cleared. Only then is WebView history tried.
        if(closeFlag){
            closeFlag = false;
        }else if(!StringUtils.isEmpty(this.closeUrl)){
            webView.loadUrl(closeUrl);
            closeUrl = null;
            return true;
        }else if(webView!=null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onBackClick() {
        // Only calls the base back action when the page did not consume the press.
        if(!handleBackPress()){
            super.onBackClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new com.google.gson.Gson();

        setContentView(R.layout.shop_main_activity);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) this.findViewById(R.id.shop_main_web);
        loadFailedLayout = (RelativeLayout) this.findViewById(R.id.load_failed);
        // The failure layout starts hidden; the reload text's listener is set up to retry a load.
        loadFailedLayout.setVisibility(View.GONE);
        reloadText = (TextView) this.findViewById(R.id.reload_text);
        reloadText.setOnClickListener(clickListener);
        if(webView != null){
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            WebSettings webSettings=webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
        }

        String url = null;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            url = bundle.getString("url");
        }
        // Without a "url" extra, the main shop address is built from ShopUrls.Main with the active
        // user's access token and "default.php" as the page.
        if(StringUtils.isEmpty(url)){
            AppContext app = (AppContext)this.getApplicationContext();
            User user = app.getActiveUser();
            url = String.format(Locale.US, ShopUrls.Main, user.getAccessToken(), "default.php");
        }
        Log.d(TAG, "url:"+url);
        webView.loadUrl(url);
        // Registers the bridge under the name page scripts use to reach it.
        webView.addJavascriptInterface(new JsBridge(this), "dnuApp");
        AppSettings settings = AppSettings.getInstance(getBaseContext());
        // The first time the shop opens, the hide-shop setting is stored as true and a UI
        // broadcast with code 24 is sent; later opens skip both.
        if(!settings.getHideShop()){
            settings.setHideShop(true);
            UIBroadcastReceiver.sendBroadcast(ShopMainActivity.this, 24, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null){
            // Loading is stopped before destroy so no further page callbacks run on the destroyed
            // view.
            webView.stopLoading();
            webView.destroy();
        }
        if(toast != null){
            toast.cancel();
        }
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when handleBackPress did something; otherwise, including
        // the close-flag case, the normal key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK && handleBackPress()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是不是微信支付参数
     */
    final boolean isWxPayParams(String payParams) {
        // True only if the text parses as a JSON object with all three keys appid, partnerid and
        // prepayid; text that does not parse is logged and gives false.
        boolean result = false;
        try {
            JSONObject json = new JSONObject(payParams);
            if(json.has("appid") && json.has("partnerid")&& json.has("prepayid")){
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 微信支付
     */
    final void startWxPay(String payParams){
        // One progress dialog is created lazily and reused; onResume and onDestroy dismiss it.
        if(progressDialog == null){
            progressDialog = new LoadingDialog();
        }
        progressDialog.show(ShopMainActivity.this, this.getResources().getString(R.string.pay_progress));
        try {
			JSONObject json = new JSONObject(payParams);
			com.tencent.mm.opensdk.openapi.IWXAPI wxapi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this,null);
			com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
			// Each field uses optString, so a missing key gives an empty string rather than an
			// exception.
			request.appId = json.optString("appid");
			wxAppId = request.appId;
			request.partnerId = json.optString("partnerid");
			request.prepayId= json.optString("prepayid");
			// Kept so onResume can pass this prepay id to the page once the payment result is
			// known.
			payPrepayId = request.prepayId;
			request.packageValue = json.optString("package");
			request.nonceStr= json.optString("noncestr");
			request.timeStamp= json.optString("timestamp");
			request.sign= json.optString("sign");
			// The app id is registered with the API before the request is sent.
			wxapi.registerApp(request.appId);
			wxapi.sendReq(request);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the payment screen resumes this activity, so the dialog shown by
        // startWxPay is closed here.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
        AppContext appContext = (AppContext)getApplication();
        String sn = appContext.getActiveUser().getSn();
        AppSettings settings = AppSettings.getInstance(ShopMainActivity.this);
        // The pay state is stored per user serial number; it is cleared before the page is told,
        // so one result is reported only once.
        if(settings.getWxPayState(sn)){
            settings.setWxPayState(sn, false);
            // Calls the page's Res function with the prepay id saved by startWxPay.
            webView.loadUrl("javascript:Res('"+payPrepayId+"')");
        }
    }
}
