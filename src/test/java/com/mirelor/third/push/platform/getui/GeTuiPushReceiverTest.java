package com.mirelor.third.push.platform.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.prefs.AppSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {

    @Test
    public void clientIdFromThePushServiceIsStoredThroughPushReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        GeTuiPushReceiver service = Robolectric.buildService(GeTuiPushReceiver.class).create().get();
        service.onReceiveClientId(app, "cid-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-42", AppSettings.getInstance(app).getPushClientId());
    }
}
