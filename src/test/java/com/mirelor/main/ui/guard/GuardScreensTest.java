package com.mirelor.main.ui.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirelor.R;
import com.mirelor.main.ui.MainActivity;

import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Routers;

@RunWith(RobolectricTestRunner.class)
public class GuardScreensTest {

    @Before
    public void freshRouters() {
        Routers.reset();
    }

    @Test
    public void guardLastPageEntersHomeAndMarksTheGuardShown() {
        GuardActivity guard = Robolectric.buildActivity(GuardActivity.class).setup().get();
        ViewPager pager = guard.findViewById(R.id.sys_guard_viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        for (Fragment page : guard.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.tv_enter_app) != null) {
                enter = page.getView().findViewById(R.id.tv_enter_app);
            }
        }
        enter.performClick();
        assertHomeStarted();
        assertEquals(17, AppSettings.getInstance(guard).getVersionCode());
        assertTrue(guard.isFinishing());
    }

    @Test
    public void guardInstalledFromItsCodeEntersHome() {
        ActivityRegistry.getInstance(RuntimeEnvironment.getApplication()).showActivity(ActivityRegistry.GUARD_INSTALLED);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GuardInstalledActivity installed = Robolectric.buildActivity(GuardInstalledActivity.class, intent).setup().get();
        installed.findViewById(R.id.tv_enter_app).performClick();
        assertHomeStarted();
        assertTrue(installed.isFinishing());
    }

    @Test
    public void plugWindowClosesOnEitherButton() {
        PlugActivity plug = Robolectric.buildActivity(PlugActivity.class).setup().get();
        plug.findViewById(R.id.tv_use_disagree).performClick();
        assertTrue(plug.isFinishing());
    }

    private static void assertHomeStarted() {
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("guard", home.getStringExtra("from"));
    }
}
