package com.mirelor.find;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.mirelor.R;
import com.mirelor.find.activitymoudle.ActivityMoudleFragment;
import com.mirelor.find.today.TodayFragment;
import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void findTabShowsTodayFirstAndTurnsToTheNextPage() {
        ContentRoutes.resetRouters();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment find = new FindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = find.getView().findViewById(R.id.vp_find_pager);
        Object first = pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(first instanceof TodayFragment && ((Fragment) first).isAdded());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Object second = pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(second instanceof ActivityMoudleFragment && ((Fragment) second).getView() != null);
    }
}
