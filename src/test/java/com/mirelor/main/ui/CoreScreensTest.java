package com.mirelor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Routers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @Before
    public void freshRouters() {
        Routers.reset();
    }

    @Test
    public void dynamicDisplayClickOpensHomeWithTheAdTarget() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDisplayActivity.class)
                .putExtra("path_id", "/nowhere/ad.png,,7,,URL:http://127.0.0.1:8765/ad");
        Activity screen = Robolectric.buildActivity(DynamicDisplayActivity.class, intent).setup().get();
        screen.findViewById(R.id.imageView).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("URL:http://127.0.0.1:8765/ad", home.getStringExtra("DynamicDisplayActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void manualSyncEndsOnTheSyncBroadcastsWithItsResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyncProgressActivity.class).putExtra("man", true);
        Activity ok = Robolectric.buildActivity(SyncProgressActivity.class, intent).setup().get();
        UIBroadcastReceiver.sendBroadcast(ok, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_FINISH, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok.isFinishing());
        assertEquals(ok.getString(R.string.template_prompt_sync_success), ShadowToast.getTextOfLatestToast());

        Activity failed = Robolectric.buildActivity(SyncProgressActivity.class, intent).setup().get();
        UIBroadcastReceiver.sendBroadcast(failed, UIBroadcastReceiver.SYNC_EVENT_FAIL, null);
        UIBroadcastReceiver.sendBroadcast(failed, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_FINISH, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed.isFinishing());
        assertEquals(failed.getString(R.string.template_prompt_sync_file_fail), ShadowToast.getTextOfLatestToast());
    }
}
