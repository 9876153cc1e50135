package com.mirelor.spug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.mirelor.data.DataTabsTest;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.spug.data.Statistic.SPUGDataStatisticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpugDataFragmentTest {

    @Test
    public void tappingTheStatisticTabShowsUricAcidStatistics() {
        Fragment statistic = DataTabsTest.openTab("ua", 3);

        assertEquals(DataMainFragment.DATA_TAG_STATISTIC, statistic.getTag());
        assertTrue(statistic instanceof SPUGDataStatisticFragment);
    }
}
