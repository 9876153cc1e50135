/*
 * Hosts one WebView page and bridges it to native features. onCreate configures the WebView and
 * reads the intent extras. onResume makes the first load through loadUrlWithToken, and every
 * native navigation then goes through loadUrl, which may append a token and records currentUrl and
 * the two most recent URLs. Page scripts call the JsBridge object registered as dnuApp, whose
 * methods mostly post runnables to mHandler so the work runs on the main thread. Back handling
 * combines closeUrl, skipNextBack and closeFlag (all set by the page) with the WebView history.
 * The remaining helpers parse JSON bodies from the page to drive sharing, payment, replies,
 * search, image upload and profile screens.
 */
package com.mirelor.common.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.mirelor.R;
import com.mirelor.app.AppConfig;
import com.mirelor.app.AppContext;
import app.router.ModuleRouter;
import app.photopicker.PhotoBitmapUtils;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.bean.SerializableMap;
import app.log.LogUtils;
import app.api2.ApiUrls;
import com.mirelor.common.net.client.DataClient;
import app.prefs.AppSettings;
import com.mirelor.common.ui.views.CustomToast;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ProgressDialog;
import com.mirelor.common.utils.CardShareListener;
import app.util.DialogUtils2;
import com.mirelor.common.utils.ShareCardDialog;
import app.util.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.mirelor.common.utils.download.DownloadInfoDao;
import com.mirelor.data.test.NEVideoPlayerActivity;
import app.data.query.DataQueryHelper;
import api.sync.DataSyncApi;
import app.router.ModuleRouter;
import app.analytics.SyncClient;
import com.mirelor.third.share.ShareDialog;
import com.mirelor.third.share.ShareHelper;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.main.TreasureUrls;
import app.database.UserDbManager;
import com.mirelor.user.db.bean.User;
import app.api2.BitmapUtils;
import com.mirelor.user.main.SetUserAgeActivity;
import com.mirelor.user.main.SetUserComplicationActivity;
import com.mirelor.user.main.SetUserComplicationUaActivity;
import com.mirelor.user.main.SetUserControlStateActivity;
import com.mirelor.user.main.SetUserGenderActivity;
import com.mirelor.user.main.SetUserHWActiviy;
import com.mirelor.user.main.SetUserHealthStateActivity;
import com.mirelor.user.main.SetUserHealthStateUaActivity;
import com.mirelor.user.main.SetUserIdentityActivity;
import com.mirelor.user.main.SugarSolutionActivity;
import com.mirelor.user.main.UserUrls;
import app.shop.ShopUrls;
import com.mirelor.web.config.bean.WebConfigBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支持分享，导航，退出。
 *
 * 通用的WebView界面，可以指定了URL加载提定的网页内容
 */
public class GeneralWebViewActivity extends BaseBaseActivity implements CardShareListener {

    WebView webView;
    ProgressBar progressBar;
    RelativeLayout headerLayout;
    TextView titleView;

    LinearLayout bottomLayout;
    EditText commentEdit;

    Gson gson;

    private IconTextView shareCardView;

    // 是否来自商品界面, 商品在webview中打开
    private boolean fromShopFragment;

    private String shareTitle;
    String shareUrl;
    private String shareImage;
    private String shareText;
    /**
     * Last URL that loadUrl sent to the WebView outside the login branch. For a temporary user,
     * the token inside it is swapped back to %s so loadUrlWithToken can format in a fresh token
     * later. The back handlers, onResume and the broadcast reload all read it.
     */
    String currentUrl;
    /**
     * Prepay id from the last wechatPay call. onResume passes it to the page's Res() function once
     * the stored pay state for the current user is true.
     */
    private String wxPrepayId;
    ShareHelper shareHelper;

    /**
     * Set by the page through JsBridge.setCloseFlag. When positive, the hardware back key finishes
     * the activity whenever goBackIfPossible returns false.
     */
    private int closeFlag;
    /**
     * Set to true when setCloseFlag receives a positive flag. goBackIfPossible consumes it exactly
     * once and returns false before closeUrl or the history are consulted.
     */
    private boolean skipNextBack = false;

    Toast toast;
    AppContext appContext;
    boolean isPregnancyService;

    private LinearLayout cardLayout;

    private ImageView cardAvatar;
    private String cardName;

    private boolean showShareFlag;


    private RelativeLayout shareAnchor;
    private TextView shareLabel;
    ImageView shareButton;


    /**
     * Raw values stored by JsBridge.setShareData from page script, kept as they arrive.
     */
    String shareArg1, shareArg2, shareArg3, shareArg4;
    String extraText;
    /**
     * Pending file-chooser state. imgChooserActivityResult delivers one compressed image Uri to
     * whichever callback is set and then clears it, while cancelUploadCallbacks passes null
     * instead. The array form matches the callback type of WebChromeClient.onShowFileChooser.
     */
    File cameraPhotoFile;
    ValueCallback<Uri[]> filePathCallbacks;
    ValueCallback<Uri> filePathCallback;

    /**
     * Passed inverted into every ShareHelper this activity creates.
     */
    boolean shareUiEnabled = true;
    CMBKeyboardFunc keyboardFunc;
    /**
     * Created while the activity is constructed on the main thread, so every runnable the bridge
     * posts here runs on the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * When true, back and finish actions go through syncUserData first, and updateBackIcon leaves
     * the back/close icon untouched.
     */
    boolean syncRequired = false;
    /**
     * URL the page registers through setCloseFlag. The next goBackIfPossible loads it instead of
     * stepping back in history and then clears it, unless it equals the shop root URL.
     */
    private String closeUrl = null;
    ShareCardDialog cardDialog;

    String pageTitle;

    boolean hasPendingFlag;
    /**
     * Tracks whether loadUrl has added the reload icon, so the icon is added once on score pages
     * and removed once on leaving them.
     */
    boolean rightIconShown;
    private boolean isMyCard;
    /**
     * When true, both back paths finish the activity at once, skipping history and sync.
     */
    boolean finishOnBack = false;

    String taskId;
    HashMap<String, String> shareParams;

    Handler messageHandler = new MessageHandler(this);

    WebConfigBean clientHelper = new WebConfigBean();
    private WebChromeClient chromeClient = new GeneralWebChromeClient(this);

    // WebViewClient
    private WebViewClient webViewClient = new GeneralWebViewClient(this);
    /**
     * URL prefixes that get the user token appended by appendTokenToUrl even when the
     * need_adn_token extra was false.
     */
    private final String[] whiteListUrls = {"http://act.vendor.example/summary", "http://act.vendor.example/bind_family"};
    /**
     * Cleared by setSearchHint once the page has supplied its own hint.
     */
    boolean searchHintEnabled = true;
    /**
     * Ensures setupSearchBar schedules the soft keyboard only on its first call.
     */
    boolean firstSearchSetup = true;
    private boolean fromTaskList;
    private boolean needAdnToken; // uri需要带token
    private boolean moreFragment;
    boolean fromTask;
    /**
     * onResume reloads the page once when this is set and then resets it.
     */
    public boolean needReload;
    /**
     * Static, so it is shared by every instance. Whichever instance resumes first reloads with
     * #new and clears it for all.
     */
    public static boolean needRefresh = false;
    String extraData;

    /**
     * App id from the most recent wechatPay call, kept statically so other classes can read it
     * through getwxAppId.
     */
    private static String wxAppId;
    private static final String TAG = "GeneralWebViewActivity";
    /**
     * Fragments matched against the share URL in shareContent to choose which analytics event to
     * record.
     */
    private static final String MONTH_REPORT_LIST = "type=2";
    private static final String WEEK_MONTH_REPORT_LIST = "act.vendor.example/week-report";
    private static final String WEEK_REPORT_LIST = "type=1";
    static final String REPORT_LIST_URL = ApiUrls.ACT_BASE_URL + "week-report/report-detail?";
    private static final String TO_BUY_APPROVE = "act.vendor.example/discount/to_buy_approve";
    private static final String RECOMMEND_BIND = "act.vendor.example/recommend/bind";

    public static final String TASK_ID = "tid";
    public static final String SHOW_SHARE = "show_share";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_IMG = "share_img";

    private static final String JS_KEYWORD = "toApp:";
    /**
     * Result code set in onCreate when a bean extra is present, so the caller gets the updated
     * bean back.
     */
    private final int treasureResultCode = 10;
    private TreasureBean treasureBean;

    String xingCode;
    boolean extraFlag;
    private static final String SHOP_GOODS = "www.vendor.example/v2/shop/goods";
    /**
     * Two-slot record of the URLs loadUrl produced: index 0 is the newest and index 1 the one
     * before it.
     */
    String[] recentUrls = new String[2];
    /**
     * When currentUrl equals this exact string, back finishes the screen instead of using history.
     */
    private static final String QA_LIST = "https://www.vendor.example/faq_new/problems_list.html";

    /**
     * Returns null until wechatPay has run at least once in this process.
     */
    public static String getwxAppId(){
        return wxAppId;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the flag onResume checks, so only a login cancel recorded after this screen
        // opened can close it.
        AppSettings.getInstance(this).setWebLoginCancle(false);
        this.gson = new Gson();
        appContext = (AppContext) this.getApplicationContext();
        setContentView(R.layout.activity_general_web_view);

        // 初始化控件
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webview);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        titleView = (TextView) findViewById(R.id.titlebar_title);
        bottomLayout = (LinearLayout) findViewById(com.mirelor.R.id.ll_bottom);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        shareCardView = (IconTextView) findViewById(R.id.shareCardView);

        shareAnchor = (RelativeLayout) findViewById(R.id.share_anchor);
        shareLabel = (TextView) findViewById(R.id.tv_share_label);
        shareButton = (ImageView) findViewById(R.id.customer_share_button);

        if (webView != null) {
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(chromeClient);
            WebSettings settings = webView.getSettings();
            // 字体不随系统设置调整
            settings.setTextZoom(100);
            // Lay the page out at its declared viewport width and zoom out so the whole width fits
            // the screen.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // 开启JavaScript支持
            settings.setJavaScriptEnabled(true);
            // DOM storage is needed for pages that use localStorage or sessionStorage.
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setMediaPlaybackRequiresUserGesture(true);
            // The app-wide user agent from AppContext lets pages recognise that they run inside
            // the app.
            settings.setUserAgentString(AppContext.getUSER_AGENT());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, mixed content is blocked by default; compatibility mode lets
                // https pages still load some http subresources such as images.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // 开启远程调试功能
        if (AppConfig.isDevelopeMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // The extras decide the share, card and task behaviour below. Without extras, every flag
        // keeps its default of false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            fromShopFragment = b.getBoolean("from_shop_fragment", false);
            fromTaskList = b.getBoolean("fromTaskList");
            needAdnToken = b.getBoolean("need_adn_token");
            // A title resource id of 0 means no title was passed, so the layout's title stays.
            int title = b.getInt("title", 0);
            if (title != 0) {
                setTitle(title);
            }
            isPregnancyService = b.getBoolean("PREGNANCY_SERVICE");

            // For a bean extra: mark it read (adding one to its read count the first time),
            // default an empty subject to the app name, then write it back into the extras. The
            // extras become the result with code 10, so the caller receives the updated bean
            // whenever this screen finishes.
            treasureBean = b.getParcelable("bean");
            if (treasureBean != null) {
                if (!treasureBean.isRead()) {
                    treasureBean.setRead(treasureBean.getRead() + 1);
                    treasureBean.setIsRead(true);
                }
                if (TextUtils.isEmpty(treasureBean.getSubject())) {
                    treasureBean.setSubject(getString(com.mirelor.R.string.app_name));
                }
                b.putParcelable("bean", treasureBean);
                Intent intent = new Intent();
                intent.putExtras(b);
                setResult(treasureResultCode, intent);

                // Adds the share icon at once, using the bean's picture, subject and the content
                // URL formatted with its id.
                showShareIcon(treasureBean.getPic(), treasureBean.getSubject(), String.format(TreasureUrls.TREASURE_CONTENT_NEW, treasureBean.getId()), "");
            }

            xingCode = b.getString("xing_code");

            showShareFlag = b.getBoolean(SHOW_SHARE);
            fromTask = b.getBoolean("from_task");
            if (fromTask) {
                // A caller that sets from_task must also put a SerializableMap under "map";
                // otherwise the cast or getMap call throws here.
                shareParams = ((SerializableMap) b.get("map")).getMap();
            }
            moreFragment = b.getBoolean("morefragment", false);
            setupCardView(b);
        }

        // showShareFlag can only be true when the extras were present, so b is non-null inside
        // this block.
        if (showShareFlag) {
            String shareContent = b.getString(SHARE_CONTENT);
            String shareTitle = b.getString(SHARE_TITLE);
            String shareImage = b.getString(SHARE_IMG);
            taskId = b.getString(TASK_ID);
            showShareIcon(shareImage, shareTitle, null, shareContent);
        }

        JsBridge bridge = new JsBridge(this);
        // Page scripts reach the bridge as window.dnuApp; only methods annotated with
        // JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(bridge, "dnuApp");
        // Downloads are not saved: the listener hands the URL to reloadUrlLater and closes this
        // screen.
        webView.setDownloadListener(new DownloadStartListener());

        AppSettings sp = AppSettings.getInstance(getBaseContext());
        // Runs only the first time: it stores the hide-shop flag and sends broadcast 24, so later
        // openings skip both.
        if (!sp.getHideShop()) {
            sp.setHideShop(true);
            UIBroadcastReceiver.sendBroadcast(this, 24, null);
        }

        setNeedBroadcast(true);

        shareCardView.setOnClickListener(new ShareCardClickListener(this));
        keyboardFunc = new CMBKeyboardFunc(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped before being destroyed; after destroy, no other method may use
        // it.
        showClose(false);
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        if (toast != null) {
            toast.cancel();
        }
        // Dismissing the progress dialog here keeps it from outliving the destroyed activity's
        // window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DEL and every non-back key return false, so they are neither consumed nor passed on to
        // super. For back, the order is: FAQ page finishes, then history or closeUrl via
        // goBackIfPossible, then a positive closeFlag finishes, and only otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QA_LIST.equals(currentUrl)) {
                finish();
                return true;
            }
            if (goBackIfPossible())
                return true;
            else if (closeFlag > 0) {
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return false;
        }
    }

    @Override
    public void onBackClick() {
        if (QA_LIST.equals(currentUrl)) {
            finish();
            return;
        }
        if (finishOnBack) {
            finish();
            return;
        }
        if (goBackIfPossible()) {
            return;
        } else if (syncUserData()) {
            return;
        }
        super.onBackClick();
    }

    @Override
    public void onBackPressed() {
        if (finishOnBack) {
            finish();
            return;
        }
        if (goBackIfPossible()) {
            return;
        } else if (syncUserData()) {
            return;
        }
        super.onBackPressed();
    }
    /**
     * Returns true only when it started a navigation itself; false tells the caller to close or
     * fall through. Tracking and hiding the goods tabs always run first. It returns false when
     * offline, on personalize_report pages, or once after a positive close flag. Next comes a
     * pending closeUrl, and only then the WebView history.
     */
    final boolean goBackIfPossible(){
        trackPageBehavior();
        hideGoodsDetailTab();
        if(!CommonUtils.isNetworkConnected(this))return false;
        if (!TextUtils.isEmpty(currentUrl)){
            if (currentUrl.contains("personalize_report")){
                return false;
            }
        }
        if (skipNextBack) {
            skipNextBack = false;
            return false;
        }
        // 检查是否有预留链接
        clearRightIcon();
        if (!StringUtils.isEmpty(closeUrl)) {
            // The shop root as closeUrl is not loaded, and because it returns before clearing,
            // closeUrl stays set for later presses.
            if (closeUrl.equals("http://www.vendor.example/v2/shop"))
                return false;
            loadUrl(closeUrl);
            closeUrl = null;
            return true;
        }
        // On either of the two listed external hosts (URL without "vendor"), it goes back here and
        // the general check below can step back again, so one press may move back two entries.
        if (!TextUtils.isEmpty(currentUrl) && !currentUrl.contains("vendor")
                && (currentUrl.contains("youku.com") || currentUrl.contains("jd.com"))) {
            if (webView != null && webView.canGoBack()){
                webView.goBack();
            }
        }
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }
    // 按钮退出
    @Override
    public void onFinishClick() {
        // For a temporary user with syncRequired, the login dialog is shown and the screen stays
        // open.
        if (syncUserData()) {
            return;
        }
        super.onFinishClick();
    }

    /**
     * EXTRA_EMAIL and EXTRA_CC take string arrays, so each address is wrapped as a one-element
     * array. The message/rfc822 type targets e-mail apps in the chooser.
     */
    private Intent buildEmailIntent(Context context, String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    // 打开邮件发送界面
    final void sendMail(String url) {
        // url must be a mailto: URI; otherwise MailTo.parse throws android.net.ParseException.
        MailTo mailTo = MailTo.parse(url);
        startActivity(buildEmailIntent(this, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc()));
    }


    /**
     * Replaces the WebView's download handling: the URL is handed to reloadUrlLater and the screen
     * is finished.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            reloadUrlLater(url);
            finish();
        }

    }


    /**
     * 更新后退按钮图标
     */
    final void updateBackIcon() {
        // Skipped while syncRequired is set or when the page title equals the motherhood string.
        // Otherwise the close button is shown only when history exists. With no history,
        // CloseCheckRunnable is scheduled to run 1.5 seconds later.
        if (!syncRequired && !getString(R.string.motherhood).equals(pageTitle)) { // 非免疫预检
            boolean canGoBack = webView.canGoBack();
            showClose(canGoBack);
            if (!canGoBack) {
                mHandler.postDelayed(new CloseCheckRunnable(this), 1500L);
            }
        }
    }

    /**
     * Returns the paystring only when the JSON has paystring, out_trade_no and act, and act equals
     * "alipay". For example {"act":"alipay","paystring":"p","out_trade_no":"7"} gives "p". Any
     * other shape, or invalid JSON, gives "".
     */
    final String extractAlipayString(String message) {
        String result = "";
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("paystring")
                    && json.has("out_trade_no")
                    && json.has("act")
                    && json.optString("act").equals("alipay")) {
                result = json.optString("paystring");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // 从链接中取出订单号
    final String getOutTradeNo(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("out_trade_no=")) {
            String[] parts = url.split("out_trade_no=");
            if (parts != null && parts.length > 1) {
                return parts[1].split("&")[0];
            }
        }
        return "";
    }


    /**
     * Clears the title text and right icons so the search layout takes the title bar, then puts
     * the search action text on the right.
     */
    private void setupSearchBar(String hint, String searchIcon) {
        // 在上面代码基础下面加空字符串可以去掉默认标题 以便使用自定义布局
        setTitle("");
        // 清空右侧图标
        clearRightIcon();
        setRightText(searchIcon, true, new ItemClickListener(this));
        if (firstSearchSetup) {
            // The message is obtained from mHandler, but sendMessageDelayed re-targets it to the
            // handler returned by getmHandler, which receives it after 400 ms.
            Message message = mHandler.obtainMessage(SHOW_SOFT_KEYBOARD, getSearchEt());
            getmHandler().sendMessageDelayed(message, 400);
            firstSearchSetup = false;
        }
        getSearchEt().setHint(hint);
        // Each call adds another text watcher and replaces the editor action listener on the same
        // field.
        getSearchEt().addTextChangedListener(new SearchTextWatcher(this));
        getSearchEt().setOnEditorActionListener(new SearchEditorActionListener(this));

    }

    // 将搜索内容交给网页搜索
    final void doSearch() {
        String text = getSearchEt().getText().toString();
        if (!TextUtils.isEmpty(text)) {
            webView.loadUrl("javascript:search(" + JSONObject.quote(text) + ")");
        } else {
            String hint = getSearchEt().getHint().toString();
            if (!TextUtils.isEmpty(hint)) {
                webView.loadUrl("javascript:search(" + JSONObject.quote(hint) + ")");
            }
        }
    }

    /**
     * url拼接参数 请求资源
     */
    private void loadUrlWithToken(String url) {
        // A null or empty url means the first load: the URL comes from the "url" extra
        // (articleName too, when present), falling back to the shop main page.
        if (TextUtils.isEmpty(url)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
                if (bundle.containsKey("articleName")) {
                    articleName = bundle.getString("articleName");
                }
            }

            if (StringUtils.isEmpty(url)) {
                url = ShopUrls.Main;
            }
        }

        // A page opened from the shop fragment loads as given for the first call only, with no
        // token formatting or cookies; the flag is then cleared, so later calls take the full
        // path.
        if (fromShopFragment) {
            loadUrl(url);
            fromShopFragment = false;
            return;
        }

        if (!TextUtils.isEmpty(url)){
            if (url.contains("Personalize_report")) {
                showPersonalizeBack();//显示 个性化报告到我的页面 的 返回按钮
            }
        }

        // With no active user, the token is "", which still fills %s and gives an empty "token="
        // cookie.
        String token = "";
        User user = this.appContext.getActiveUser();
        if (user != null) {
            token = user.getAccessToken();

        }

        try {
            url = String.format(Locale.US, url, token);
        }catch (Exception e){
            LogUtils.printThrowable(e);
        }

        // Marker parameters are added only for a logged-in, non-temporary user when the URL has no
        // query and is not the bare home URL. shareContent strips them again before sharing.
        if (!url.equals("http://www.vendor.example") && !url.contains("?")
                && user != null && !user.isTemp()) {
            url += "?i=1&source=app";
        }

        // 根据域名决定是否设置Cookie
        if (AppConfig.isDevelopeMode()) {
            try {
                URL urlObj = new URL(url);
                String domain = urlObj.getHost();
                if (domain.endsWith(".test.vendor-cn.example"))
                    setCookies(this, ".test.vendor-cn.example", "token=" + token);
                else if (domain.endsWith(".vendor.example"))
                    setCookies(this, ".vendor.example", "token=" + token);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                setCookies(this, ".test.vendor-cn.example", "token=" + token);
            }
        } else {
            setCookies(this, ".vendor.example", "token=" + token);
        }
        // 通知H5保存TOKEN
        if (webView != null && isOwnSiteUrl(webView.getUrl())) {
            webView.loadUrl("javascript:save_token('" + token + "')");
        }

        loadUrl(url);
    }

    // 链接是否属于本站域名
    private boolean isOwnSiteUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("vendor.example") || host.endsWith(".vendor.example")
                || host.equals("vendor-cn.example") || host.endsWith(".vendor-cn.example");
    }

    /**
     * The need_adn_token extra forces true for every URL; otherwise the URL must start with one of
     * whiteListUrls, and an empty URL never matches.
     */
    private boolean needsToken(String url) {
        if (needAdnToken) {
            return true;
        }
        int length = whiteListUrls.length;
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(url) && url.startsWith(whiteListUrls[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param url 目标链接
     * @return 如果用户已经登录并且发送给URL Token则返回加入Token的链接, 否则返回原链接
     */
    private String appendTokenToUrl(String url) {
        if (!needsToken(url) || url.contains("token=")) {
            return url;
        }
        User user = this.appContext.getActiveUser();
        if (user == null) {
            return url;
        } else if (user.isTemp()) {
            return url;
        } else {
            String token = user.getAccessToken();
            if (TextUtils.isEmpty(token)) return url;
            if (url.contains("?")) {
                url += "&token=" + token;
            } else {
                url += "?token=" + token;
            }
        }
        return url;
    }

    // 财付通链接带上来源页面加载
    final boolean checkTenpayUrl(String url) {
        if (url.contains("https://wx.tenpay.com")) {
            Log.w("GeneralWebViewActivity", "ABC https://wx.tenpay.com URL=" + url);
            WebBackForwardList list = webView.copyBackForwardList();
            int index = -1;
            // The Referer is the newest entry in the back/forward list, or "" when the list is
            // empty.
            if (list.getSize() > 0) {
                index = list.getSize() - 1;
            }
            String referer = index >= 0 ? list.getItemAtIndex(index).getUrl() : "";
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
            return true;
        }
        return false;
    }

    // inswin.cn链接带上来源页面加载
    final boolean checkInswinUrl(String url) {
        if (url.contains("inswin.cn")) {
            Log.w("GeneralWebViewActivity", "inswin.cn" + url);
            WebBackForwardList list = webView.copyBackForwardList();
            int index = -1;
            if (list.getSize() > 0) {
                index = list.getSize() - 1;
            }
            String referer = index >= 0 ? list.getItemAtIndex(index).getUrl() : "";
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(url, headers);
            return true;
        }
        return false;
    }

    // 处理应用自定义协议中携带的链接
    final boolean checkAppSchemeUrl(String url) {
        Log.w("GeneralWebViewActivity", "checkVendorAppUrl URL =" + url);
        if (url.startsWith("vendorapp://com.vendor/openwith?act=URL:")) {
            String target = url.replace("vendorapp://com.vendor/openwith?act=URL:", "");
            Log.w("GeneralWebViewActivity", "checkVendorAppUrl replace URL =" + target);
            if (!TextUtils.isEmpty(target)) {
                loadUrl(target);
                return true;
            }
        }
        return false;
    }

    // 外部网页时恢复普通标题栏
    final void resetForExternalUrl(String url) {
        // Pages on neither base domain nor the app scheme get the normal title bar back: full
        // screen off, icons and goods tabs cleared, and the page's own title shown.
        if (!url.contains("vendor.example") && !url.contains("vendor-cn.example") && !url.startsWith("vendorapp:")) {
            CommonUtils.fullScreen(this, false);
            clearLeftIcon();
            clearRightIcon();
            hideGoodsDetailTab();
            setTitle(webView.getTitle());
        }
    }

    // 重新将WebView的加载延后， 以完成当前的页面加载
    final void reloadUrlLater(String url){
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the open then runs after the current callback returns.
        Handler h = new Handler();
        h.post(new OpenUrlRunnable(this,url));
    }

    /**
     * Single entry point for native navigation. Offline, it only shows a toast and records
     * nothing. Otherwise it appends a token if needed, shifts recentUrls, logs the URL with the
     * token masked as ***, loads it, updates currentUrl, and keeps the score-page reload icon in
     * step.
     */
    final void loadUrl(String url) {
        // 检查网络状态
        if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
            ToastUtils.ToastMessage(getApplicationContext(), getString(R.string.tip_net_error));
            return;
        }

        // 检查是否要添加TOKEN
        String realUrl = appendTokenToUrl(url);

        // 存储最近加载的两个页面
        if (recentUrls == null) return;
        recentUrls[1] = recentUrls[0];
        recentUrls[0] = realUrl;

        String logUrl = realUrl;
        User logUser = appContext.getActiveUser();
        if (logUrl != null && logUser != null && !TextUtils.isEmpty(logUser.getAccessToken())) {
            logUrl = logUrl.replace(logUser.getAccessToken(), "***");
        }
        Log.i("GeneralWebViewActivity", "url:" + logUrl);
        if (realUrl == null || webView == null)
            return;

        // Login URLs are loaded without updating currentUrl, so currentUrl still holds the page to
        // return to. onResume sees "/login" in the WebView URL and reloads currentUrl through
        // loadUrlWithToken.
        if (realUrl.endsWith("/login") || realUrl.contains("/login?")) {
            webView.loadUrl(realUrl);
        } else {
            webView.loadUrl(realUrl);
            if (appContext.getActiveUser() != null && appContext.getActiveUser().isTemp()) {
                if (!TextUtils.isEmpty(realUrl)) {
                    if (realUrl.contains("Personalize_report")) {

                        MobclickAgent.onEvent(appContext, "c33037");
                    }
                }

                // 将TOKEN替换为格式化字符串
                User user = appContext.getActiveUser();
                realUrl = realUrl.replace(user.getAccessToken(), "%s");
            }
            currentUrl = realUrl;
        }

        if (!TextUtils.isEmpty(currentUrl)
                && currentUrl.startsWith(ShopUrls.SCORE.substring(0, ShopUrls.SCORE.indexOf("?")))) {
            if (!rightIconShown) {
                setRightIcon(R.string.iconfont_reload, new ReloadClickListener(), true);
                rightIconShown = true;
            }
        } else if (rightIconShown) {
            clearRightIcon();
            rightIconShown = false;
        }
    }


    /**
     * 分享社区内容
     */
    public void share(final String message) {
        // Bridge calls arrive off the main thread, so the share runs through runOnUiThread.
        runOnUiThread(new ShareRunnable(this,message));
    }


    /**
     * 显示分享信息
     *
     * @param image 分享图标
     * @param title 分享标题
     * @param text  分享正文
     */
    void shareContent(String image, String title, String url, String text, boolean addSn) {
        // Each call creates its own helper with the WebView as anchor, separate from the
        // shareHelper field.
        ShareHelper shareHelper = new ShareHelper(this, webView,!shareUiEnabled); // 分享对象
        Log.e("GeneralWebViewActivity", "path = " + image + " , title = " + title + " , url = " + url + " , text = " + text);
        // 免疫预检返回的分享
        if(title.equals(getString(R.string.motherhood))){
            MobclickAgent.onEvent(appContext,"c33038");
        }

        // 分享内容
        shareText = text;

        if (TextUtils.isEmpty(image)) {
            shareImage = "http://pic.9ht.com/up/2015-4/201542316225.jpg";
        } else {
            shareImage = image;
        }
        // An empty title falls back to pageTitle. The motherhood title swaps in a fixed title,
        // text and image, overriding the arguments.
        if (TextUtils.isEmpty(title)) {
            shareTitle = pageTitle;
        } else {
            shareTitle = title;
            if (title.equals(getString(R.string.motherhood))){
                shareTitle = getString(R.string.exploring_motherhood);
                shareText =  getString(R.string.this_early_detect_method);
                shareImage ="http://image.vendor.example/lorremex/U1481624300.2422_e79eb3ced48d5cab983125eb14270c1a.jpg";
            }
        }
        if (TextUtils.isEmpty(url)) {
            shareUrl = webView.getUrl();
        } else {
            shareUrl = url;
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            if (shareUrl.contains("token=")) {
                shareUrl = shareUrl.replaceAll("token=[^&#]*", "");
            }
            if (shareUrl.contains("i=1")) {
                shareUrl = shareUrl.replace("i=1", "");
            }
            if (shareUrl.contains("source=app")) {
                shareUrl = shareUrl.replace("source=app", "");
            }
        }
        // With addSn, the user's sn is appended once, using "?" or "&" depending on whether a
        // query already exists; without an active user it is skipped.
        if (addSn && !shareUrl.contains("sn=")) {
            User user = appContext.getActiveUser();
            if (user != null) {
                if (shareUrl.contains("?")) {
                    shareUrl += "&sn=" + user.getSn();
                } else {
                    shareUrl += "?sn=" + user.getSn();
                }
            }
        }

        shareHelper.setShareContent(null,shareImage,shareTitle,shareUrl, shareText);
        shareHelper.setShareListener(new ShareResultListener(this,url));

        //统计
        if (shareUrl.contains(REPORT_LIST_URL) && shareUrl.contains(WEEK_REPORT_LIST)) {
            MobclickAgent.onEvent(appContext, "c37518");
        } else if (shareUrl.contains(REPORT_LIST_URL) && shareUrl.contains(MONTH_REPORT_LIST)) {
            MobclickAgent.onEvent(appContext, "c37519");
        } else if (shareUrl.contains(WEEK_MONTH_REPORT_LIST)) {
            MobclickAgent.onEvent(appContext, "c37517");
        } else if (shareUrl.contains(TO_BUY_APPROVE)) {
            MobclickAgent.onEvent(appContext, "c37525");
        }
    }



    /**
     * 显示IcoType图标
     *
     * @param image 图标
     * @param title 标题
     * @param url   网址
     * @param text  文字
     */
    // 分享按钮点击事件处理
    final void showShareIcon(String image, String title, String url, String text) {
        // 添加分享图表
        setRightIcon(R.string.iconfont_share, new ShareIconClickListener(this,image,title,url,text), true);
    }



    /**
     * 解释返回的交往对象
     *
     * @param body 具体的交往对象
     */
    final void setReplyTarget(String body) {
        try {
            JSONObject json = new JSONObject(body);
            replyAid = json.optString("aid");
            replyParentId = json.optString("parent_id");
            replyTo = json.optString("to");
            bottomLayout.setVisibility(View.VISIBLE);
            String name = json.optString("to_name");
            if (!TextUtils.isEmpty(name)) {
                commentEdit.setHint(getString(R.string.input_reply_hint) + name);
            } else {
                commentEdit.setHint(getString(R.string.input_reply_none));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply target filled by setReplyTarget from the page's reply act.
     */
    String replyAid;
    String replyParentId;
    String replyTo;

    // 上传评论
    public void uploadComment(String[] pics, String aid, String content, int commentClass, String toSn, String parentId,
            Context context, Activity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("class", String.valueOf(commentClass));
        params.put("aid", aid);
        if (!StringUtils.isEmpty(toSn)) {
            params.put("to_sn", toSn);
        }
        if (!StringUtils.isEmpty(parentId)) {
            params.put("parent_id", parentId);
        }
        params.put("content", content);
        params.put("content_pic", "");
        if (pics != null) {
            params.put("content_pic", new Gson().toJson(pics));
        }
        DataClient.getClient(context)
                .requestJsonDataNew(UserUrls.USER_UPLOAD_COMMENT, params, true, new UploadCommentCallback(this, activity, context));
    }

    /**
     * Shows the search layout and applies the page's text. If the field has neither a hint nor
     * text, it becomes the hint and a touch listener is attached. Otherwise it replaces the text
     * and puts the cursor at the end.
     */
    final void setSearchHint(String body){
        setTitle("");
        if (getSearchLayout().getVisibility() == View.GONE){
            setSearchLayoutVisiable(true);
        }
        try{
            JSONObject json = new JSONObject(body);
            String hint = json.optString("text");
            searchHintEnabled = false;
            if (TextUtils.isEmpty(getSearchEt().getHint()) && TextUtils.isEmpty(getSearchEt().getText())){
                getSearchEt().setHint(hint);
                getSearchEt().setOnTouchListener(new SearchTouchListener(this));
            }else{
                getSearchEt().setHint("");
                getSearchEt().setText(hint);
                getSearchEt().setSelection(getSearchEt().getText().length());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    // 打开标签页
    final void openTagPage(String body){
        try{
            JSONObject json = new JSONObject(body);
            String tagName = json.optString("name");
            String tagId = json.optString("id");
            Bundle bundle = new Bundle();
            bundle.putString("tag", tagId);
            bundle.putString("tagName", tagName);
            ModuleRouter.getInstance(appContext).showActivity(23014, bundle);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    // 显示图标 并设定点击事件
    final void showRightIcon(String body){
        setRightIcon(R.string.iconfont_share, new ShareBodyClickListener(this,body), true);
    }

    /**
     * Shows the share button with the given image and binds a ShareHelper to it; an empty URL
     * leaves the button as it was.
     */
    final void showShareImage(String imageUrl){
        if (TextUtils.isEmpty(imageUrl)) return;
        shareButton.setVisibility(View.VISIBLE);
        DataClient.getClient(appContext).loadImage(shareButton, imageUrl);
        ShareHelper shareHelper = new ShareHelper(this, shareButton,new ShareImageCallback(this), !shareUiEnabled);
        shareHelper.setShareContent(null, imageUrl, null, getString(R.string.share_text_home_new), null);
        shareHelper.setShareListener(new ShareImageListener(this));
    }

    @Override
    public void onDismiss(){
    }
    String cardImageUrl;
    /**
     * Opens the card dialog only when both image and card_name are non-empty. It always returns
     * false, even when the dialog opens.
     */
    final boolean showCard(String body){
        try{
            JSONObject json = new JSONObject(body);
            // cardImageUrl is kept for buildShareCardView and is required by the card branch of
            // showShareDialog.
            cardImageUrl = json.optString("image");
            cardName = json.optString("card_name");
            if (!TextUtils.isEmpty(cardImageUrl) && !TextUtils.isEmpty(cardName)){
                cardDialog = new ShareCardDialog(this,cardImageUrl);
                cardDialog.setUserClickListener(this);
                cardDialog.showDialog();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each card-dialog callback passes a numeric channel to showShareDialog with the card view as
     * anchor: 4 here, 1 for clickWX, 2 for clickWXZ, 3 for clickQQZ and 5 for clickSina.
     */
    @Override
    public void clickQQ() {
        showShareDialog(4,buildShareCardView(),true);
    }

    @Override
    public void clickWX() {
        showShareDialog(1,buildShareCardView(),true);
    }

    @Override
    public void clickWXZ() {
        showShareDialog(2,buildShareCardView(),true);
    }

    @Override
    public void clickQQZ() {
        showShareDialog(3,buildShareCardView(),true);
    }

    @Override
    public void clickSina() {
        showShareDialog(5,buildShareCardView(),true);
    }

    @Override
    public void clickClose() {
        // Dismisses only when the dialog exists and is showing, so a close before showCard is a
        // no-op.
        if (cardDialog!= null && cardDialog.isShow()){
            cardDialog.dismissDialog();
        }
    }

    /**
     * The page sends time in seconds; it is stored as milliseconds, for example 90 becomes 90000.
     * If the active user has no sport entries for that day, route 23006 opens; otherwise route
     * 12009 opens for a result.
     */
    final void openAddSport(String body){
        Bundle dataBundle  = new Bundle();
        try{
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            int point = json.optInt("point");
            long dataTime = json.optLong("time");
            dataBundle.putString("from_general", act);
            dataBundle.putInt("time_point", point);
            dataBundle.putLong("data_time", dataTime * 1000L);
            dataBundle.putString("from_task","TASK");
            dataBundle.putString("from","from_add_sport");
            dataBundle.putString("title", getString(R.string.add_sport));
            if (DataQueryHelper.getInstance(this).getOneDaySportList(appContext.getActiveUser().getSn(), dataTime * 1000).size() <= 0) ModuleRouter.getInstance(this).showActivity(23006, dataBundle);
            else ModuleRouter.getInstance(this).showActivityForResult("main",this, 12009, 12009, dataBundle);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    // 解析添加数据的时间点等参数
    final Bundle buildPointDataBundle(String body) {
        Bundle dataBundle = new Bundle();
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            int point = json.optInt("point");
            long dataTime = json.optLong("time");
            if (json.optString("url").contains("task_list")) {
                dataBundle.putBoolean("use_get_time", true);
            }
            dataBundle.putString("from_general", act);
            dataBundle.putInt("time_point", point);
            dataBundle.putLong("data_time", dataTime * 1000L);
            return dataBundle;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加分享按钮
     *
     * @param body json对象
     */
    final void showShareButton(String body){
        // A missing "share" value shows nothing. "WeChat" selects channel 1 and every other value
        // channel 2, and the dialog is anchored at shareAnchor with the given label.
        try {
            JSONObject json = new JSONObject(body);
            String buttonName = json.optString("name");
            String buttonUrl = json.optString("share");
            if (StringUtils.isEmpty(buttonUrl))
                return;
            int shareType = 2;
            if (!StringUtils.isEmpty(buttonUrl) && buttonUrl.equals("WeChat")) {
                shareType = 1;
            }
            shareLabel.setText(buttonName);
            showShareDialog(shareType,shareAnchor,false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily by wechatPay and dismissed in onResume and onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * 微信支付
     *
     * @param body json对象
     */
    final void wechatPay(String body) {
        // The loading dialog appears before the request. If the JSON is invalid, it stays until
        // the next onResume dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }
        progressDialog.show(this, getResources().getString(R.string.load));
        try {

            JSONObject json = new JSONObject(body);
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            // appId and prepayId are kept so getwxAppId and onResume can use them after the
            // payment app returns.
            wxAppId = req.appId;
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            wxPrepayId = req.prepayId;
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            // The API is created with a null app id, so registerApp must run with the parsed id
            // before sendReq.
            msgApi.registerApp(req.appId);
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    final boolean openWeixinScheme(String url) {
        try {
            if (url.startsWith("weixin://")){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    private static final int SDK_PAY_FLAG = 882;

    /**
     * 支付宝支付
     *
     * @param body json对象
     */
    public void toAlipay(final String body) {
        // SDK支付
        AlipayRunnable task = new AlipayRunnable(this,body);
        new Thread(task).start();
    }

    /**
     * Returns true only when sync is required and the user is temporary; the login dialog then
     * takes over. A logged-in user gets two sync events and a target refresh, and false lets the
     * caller continue closing. An active user must exist while syncRequired is set.
     */
    final boolean syncUserData() {
        if (syncRequired) {
            if (appContext.getActiveUser().isTemp()) {
                MobclickAgent.onEvent(appContext, "c33039");
                showLoginDialog();
                return true;
            } else {
                SyncClient.sendSyncEvent(getBaseContext(),2001,appContext.getActiveUser().getSn(),true,false);
                SyncClient.sendSyncEvent(getBaseContext(), 9013,appContext.getActiveUser().getSn(),true,false);
                DataSyncApi.getTargetNew(this.getBaseContext(), appContext.getActiveUser().getAccessToken(), appContext.getActiveUser().getSn());
            }
        }
        return false;
    }

    // 关闭完善资料的各个界面
    final void finishUserInfoActivities() {
        AppManager.getAppManager().finishActivity(SetUserIdentityActivity.class);
        AppManager.getAppManager().finishActivity(SetUserGenderActivity.class);
        AppManager.getAppManager().finishActivity(SetUserAgeActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHWActiviy.class);
        AppManager.getAppManager().finishActivity(SetUserControlStateActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationActivity.class);
        AppManager.getAppManager().finishActivity(SugarSolutionActivity.class);
        AppManager.getAppManager().finishActivity(SetUserHealthStateUaActivity.class);
        AppManager.getAppManager().finishActivity(SetUserComplicationUaActivity.class);
    }

    /**
     * Each act check below parses the body again. Invalid JSON is logged and gives false, and
     * optString returns "" for a missing act. This one also needs an image field.
     */
    final boolean isShareCardAct(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (act.equals("SHARE_CARD") && json.has("image")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like isShareCardAct, for SHARE_PIC; the constant comes first in equals.
     */
    final boolean isSharePicAct (String body) {
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if ("SHARE_PIC".equals(act) && json.has("image")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs act show_tag together with name and id, the fields openTagPage reads.
     */
    final boolean isShowTagAct(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("show_tag") && json.has("name") && json.has("id")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks only that the three WeChat keys exist, not their values.
     */
    final boolean isWxPayParams(String body){
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("appid") && json.has("partnerid") && json.has("prepayid")){
                return true;
            }else {
                return false;
            }
        }catch (JSONException e){e.printStackTrace();}
        return false;
    }

    /**
     * Matches only the GO_ADD_POINT_DATA act; the body is read by buildPointDataBundle.
     */
    final boolean isGoAddPointData(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && !StringUtils.isEmpty(act) && act.equals("GO_ADD_POINT_DATA")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    final boolean isGoAddFood(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && !StringUtils.isEmpty(act) && act.equals("GO_ADD_FOOD")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
    final boolean isGoAddSport(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && !StringUtils.isEmpty(act) && act.equals("GO_ADD_SPORT")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    final boolean isGoBackRefresh(String body) {
        try {
            String act = new JSONObject(body).optString("act");
            if (act != null && act.equals("GO_BACK_REFRESH")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs aid, parent_id and to, the fields setReplyTarget stores.
     */
    final boolean isReplyAct(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("reply") && json.has("aid") && json.has("parent_id") && json.has("to")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    final boolean isSetSearch(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("set_search") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
    final boolean isGarrivikBind(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("toGarrivikBind") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
    final boolean isGarrivikDetail(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("toGarrivikDetail") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
    final boolean isShowCertificate(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && !StringUtils.isEmpty(act) && act.equals("SHOW_CERTIFICATE")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    //跳转到淘宝
    final boolean isToTaoBao(String body){
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("toTaoBao") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 判断各界及标题
     *
     * @return 是否需要更新标题等
     */
    final boolean isUpdateTitles(String body) {
        try {
            JSONObject json = new JSONObject(body);
            String act = json.optString("act");
            if (json.has("act") && act.equals("updateTitlesAndFunc") ) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * tab must be a JSON array for the goods tabs. The cart_e and cart_ne types each broadcast
     * action 105 with their icon and URL and set the matching right icon; any other type shows the
     * tabs only.
     */
    void showGoodsTabs(final String tab, String type, String iconUrl) {
        try {
            JSONArray array = new JSONArray(tab);
            showGoodsDetailsTab(webView, array);

            if (type.equals("cart_e")) {
                Bundle bundle = new Bundle();
                bundle.putInt("iconId", R.drawable.maintab_carte);
                bundle.putString("iconUrl", iconUrl);
                UIBroadcastReceiver.sendBroadcast(appContext, 105, bundle);
                setRightImageIcon(R.drawable.maintab_carte, new CartEClickListener(this,iconUrl), true);
            } else if (type.equals("cart_ne")) {
                Bundle bundle = new Bundle();
                bundle.putInt("iconId", R.drawable.maintab_cartne);
                bundle.putString("iconUrl", iconUrl);
                UIBroadcastReceiver.sendBroadcast(appContext, 105, bundle);
                setRightImageIcon(R.drawable.maintab_cartne, new CartNeClickListener(this, iconUrl), true);
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    // 播放视频，本地已下载时播放本地文件
    void playVideo(boolean useGivenUrl, String videoUrl) {
        try {
            Intent intent = new Intent(this, NEVideoPlayerActivity.class);
            intent.putExtra("media_type", "videoondemand");
            intent.putExtra("decode_type", "software");
            // The fixed file name is URL-encoded once and used both in the default remote URL and
            // as the local file name, so a downloaded copy is found under its encoded name.
            String fileName = URLEncoder.encode("\u5065\u5eb7\u52a9\u624b\u731c\u4e00\u731c.mp4", "UTF-8");
            String defaultUrl = "http://image.vendor.example/videos/" + fileName;
            if (!useGivenUrl) {
                videoUrl = defaultUrl;
            }
            String localPath = AppSettings.SAVE_VIDEO_PATH + File.separator + fileName;
            // The local copy plays only for the default video, when the file exists and
            // DownloadInfoDao has no records for that URL. Otherwise it streams: offline shows a
            // toast, Wi-Fi plays at once, and other networks ask for confirmation first.
            if (!useGivenUrl && new File(localPath).exists() && new DownloadInfoDao(this).getInfos(videoUrl).size() == 0) {
                intent.putExtra("videoPath", localPath);
                startActivity(intent);
            } else {
                if (!CommonUtils.isNetworkConnected(this)) {
                    CustomToast.showToast(this, R.string.tip_net_error, Toast.LENGTH_SHORT);
                    return;
                }
                if (CommonUtils.isWifi(this)) {
                    intent.putExtra("videoPath", videoUrl);
                    startActivity(intent);
                } else {
                    DialogUtils2.showDialogTips(this, getString(R.string.general_web_view_activity_show_dialog_tips), new PlayVideoListener(this, intent, videoUrl));
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the card views once, loads the card image, and builds the share title from the user
     * name ("YOU" for a temporary user) and the card name ("cardName" when empty). The returned
     * cardLayout is set only by setupCardView for "my_card", and is null otherwise.
     */
    View buildShareCardView() {
        if (cardImageView == null) {
            cardImageView = (ImageView) findViewById(R.id.card_icon);
        }

        if (cardNameView == null) {
            cardNameView = (TextView) findViewById(R.id.card_name);
        }

        User user = ((AppContext) getApplication()).getActiveUser();

        DataClient.getClient(this).loadImage(cardImageView, cardImageUrl);

        if (TextUtils.isEmpty(cardName)) {
            cardName = "cardName";
        }

        String name;
        if (user.isTemp()) {
            name = "YOU";
        } else {
            name = user.getName();
        }

        cardNameView.setText(getString(R.string.card_share_title, name, cardName));

        return cardLayout;
    }

    // 我的卡片界面时加载卡片布局
    private void setupCardView(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        isMyCard = "my_card".equals(bundle.getString("from"));
        if (isMyCard) {
            cardLayout = (LinearLayout) findViewById(R.id.card_layout_2);
            getLayoutInflater().inflate(R.layout.activity_general_web_view_2, cardLayout);
            cardAvatar = (ImageView) findViewById(R.id.card_avatar);
            User user = ((AppContext) getApplication()).getActiveUser();
            if (!user.isTemp()) {
                DataClient.getClient(this).loadImage(cardAvatar, ApiUrls.getBaseHeadUrl_new(user.getSn()));
            }
        }
    }

    /**
     * 拨打电话
     */
    protected void callPhone2(String url) {
        CommonUtils.callPhone(this, url);
    }

    String articleName = null;
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 880;
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 881;
    /**
     * Called for every activity result and ignores codes other than 880 and 881. For a camera
     * photo, the file is compressed, the result delivered and the original camera file deleted.
     * For an album pick, the real file path of the returned Uri is compressed the same way. A
     * decode failure shows a toast and cancels the callbacks.
     */
    public void imgChooserActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE_FROM_CAMERA){
            File f = cameraPhotoFile;
            if (f != null && f.exists()) {
                String imgPath = f.getAbsolutePath();
                PhotoBitmapUtils.compressImage(this, imgPath);
                File compressImage = compressImage(cameraPhotoFile);
                if (compressImage == null) {
                    ToastUtils.ToastMessage(appContext, "获取图片失败，请检查是否开启存储权限");
                    cancelUploadCallbacks();
                    return;
                }
                Uri uri =  Uri.fromFile(compressImage);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(uri);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(new Uri[]{uri});
                    filePathCallbacks = null;
                }
                if(cameraPhotoFile.isFile() && cameraPhotoFile.exists()) {
                    boolean delete = cameraPhotoFile.delete();
                    CommonUtils.printFileDirState(delete);
                }
            } else {
                cancelUploadCallbacks();
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE_FROM_ALBUM) {
            if (intent == null) {
                cancelUploadCallbacks();
                return;
            }
            Uri originUri = intent.getData();
            if (originUri != null) {
                String imgPath = BitmapUtils.getRealFilePath(this, originUri);
                Log.i("GeneralWebViewActivity", "imgPath = " + imgPath);
                if (!TextUtils.isEmpty(imgPath)) {
                    PhotoBitmapUtils.compressImage(this, imgPath);
                    File compressImage = compressImage(new File(imgPath));
                    if (compressImage == null) {
                        ToastUtils.ToastMessage(appContext, "获取图片失败，请检查是否开启存储权限");
                        cancelUploadCallbacks();
                        return;
                    }
                    Uri uri = Uri.fromFile(compressImage);
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uri);
                        filePathCallback = null;
                    }
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(new Uri[]{uri});
                        filePathCallbacks = null;
                    }
                }
            } else {
                cancelUploadCallbacks();
            }
        }
    }

    /**
     * Passing null tells the WebView file chooser that the selection was cancelled.
     */
    final void cancelUploadCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
        }
    }

    /**
     * Decodes the bounds only, then samples down by the larger of width and height divided by 90
     * dp in pixels. For example, 3000x4000 at density 3 gives 11 and 14, so 14 is used, and the
     * decoder rounds that down to a power of two (8), giving 375x500. Images under 90 dp give 0,
     * which decodes at full size. The result is written as PNG next to the source as
     * "<millis>upload.png"; PNG ignores the quality value.
     */
    private File compressImage(File srcFile) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        int imageWidth =options.outWidth;
        int imageHeight = options.outHeight;
        Log.i("GeneralWebViewActivity", "imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
        int widthSample = (int) (imageWidth / (90 * displayMetrics.density));
        int heightSample = (int) (imageHeight / (90 * displayMetrics.density));
        Log.i("GeneralWebViewActivity", "widthSample = " + widthSample + " heightSample = " + heightSample);
        int resize = widthSample >= heightSample ? widthSample : heightSample;
        options.inSampleSize = resize;
        options.inJustDecodeBounds = false;
        Bitmap orgiBmp = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        if (orgiBmp == null) {
            return null;
        }
        Log.i("GeneralWebViewActivity", "newBitmap.size = " + orgiBmp.getRowBytes() * orgiBmp.getHeight());
        File file = new File(srcFile.getParentFile(), System.currentTimeMillis() + "upload.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (orgiBmp.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
                Log.i("GeneralWebViewActivity", "保存图片成功");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 设置本网站的相关COOKIEs
     *
     * @param context 上下文
     * @param url 域名
     * @param cookies COOKIE内容
     */
    private void setCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    private ImageView cardImageView;
    private TextView cardNameView;

    // 显示分享对话框
    void showShareDialog(int share,View anchor,Boolean isShowCard) {
        // 检查网络状态
        if (!CommonUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.tip_net_error));
            return;
        }

        if (isShowCard && TextUtils.isEmpty(cardImageUrl)) {
            return;
        }

        if (isShowCard){
            new ShareDialog(GeneralWebViewActivity.this,share,anchor, getString(R.string.share_text_home_new),true);
        }else {
            new ShareDialog(GeneralWebViewActivity.this,share,anchor, getString(R.string.share_text_home_new));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10103 goes to the shareHelper field; code 10 with RESULT_OK passes xing_code to the
        // page's get_xing_data; code 5001 reloads. The Tencent SDK and the image chooser then see
        // every result.
        if (requestCode == 10103) {
            if (this.shareHelper != null) {
                this.shareHelper.onActivityResult(data);
            }
        }
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String xingCode = bundle.getString("xing_code");
                    webView.loadUrl("javascript:get_xing_data('" + xingCode + "')");
                }
            }
        } else if (requestCode == 5001) {
            webView.reload();
        }

        Tencent tencent = AppContext.getmTencent();
        if (tencent != null) {tencent.onActivityResult(requestCode, resultCode, data);}
        imgChooserActivityResult(requestCode, resultCode, data);
    }

    final void contactCustomerService(){
        MobclickAgent.onEvent(this, "c164");
        if (!CommonUtils.isNetworkConnected(this)) {
            CustomToast.showToast(GeneralWebViewActivity.this, R.string.tip_net_error, Toast.LENGTH_SHORT);
            return;
        }

        CommonUtils.zhiCustomerService(appContext);
    }

    /**
     * WebView calls these methods on its own JavaScript thread, not the main thread, so anything
     * touching views is posted to mHandler.
     */
    public class JsBridge {
        Context context;

        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void ShareCommunity(final String message) {
            share(message);
        }

        @JavascriptInterface
        public void callScan() {
            callScanNew();
        }

        @JavascriptInterface
        public void showMessage(final String message) {
            Log.i("dev",message);
            mHandler.post(new ShowMessageRunnable(this,message));
        }

        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            mHandler.post(new CallPhoneRunnable(this,phoneNumber));
        }

        @JavascriptInterface
        public void setShareData(String arg1, String arg2, String arg3,
                                 String arg4, String extraText) {
            GeneralWebViewActivity.this.shareArg1 = arg1;
            GeneralWebViewActivity.this.shareArg2 = arg2;
            GeneralWebViewActivity.this.shareArg3 = arg3;
            GeneralWebViewActivity.this.shareArg4 = arg4;
            GeneralWebViewActivity.this.extraText = extraText;
        }

        /**
         * Returns the string "null", not a Java null, when the current page is off the own domains
         * or no token exists.
         */
        @JavascriptInterface
        public String getToken(){
            if (!isOwnSitePage()) {
                return "null";
            }
            if (appContext != null){
                User user = appContext.getActiveUser();
                if (user != null && user.getAccessToken()!= null){
                    return user.getAccessToken();
                }
            }
            return "null";
        }

        // 当前页面是否属于本站域名
        private boolean isOwnSitePage() {
            return isOwnSiteUrl(CommonUtils.getPageUrl(webView, mHandler));
        }

        @JavascriptInterface
        public void gotoLogin(){
            User user = appContext.getActiveUser();
            if (user != null && !user.isTemp() && !TextUtils.isEmpty(currentUrl) && currentUrl.contains(user.getAccessToken())) {
                return;
            }else {

                mHandler.post(new GotoLoginRunnable(this,user));
            }
        }

        @JavascriptInterface
        public void updateTitleAndIcon(final String title,final String subject,final String url){
            mHandler.post(new UpdateTitleAndIconRunnable(this,title, subject, url));
        }

        @JavascriptInterface
        public void updateTitlesAndFunc(final String relPos,final String style,final String url){
            mHandler.post(new UpdateTitlesAndFuncRunnable(this,relPos, style, url));
        }

        @JavascriptInterface
        public void showNavigation(){
           mHandler.post(new ShowNavigationRunnable(this));
        }

        @JavascriptInterface
        public void hideNavigation(){
            mHandler.post(new HideNavigationRunnable(this));
        }

        @JavascriptInterface
        public void closeWindow() {
            mHandler.post(new CloseWindowRunnable(this));
        }

        @JavascriptInterface
        public void historyBack(){
            mHandler.post(new HistoryBackRunnable(this));
        }

        @JavascriptInterface
        public void setCloseFlag(int closeFlag, String url) {
            if (moreFragment && url.equals("http://home.test.vendor-cn.example/v2/shop")) {
                closeUrl = null;
                return;
            }
            String titleStr = getTitleStr();
            if (!TextUtils.isEmpty(titleStr)) {
                if (moreFragment && titleStr.equals(getString(R.string.more_function))) {
                    return;
                }
            }
            skipNextBack = closeFlag > 0;
            closeUrl = url;
            GeneralWebViewActivity.this.closeFlag = closeFlag;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 从取消操作返回进行处理
        if (AppSettings.getInstance(appContext).getWebLoginCancle()){
            if (currentUrl.contains("score/my_score") || currentUrl.contains("coupon/index") || currentUrl.contains("shop/all_order")){
                AppSettings.getInstance(appContext).setWebLoginCancle(false);
                finish();
                return;
            }
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (currentUrl != null) {
            if (currentUrl.contains("Act_guess/act_index")) {
                webView.reload();
            }
        }

        // currentUrl is still null on the first resume, which triggers the initial load. When the
        // WebView sits on a login page, currentUrl is reloaded with a fresh token.
        if (currentUrl == null) {
            loadUrlWithToken(null);
        } else if (!StringUtils.isEmpty(webView.getUrl()) && webView.getUrl().contains("/login")) {
            loadUrlWithToken(currentUrl);
        }
        if (needReload) {
            webView.reload();
            needReload = false;
        }
        if (webView != null){
            webView.onResume();
        }
        String sn = "";
        User user = appContext.getActiveUser();
        if (user != null) {
            sn = user.getSn();
        }

        AppSettings pre = AppSettings.getInstance(this);
        // The per-user pay state is read here; when it is set and a prepay id exists, it is
        // cleared and the page's Res() receives the id exactly once.
        boolean wxPayState = pre.getWxPayState(sn);
        if (wxPayState && !TextUtils.isEmpty(wxPrepayId)) {
            pre.setWxPayState(sn,false);
            webView.loadUrl("javascript:Res('" + wxPrepayId + "')");
        }
        if (needRefresh) {
            // Replaces the location with the "#new" fragment, then reloads; the shared flag is
            // reset afterwards.
            webView.loadUrl("javascript:window.location.replace('" + currentUrl + "#new')");
            webView.reload();
            needRefresh = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with webView.onResume in onResume, so the page is paused and resumed with the
        // activity.
        webView.onPause();
    }

    private void trackPageBehavior() {
        // Records behavior "d5" only when the page title matches the learn-mechanism string.
        if (getResources().getString(R.string.learn_mechanism1_2b).equals(pageTitle)) {
            UserDbManager.getInstance(this).updateUserBehavior("d5");
        } else {
            getResources().getString(R.string.complete_data_title).equals(pageTitle);
        }
    }

    /**
     * 处理广播事件
     * @param bundle
     */
    @Override
    public void onActionReceive(int action, Bundle bundle){
        // Action 128 tells the page it is returning to the foreground, passing its URL; actions 2
        // and 126 reload currentUrl with the current token.
        switch(action){
            case 128:
                if(webView != null) {
                    webView.loadUrl("javascript:will_enter_foreground('" + webView.getUrl() + "')");
                }
                break;
            case 2:
            case 126:
                if(currentUrl != null) {
                    loadUrlWithToken(currentUrl);
                }
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        final Dialog dialog = new Dialog(this, R.style.user_delete_style);
        dialog.setContentView(R.layout.dialog_follow_nurse);
        Button accept = (Button) dialog.findViewById(R.id.dialog_accept);
        accept.setText(getResources().getString(R.string.login_immediately));
        Button cancel = (Button) dialog.findViewById(R.id.dialog_auto_login_cancel);
        cancel.setText(getResources().getString(R.string.not_login_back));
        // Not cancelable, so the user must choose login or back.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(getResources().getString(R.string.login_please));
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(getResources().getString(R.string.data_afer_login));
        accept.setOnClickListener(new LoginClickListener(this,dialog));
        cancel.setOnClickListener(new LoginCancelClickListener(this,dialog));
        dialog.show();
    }

    final void showSheetDialog() {
        final Dialog dialog = new Dialog(GeneralWebViewActivity.this,
                R.style.ActionSheetDialogStyle);
        dialog.setOnCancelListener(new PhotoDialogCancelListener(this));
        // Setting y to the screen height pins the sheet to the bottom.
        dialog.getWindow().getAttributes().y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置Dialog布局
        dialog.setContentView(R.layout.sheet_layout);
        Button btnTakePhoto = (Button) dialog
                .findViewById(R.id.btn_take_photo);
        btnTakePhoto.setText(getResources().getString(
                R.string.user_image_from_camera));
        Button btnPickPhoto = (Button) dialog.findViewById(R.id.btn_pick_photo);
        btnPickPhoto.setVisibility(View.VISIBLE);
        btnPickPhoto.setText(getResources().getString(
                R.string.user_image_from_native));
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(getResources().getString(com.mirelor.R.string.cancel));
        // 从相机中选择
        btnTakePhoto.setOnClickListener(new TakePhotoClickListener(this,dialog));

        // 从图库中选择
        btnPickPhoto.setOnClickListener(new PickPhotoClickListener(this,dialog));

        // 取消
        btnCancel.setOnClickListener(new PhotoCancelClickListener(this,dialog));
        // Showing is skipped while the activity is finishing, so the window is not attached to a
        // closing activity.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        // The width is set after show so it applies to the window that is already displayed.
        dialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void callScanNew(){
        mHandler.post(new ScanRunnable(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Code 767 opens the album picker whatever the grant result. Code 777 rescans only
            // when the first permission was granted.
            case 767:
                Intent picIntent = new Intent(Intent.ACTION_PICK);
                picIntent.setType("image/*");
                startActivityForResult(picIntent,  REQUEST_CODE_PICK_IMAGE_FROM_ALBUM);
                break;
            case 777:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callScanNew();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }

    /**
     * Reloads the current page; offline, it shows a toast and does nothing.
     */
    class ReloadClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(!CommonUtils.isNetworkConnected(GeneralWebViewActivity.this)){
                ToastUtils.ToastMessage(getApplicationContext(), getString(R.string.tip_net_error));
                return;
            }

            webView.reload();
            Log.i("GeneralWebViewActivity", "reload : " + currentUrl);
        }

    }
    /**
     * Hides the default back button and the close button, and puts a back icon whose click runs
     * MoreClickListener.
     */
    final void showPersonalizeBack() {
        hiddenBack(true);
        showClose(false);
        setLeftIcon(R.string.iconfont_back, new MoreClickListener(this), true);
    }

    /**
     * Adds the menu icon only when the current WebView URL contains the glucose list page path.
     */
    final void addGlucoseListIcon() {
        if (webView == null || webView.getUrl() == null)return;
        if (webView.getUrl().contains(UserUrls.GLUCOSE_LIST_PAGE)){
            setRightIcon(R.string.iconfont_symbol, view -> showMoreMenu(),true);
        }
    }

    /**
     * 更多操作弹出框
     */
    private void showMoreMenu() {
        // Bottom sheet with two route targets, 1003 and 1010; each one dismisses the dialog after
        // routing.
        Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle_timepick);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes().y = getWindowManager().getDefaultDisplay().getHeight();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_data_more, null);
        dialog.setContentView(view);
        LinearLayout exportLayout = (LinearLayout) dialog.findViewById(R.id.ll_export);
        LinearLayout upDataLayout = (LinearLayout) dialog.findViewById(R.id.ll_update);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        exportLayout.setOnClickListener(view1 -> {
            ModuleRouter.getInstance(this).showActivity(1003);
            dialog.dismiss();
        });
        upDataLayout.setOnClickListener(view1 -> {
            ModuleRouter.getInstance(this).showActivity(1010);
            dialog.dismiss();
        });
        tvCancel.setOnClickListener(view1 -> dialog.dismiss());

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
