package com.mirelor.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.mirelor.R;
import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshRouters;

/** The home tab (tab 0 of MainActivity) and the plain first page. */
@RunWith(RobolectricTestRunner.class)
public class GeneralFragmentTest {

    @Test
    public void homeTabShowsTheModuleCardsAndOpensTheReminders() {
        FreshRouters.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("TO_WHICH_FRAGMENT", "to_home_fragment");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralFragment home = (GeneralFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        assertNotNull(home);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.viewContent)).getChildCount() > 0);
        assertEquals(activity.getString(R.string.general_not_login), activity.getTitle().toString());
        activity.iconsRightLayout.getChildAt(0).performClick();
        Intent reminders = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.mirelor.reminder.main.ReminderMainActivity", reminders.getComponent().getClassName());
    }

    @Test
    public void firstPageShowsItsLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstFragment fragment = new FirstFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
    }
}
