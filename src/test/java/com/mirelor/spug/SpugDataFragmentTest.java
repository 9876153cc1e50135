package com.mirelor.spug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.main.DataMainActivity;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.spug.data.Statistic.SPUGDataStatisticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.ModuleRouter;

@RunWith(RobolectricTestRunner.class)
public class SpugDataFragmentTest {

    @Test
    public void tappingTheStatisticTabShowsUricAcidStatistics() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("data_history_source", "ua");
        assertTrue(ModuleRouter.getInstance(app).showActivity(5013, extras));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataMainActivity activity = Robolectric.buildActivity(DataMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment main = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SpugDataFragment) {
                main = fragment;
            }
        }
        FragmentTabHost tabHost = (FragmentTabHost) main.getView().findViewById(R.id.data_tab_host);

        tabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DataMainFragment.DATA_TAG_STATISTIC, tabHost.getCurrentTabTag());
        assertTrue(main.getChildFragmentManager().findFragmentByTag(DataMainFragment.DATA_TAG_STATISTIC) instanceof SPUGDataStatisticFragment);
    }
}
