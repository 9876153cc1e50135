package com.mirelor.shop.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * "toApp:" links carry the page's WeChat pay parameters; phone links dial; other pages load here.
 * A page that fails to load shows the reload panel.
 */
class ShopPageClient extends WebViewClient {
    private static final String JS_KEYWORD = "toApp:";
    private final ShopMainActivity activity;

    ShopPageClient(ShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(JS_KEYWORD)) {
            String payParams = Uri.decode(url.substring(JS_KEYWORD.length()));
            if (activity.isWxPayParams(payParams)) {
                activity.startWxPay(payParams);
            }
            return true;
        }
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadFailedLayout.setVisibility(View.VISIBLE);
    }
}
