package com.mirelor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.general.GeneralFragment;

import app.http.HttpConstants;
import app.prefs.AppSettings;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Routers;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FlashActivityTest {

    @Before
    public void freshRouters() {
        Routers.reset();
    }

    @Test
    public void newInstallAgreesAndEntersTheHomeTabs() {
        TestServer.get();
        MainActivity main = AppStart.startToMain();
        List<String> shown = new ArrayList<>();
        for (String line : AppStart.texts(main.getWindow().getDecorView(), 0, new ArrayList<>())) {
            shown.add(line.trim());
        }
        int home = shown.indexOf(main.getString(R.string.main_tab_general));
        assertEquals(List.of(main.getString(R.string.main_tab_general), main.getString(R.string.main_tab_study),
                main.getString(R.string.main_tab_ua), main.getString(R.string.main_tab_shop),
                main.getString(R.string.main_tab_user)), shown.subList(home, home + 5));
        assertEquals(0, main.getCurrentTab());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof GeneralFragment);
        AppSettings settings = AppSettings.getInstance(main);
        assertTrue(settings.getUserAgreePrivacyPolicy(""));
        assertEquals(17, settings.getVersionCode());

        // other screens send the home screen to a tab by TO_WHICH_FRAGMENT
        Intent toShop = new Intent(main, MainActivity.class).putExtra("TO_WHICH_FRAGMENT", "to_shop_fragment");
        MainActivity shop = Robolectric.buildActivity(MainActivity.class, toShop).setup().get();
        assertEquals(MainActivity.MAIN_INDEX_SHOP, shop.getCurrentTab());
    }

    @Test
    public void startFetchesTheSignedInUsersBookShelf() throws Exception {
        com.mirelor.user.db.bean.User user = testsupport.ContentRoutes.signIn("shelf");
        testsupport.ContentRoutes.post("book/user_add_book", user, "book_id=42&name=绘本42");
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setUserAgreePrivacyPolicy("", true);
        Robolectric.buildActivity(FlashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        app.book.storage.BookDataManager books = app.book.storage.BookDataManager.getInstance(RuntimeEnvironment.getApplication());
        testsupport.ContentRoutes.waitFor(() -> books.queryBookShelfById(user.getSn(), "42") != null);
        assertEquals("绘本42", books.queryBookShelfById(user.getSn(), "42").getBookName());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        TestServer.get();
        Robolectric.buildActivity(FlashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.privacyContent);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpConstants.WEB_HOST + "service/user_agreement", web.getStringExtra("url"));

        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, web).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(page.getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(HttpConstants.WEB_HOST + "service/user_agreement"));
    }

    @Test
    public void aPageWithTwoGoodsTabsShowsAndRunsTheFirstTabsOwnEntry() throws Exception {
        TestServer.get();
        GeneralWebViewActivity page = agreementPage();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = findWebView(page.getWindow().getDecorView());
        String tabs = "[{\"title\":\"详情\",\"click_func\":\"showTab(0)\"},{\"title\":\"评价\",\"click_func\":\"showTab(1)\"}]";
        String body = new org.json.JSONObject().put("act", "updateTitlesAndFunc").put("tab", tabs).put("type", "").toString();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "toApp:" + android.net.Uri.encode(body));

        TextView first = page.findViewById(R.id.gooddetails_tab1_title);
        assertEquals("详情", first.getText().toString());
        first.performClick();
        assertEquals("javascript:showTab(0)", shadowOf(webView).getLastLoadedUrl());
    }

    /** A secure page loads no insecure scripts or frames, which would reach the page's bridge and its token. */
    @Test
    public void theWebPageBlocksInsecureScriptsOnASecurePage() {
        GeneralWebViewActivity page = agreementPage();
        WebView webView = findWebView(page.getWindow().getDecorView());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
    }

    /** A page's photo upload by camera hands the camera a content address of the app's file provider, not a file address. */
    @Test
    public void aWebPagesCameraPhotoGoesToTheFileProvider() {
        GeneralWebViewActivity page = agreementPage();
        WebView webView = findWebView(page.getWindow().getDecorView());
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(page).getNextStartedActivity();
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.mirelor.FileProvider", output.getAuthority());
    }

    private static void storePictureAd() throws Exception {
        TestServer.get();
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setUserAgreePrivacyPolicy("", true);
        settings.setVersionCode(17);
        java.io.File picture = new java.io.File(app.util.CommonUtils.getCachepath(RuntimeEnvironment.getApplication())
                + FlashActivity.IMG_DATA_PATH + "ad.png");
        picture.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        long now = System.currentTimeMillis() / 1000;
        settings.setGuardShowTypeData(FlashActivity.START_UP, "[{\"id\":1,\"type\":\"1\",\"frequency\":0,\"pic\":\"http://127.0.0.1/ad.png\","
                + "\"start_time_stamp\":" + (now - 60) + ",\"end_time_stamp\":" + (now + 3600) + "}]");
    }

    @Test
    public void skipDuringAPictureAdLeadsOn() throws Exception {
        storePictureAd();
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(flash.findViewById(R.id.cm).isShown());
        TextView skip = flash.findViewById(R.id.skip);
        assertTrue(skip.getText().toString(), skip.isShown() && skip.getText().toString().startsWith("跳过"));
        testsupport.Views.tap(flash.getWindow().getDecorView(), skip);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureAdThatEndsWhileTheSplashIsPausedLeadsOnOnceItResumes() throws Exception {
        storePictureAd();
        org.robolectric.android.controller.ActivityController<FlashActivity> flash =
                Robolectric.buildActivity(FlashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(flash.get().findViewById(R.id.cm).isShown());
        // the user leaves the app while the ad runs, and comes back after its end
        flash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        flash.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flash.get().isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The web page screen showing the user agreement of the configured web host. */
    private static GeneralWebViewActivity agreementPage() {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), GeneralWebViewActivity.class)
                .putExtra("url", HttpConstants.WEB_HOST + "service/user_agreement");
        return Robolectric.buildActivity(GeneralWebViewActivity.class, web).setup().get();
    }
}
