package com.mirelor.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mirelor.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Routers;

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
}
