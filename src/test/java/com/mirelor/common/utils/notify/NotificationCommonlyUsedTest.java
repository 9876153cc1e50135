package com.mirelor.common.utils.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.main.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Routers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationCommonlyUsedTest {

    @Before
    public void freshRouters() {
        Routers.reset();
        ReflectionHelpers.setStaticField(NotificationCommonlyUsed.class, "countdownNotificationUtils", null);
    }

    @Test
    public void notificationButtonsRecordSugarAndSwitchTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(MainActivity.MAIN_INDEX_SHOP);
        NotificationCommonlyUsed.getInstance(app);
        app.sendBroadcast(new Intent(NotificationCommonlyUsed.ACTION_COMMONLY_USED)
                .putExtra(NotificationCommonlyUsed.INTENT_BUTTONID_TAG, NotificationCommonlyUsed.BUTTON_TITLE_ID));
        shadowOf(Looper.getMainLooper()).idle();
        Intent record = shadowOf(app).getNextStartedActivity();
        assertEquals(DataOperationActivity.class.getName(), record.getComponent().getClassName());

        app.sendBroadcast(new Intent(NotificationCommonlyUsed.ACTION_COMMONLY_USED)
                .putExtra(NotificationCommonlyUsed.INTENT_BUTTONID_TAG, NotificationCommonlyUsed.BUTTON_ICON_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.MAIN_INDEX_GENERAL, main.getCurrentTab());
        assertEquals("主界面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonSwitchesTheTabOfARecreatedMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationCommonlyUsed.getInstance(app);
        first.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(MainActivity.MAIN_INDEX_SHOP);

        app.sendBroadcast(new Intent(NotificationCommonlyUsed.ACTION_COMMONLY_USED)
                .putExtra(NotificationCommonlyUsed.INTENT_BUTTONID_TAG, NotificationCommonlyUsed.BUTTON_ICON_ID));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.MAIN_INDEX_GENERAL, main.getCurrentTab());
    }
}
