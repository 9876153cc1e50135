package com.mirelor.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.mirelor.R;
import com.mirelor.banner.ActionBean;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.prefs.AppSettings;
import app.push.MirelorPushClientImpl;
import app.push.PushClientProvider;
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

    /** The push service hands over the device's client id: the push client then answers with that id. */
    @Test
    public void theReportedClientIdIsThePushClientsId() {
        Application app = RuntimeEnvironment.getApplication();
        PushReceiver.sendClientIdMessage(app, "cid-7f3a");
        shadowOf(Looper.getMainLooper()).idle();
        // the push client is one per process: build it on this test's Application
        ReflectionHelpers.setStaticField(MirelorPushClientImpl.class, "mirelorPushClient", null);
        assertEquals("cid-7f3a", PushClientProvider.providePushClient(app).getClientId());
    }

    /** The click record that a push with a push_id leaves, as the click receiver fills it, read back from a Parcel. */
    @Test
    public void clickRecordReadsBackItsFieldsFromAParcel() {
        ActionBean click = new ActionBean();
        click.setUid("sn-9");
        click.setTime(1700000000L);
        click.setDeviceId(2);
        click.setEvt(2);
        click.setPushId(42);
        Parcel parcel = Parcel.obtain();
        click.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActionBean read = ActionBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("sn-9", read.getUid());
        assertEquals(1700000000L, read.getTime());
        assertEquals(42, read.getpushId());
        assertEquals(2, read.getDeviceId());
    }
}
