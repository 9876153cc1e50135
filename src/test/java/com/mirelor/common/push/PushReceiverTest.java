package com.mirelor.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import testsupport.ContentRoutes;
import testsupport.Routers;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Before
    public void freshRouters() {
        Routers.reset();
    }

    @Test
    public void clickedKnowledgePushOpensTheStudyTab() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        PushReceiver.sendNotificationClickMessage(app, "{\"action\":\"KL\",\"alert\":\"new article\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("to_study_fragment", intent.getStringExtra("TO_WHICH_FRAGMENT"));
    }

    @Test
    public void clickedDailySignPushWithoutDataOpensTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        PushReceiver.sendNotificationClickMessage(app, "{\"action\":\"DAILY_SIGN\",\"alert\":\"sign in today\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void clickedSignCountdownWithNoScreenOpenShowsTheDailySignCard() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getAppManager().finishAllActivity();
        // the card picture a daily sign push brought
        AppSettings.getInstance(app).setDailyImage("", "http://127.0.0.1:" + TestServer.PORT + "/files/card.png");
        app.sendBroadcast(new Intent(app, NotificationClickReceiver.class).putExtra("content", "SHOW_TASK"));
        shadowOf(Looper.getMainLooper()).idle();
        ContentRoutes.start(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.pager) != null));
    }
}
