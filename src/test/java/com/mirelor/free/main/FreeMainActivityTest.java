package com.mirelor.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FreeMainActivityTest {

    @Test
    public void freePageJoinsWithTheUsersTokenAndCanCloseItself() {
        ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().setAccessToken("tk-1");
        FreeMainActivity activity = Robolectric.buildActivity(FreeMainActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.free_main_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("free?token=tk-1&source=android"));
        FreeMainActivity.JavascriptBridge bridge = (FreeMainActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("dnuApp");
        assertEquals("tk-1", bridge.getToken());
        bridge.closeWindow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
