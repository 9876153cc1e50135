/*
 * Shows the partner service's login page in a WebView, signed with the current user's serial
 * number and a seconds timestamp, and keeps link navigation inside that view. File-upload requests
 * from the page, in both the old and new callback forms, are answered with a fresh camera photo:
 * the chooser callback is stored, the camera runs, and onActivityResult hands back the saved image
 * URI. Back presses walk the WebView history, which is cleared on the index page, while a tutorial
 * page sends the user to the start URL. Cookies are wiped when the activity is destroyed.
 */
package com.mirelor.niaojian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.CommonUtils;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;

import java.io.File;

public class WebActivity extends BaseActivity {
    private static final String TAG = "WebActivity";
    private WebView webView;
    private String url;
    private String currentUrl = "";
    /**
     * Single-Uri callback from the openFileChooser forms; held until onActivityResult answers it,
     * then set to null so it is answered once.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Array callback from onShowFileChooser, held and cleared in the same way.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * File URI of the photo the camera was told to write; this file form is what the page
     * receives, even on Android N and later where the camera itself gets a content URI.
     */
    private Uri cameraImageUri;
    private AppContext appContext;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (filePathCallback == null) return false;
            if (!CommonUtils.isPermissionsGranted(WebActivity.this, Manifest.permission.CAMERA)) {
                CommonUtils.checkAndRequestPermission(WebActivity.this, 3);
                // Without camera permission the request (code 3) is started and false is returned,
                // so the page gets no file this time and the user has to start the upload again
                // once permission is granted.
                return false;
            }
            WebActivity.this.filePathCallbacks = filePathCallback;
            startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
            return true;
        }

        // These three signatures carry no @Override; they match the hidden callbacks that older
        // WebView builds call instead of onShowFileChooser.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            if (valueCallback == null) return;
            if (!CommonUtils.isPermissionsGranted(WebActivity.this, Manifest.permission.CAMERA)) {
                CommonUtils.checkAndRequestPermission(WebActivity.this, 3);
                return;
            }
            filePathCallback = valueCallback;
            startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
        }

        // The raw ValueCallback is stored in the typed field without a type check.
        public void openFileChooser(ValueCallback valueCallback, String s) {
            if (valueCallback == null) return;
            if (!CommonUtils.isPermissionsGranted(WebActivity.this, Manifest.permission.CAMERA)) {
                CommonUtils.checkAndRequestPermission(WebActivity.this, 3);
                return;
            }
            filePathCallback = valueCallback;
            startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            if (filePathCallback == null) return;
            if (!CommonUtils.isPermissionsGranted(WebActivity.this, Manifest.permission.CAMERA)) {
                CommonUtils.checkAndRequestPermission(WebActivity.this, 3);
                return;
            }
            WebActivity.this.filePathCallback = filePathCallback;
            startActivityForResult(createCameraIntent(), FILECHOOSER_RESULTCODE);
        }
    };

    private void clearCookies() {
        Log.d(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
        // removeAllCookies runs asynchronously with no callback here; flush writes the cookie
        // store to persistent storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    private Intent createCameraIntent() {
        appContext = (AppContext) getApplicationContext();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is the current milliseconds, so each capture goes to a new file in the app's
        // external DCIM folder.
        File directory = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DCIM), String.valueOf(System.currentTimeMillis()) + ".jpg");
        cameraImageUri = Uri.fromFile(directory);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(appContext, "com.mirelor.FileProvider", directory));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(directory));
        }
        return cameraIntent;
    }

    private void initView() {
        // Seconds, not milliseconds; the same value goes into the URL and into getSign, so the
        // server can rebuild the signature from the URL.
        long atime = System.currentTimeMillis() / 1000;
        AppContext appContext = (AppContext) getApplicationContext();
        url = SdkConfig.web_url + "appkey=" + SdkConfig.appKey + "&userbind=" + appContext.getActiveUser().getSn() + "&atime=" + atime + "&sign=" + SdkConfig.getSign(atime) + "&type=1";
        webView = (WebView) findViewById(R.id.order_web_Id);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Network images stay blocked until the first page finishes, letting text render first;
        // onPageFinished lifts the block.
        webView.getSettings().setBlockNetworkImage(true);
        webView.loadUrl(url);
        Log.e(TAG, "initView: " + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.getSettings().setBlockNetworkImage(false);
                currentUrl = url;
                super.onPageFinished(view, url);
                // Dropping history on the index page means back navigation cannot step from there
                // to the login page loaded before it.
                if (url.contains("wap/index")) {
                    webView.clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page does not proceed.
                handler.cancel();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel")) {
                    // Takes everything after the first colon, e.g. tel:12345 dials 12345.
                    call(url.substring(url.indexOf(":") + 1));
                    return true;
                }
                // Other links load in this same view; returning true keeps the system from handing
                // them to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(chromeClient);
    }

    protected void call(String tel) {
        CommonUtils.callPhone(this, tel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the stored photo URI goes to whichever callback is pending; the array form is
        // only answered when a URI exists, which leaves a cancelled array callback to the block
        // below.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK) {
                uri = cameraImageUri != null ? cameraImageUri : null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(uri);
                filePathCallback = null;
            }
            if (filePathCallbacks != null && uri != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{uri});
                filePathCallbacks = null;
            }
        }
        // This check ignores the request code; callbacks answered above are already null, so it
        // only reaches ones still pending and answers them with null so the page can ask again.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
                filePathCallbacks = null;
            }
        }
    }

    @Override
    public void onBackClick() {
        // Tutorial pages jump back to the start URL instead of walking history; that URL keeps the
        // atime and sign computed when the activity was created.
        if (currentUrl.contains("web-tutorial")) {
            webView.loadUrl(url);
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onBackClick, applied to the system back key.
        if (currentUrl.contains("web-tutorial")) {
            webView.loadUrl(url);
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mirelor_niaojian_activity_web);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Detaching from the parent before destroy keeps the layout from holding a destroyed
            // view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
        // Cookies are wiped after teardown, so the next opening of this activity starts without
        // the previous visit's cookies.
        clearCookies();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the WebView to pause work it can pause, such as animations, while the activity is
        // hidden; onResume undoes it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
