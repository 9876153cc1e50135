package com.mirelor.shop.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.fromPage;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.shop.TestShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppSettings;

/** The shop pages (manifest only): the web shop with its bridge, and the shop test page. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreensTest {

    @Test
    public void shopLoadsItsPageAndThePageCanRetitleAndCloseIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopMainActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/shop/goods");
        ShopMainActivity activity = Robolectric.buildActivity(ShopMainActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.shop_main_web);
        assertEquals("http://127.0.0.1:8765/shop/goods", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppSettings.getInstance(activity).getHideShop());

        ShopMainActivity.JsBridge bridge = (ShopMainActivity.JsBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals(((com.mirelor.app.AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getAccessToken(), fromPage(bridge::getToken));
        bridge.updateTitleAndIcon("血糖仪", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("血糖仪", activity.getTitle().toString());
        bridge.closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteGetsNoToken() throws Exception {
        ((com.mirelor.app.AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-2");
        ShopMainActivity activity = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.shop_main_web);
        web.loadUrl("https://elsewhere.example/page.html");
        ShopMainActivity.JsBridge bridge = (ShopMainActivity.JsBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals("null", fromPage(bridge::getToken));
    }

    @Test
    public void shopTestPageLoadsTheShop() {
        TestShopActivity activity = Robolectric.buildActivity(TestShopActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.shop_main_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("shop/default.php"));
    }
}
