package com.mirelor.niaojian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void urineTestPageSignsTheUserInAndDialsItsPhoneLinks() {
        String sn = ContentRoutes.app().getActiveUser().getSn();
        WebActivity activity = ContentRoutes.start(new Intent(ContentRoutes.app(), WebActivity.class));
        WebView web = (WebView) activity.findViewById(R.id.order_web_Id);

        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.toString().startsWith(SdkConfig.web_url));
        assertEquals(sn, page.getQueryParameter("userbind"));
        assertEquals(SdkConfig.getSign(Long.parseLong(page.getQueryParameter("atime"))), page.getQueryParameter("sign"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");

        Intent dial = ContentRoutes.next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
