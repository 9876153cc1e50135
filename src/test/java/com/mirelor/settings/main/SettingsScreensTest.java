package com.mirelor.settings.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.reminder.main.ReminderDetailsActivity;
import com.mirelor.reminder.main.ReminderMainActivity;
import com.mirelor.settings.activity.PurchaseEquipmentActivity;

import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.HttpConstants;
import app.navigation.ActivityRegistry;
import app.navigation3.ActivityRouter;
import app.router.ModuleRouter;
import reminder.ReminderActivityRouter;

/** Settings and reminder screens open from their routes; the about page leads to the configuration pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Before
    public void forgetRouters() throws ReflectiveOperationException {
        // the routers are one per process and keep the first Application; Robolectric makes one per test
        for (Class<?> c : new Class<?>[] {ModuleRouter.class, ActivityRouter.class, ActivityRegistry.class,
                ReminderActivityRouter.class}) {
            Field f = c.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Activity route(int code, Class<? extends Activity> expected) {
        return route(null, code, expected);
    }

    private static Activity route(String feature, int code, Class<? extends Activity> expected) {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("route " + code, ModuleRouter.getInstance(app).showActivity(feature, code, (Bundle) null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(expected, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName() + " closed itself", a.isFinishing());
        return a;
    }

    private static boolean shows(FragmentActivity a, Class<? extends Fragment> fragment) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void settingsRoutesOpenTheirScreens() {
        route(1000, SettingsMainActivity.class);
        route(1001, SettingsTestInfrom.class);
        route(1002, SettingsAddContact.class);
        assertTrue(shows((FragmentActivity) route(1003, SettingsUseGuide.class), HandbookFragment.class));
        // the compatibility test runs on the meter service, which the app starts when a meter is plugged in
        Robolectric.buildService(com.mirelor.device.DeviceService.class, new Intent()
                .putExtra("direct_test", true).putExtra("main_folder", "Mirelor")).create();
        route(1006, SettingCompatibilityTest.class);
        route(1007, SettingsFriendsActivity.class);
        route(1008, SettingsQuestion.class);
        route(1009, NewSettingsUseGuideActivity.class);
        FragmentActivity spug = (FragmentActivity) route(1010, SpugUseGuideActivity.class);
        assertTrue(shows(spug, OtgGuideFragment.class));
        assertTrue(shows(spug, SpugHandbookFragment.class));
        route(1034, SettingAnquanAcitivity.class);
        route(ActivityRegistry.PURCHASE_EQUIPMENT, PurchaseEquipmentActivity.class);
    }

    @Test
    public void reminderRoutesAndMainOpen() {
        route("reminder", 9000, ReDetails.class);
        route("reminder", 9001, ReminderDetailsActivity.class);
        Robolectric.buildActivity(ReminderMainActivity.class).setup();
    }

    @Test
    public void aboutPageOpensTheConfigurationPages() throws Exception {
        SettingsAboutMirelor about = (SettingsAboutMirelor) route(1004, SettingsAboutMirelor.class);
        // ten taps on the version open the private configuration, which shows the server in use
        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.settings_about_tv_ver).performClick();
        }
        Intent privateConfig = shadowOf(about).getNextStartedActivity();
        assertEquals(AppPrivateConfigurationActivity.class.getName(), privateConfig.getComponent().getClassName());
        Activity config = Robolectric.buildActivity(AppPrivateConfigurationActivity.class, privateConfig).setup().get();
        assertEquals(HttpConstants.HOST_URL, ((EditText) config.findViewById(R.id.et_appconfig_hosturl)).getText().toString());

        // holding the logo five seconds opens the app configuration
        long now = SystemClock.uptimeMillis();
        about.findViewById(R.id.settings_about_iv).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent appConfig = null;
        for (int i = 0; i < 150 && appConfig == null; i++) {
            Thread.sleep(50);
            appConfig = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(AppConfigurationActivity.class.getName(), appConfig.getComponent().getClassName());
        Robolectric.buildActivity(AppConfigurationActivity.class, appConfig).setup();
    }
}
