package com.mirelor.common.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.LogUtils;
import app.router.ModuleRouter;
import app.util.JumpActivityUtils;

/**
 * Opens the links of the page: "toApp:" messages are the page's requests to the app (share, pay,
 * add data, search, reply, jump to a screen...); phone, mail, WeChat and the app's own links go to
 * their handlers; pay pages keep their referer; other pages load in this screen. When a page has
 * loaded, the back, close and list icons follow it.
 */
class GeneralWebViewClient extends WebViewClient {

    private static final String JS_KEYWORD = "toApp:";
    private final GeneralWebViewActivity activity;

    GeneralWebViewClient(GeneralWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(JS_KEYWORD)) {
            onAppMessage(Uri.decode(url.substring(JS_KEYWORD.length())));
            return true;
        }
        if (url.startsWith("tel:")) {
            activity.callPhone2(url);
            return true;
        }
        if (url.startsWith("mailto:")) {
            activity.sendMail(url);
            return true;
        }
        if (activity.openWeixinScheme(url) || activity.checkTenpayUrl(url)
                || activity.checkInswinUrl(url) || activity.checkAppSchemeUrl(url)) {
            return true;
        }
        if (url.startsWith("http")) {
            activity.loadUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        activity.updateBackIcon();
        activity.addGlucoseListIcon();
        activity.resetForExternalUrl(url);
    }

    private void onAppMessage(String body) {
        if (activity.isShareCardAct(body)) {
            activity.showCard(body);
        } else if (activity.isSharePicAct(body)) {
            activity.showShareImage(field(body, "image"));
        } else if (activity.isShowTagAct(body)) {
            activity.openTagPage(body);
        } else if (activity.isWxPayParams(body)) {
            activity.wechatPay(body);
        } else if (!TextUtils.isEmpty(activity.extractAlipayString(body))) {
            activity.toAlipay(body);
        } else if (activity.isGoAddPointData(body) || activity.isGoAddFood(body)) {
            Bundle bundle = activity.buildPointDataBundle(body);
            ModuleRouter.getInstance(activity).showActivityForResult(activity, 5001, 5001, bundle);
        } else if (activity.isGoAddSport(body)) {
            activity.openAddSport(body);
        } else if (activity.isGoBackRefresh(body)) {
            if (!activity.goBackIfPossible()) {
                activity.finish();
            } else {
                activity.webView.reload();
            }
        } else if (activity.isReplyAct(body)) {
            activity.setReplyTarget(body);
        } else if (activity.isSetSearch(body)) {
            activity.setSearchHint(body);
        } else if (activity.isUpdateTitles(body)) {
            activity.showGoodsTabs(field(body, "tab"), field(body, "type"), field(body, "icon"));
        } else if (activity.isToTaoBao(body)) {
            String target = field(body, "url");
            if (!TextUtils.isEmpty(target)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.printThrowable(e);
                }
            }
        } else {
            JumpActivityUtils.jumpActivity(body, activity);
        }
    }

    private static String field(String body, String name) {
        try {
            return new JSONObject(body).optString(name);
        } catch (JSONException e) {
            LogUtils.printThrowable(e);
            return "";
        }
    }
}
