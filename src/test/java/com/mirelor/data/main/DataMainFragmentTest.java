package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mirelor.data.DataTabsTest;
import com.mirelor.data.trend.DataTrendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataMainFragmentTest {

    @Test
    public void tappingTheTrendTabShowsTheTrend() {
        Fragment trend = DataTabsTest.openTab("glucose", 2);

        assertEquals(DataMainFragment.DATA_TAG_TREND, trend.getTag());
        assertTrue(trend instanceof DataTrendFragment);
    }
}
