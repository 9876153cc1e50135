package com.mirelor.third.share.sharetnbz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.third.share.ShareHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

    @Test
    public void shareToForumOpensThePostPageWithTheImagePath() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareHelper(from, from.getWindow().getDecorView()).shareToTnzb("/sdcard/share/a b.png");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UploadImage.class.getName(), intent.getComponent().getClassName());
        UploadImage page = Robolectric.buildActivity(UploadImage.class, intent).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.share_image)).getLastLoadedUrl();
        assertTrue(loaded, loaded.endsWith("&c=" + Uri.encode("/sdcard/share/a b.png")));
    }
}
