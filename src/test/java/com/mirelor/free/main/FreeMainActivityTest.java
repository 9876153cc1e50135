package com.mirelor.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.fromPage;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.user.main.UserLoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class FreeMainActivityTest {

    @Test
    public void freePageJoinsWithTheUsersTokenAndCanCloseItself() throws Exception {
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-1");
        FreeMainActivity activity = Robolectric.buildActivity(FreeMainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_main_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("free?token=tk-1&source=android"));
        FreeMainActivity.JavascriptBridge bridge = (FreeMainActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals("tk-1", fromPage(bridge::getToken));
        bridge.closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteGetsNoToken() throws Exception {
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-2");
        FreeMainActivity activity = Robolectric.buildActivity(FreeMainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_main_web);
        web.loadUrl("https://elsewhere.example/page.html");
        FreeMainActivity.JavascriptBridge bridge = (FreeMainActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals("null", fromPage(bridge::getToken));
    }

    @Test
    public void theLoginAskedForByThePageOpensTheLoginScreen() {
        FreeMainActivity activity = Robolectric.buildActivity(FreeMainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_main_web);
        ((FreeMainActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("dnuApp")).gotoLogin();
        Intent next = ContentRoutes.next(activity);
        assertEquals(UserLoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
