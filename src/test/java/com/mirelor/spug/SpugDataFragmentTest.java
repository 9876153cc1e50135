package com.mirelor.spug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.data.DataTabsTest;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.spug.data.Statistic.SPUGDataStatisticFragment;
import com.mirelor.spug.data.table.SpugDataTableFragment;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DateUtils;
import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class SpugDataFragmentTest {

    @Test
    public void tappingTheStatisticTabShowsUricAcidStatistics() {
        Fragment statistic = DataTabsTest.openTab("ua", 3);

        assertEquals(DataMainFragment.DATA_TAG_STATISTIC, statistic.getTag());
        assertTrue(statistic instanceof SPUGDataStatisticFragment);
    }

    @Test
    public void aMonthChosenForTheTableShowsThatMonthsDays() throws InterruptedException {
        SpugDataTableFragment table = (SpugDataTableFragment) DataTabsTest.openTab("ua", 1);
        PullToRefreshListView rows = Views.first(table.getView(), PullToRefreshListView.class, view -> true);
        ContentRoutes.waitFor(() -> !rows.isRefreshing());
        Thread.sleep(1100); // a table pull within a second of the last one is dropped as a double pull

        long month = DateUtils.getDateZeroMonth(System.currentTimeMillis() - 40L * 24 * 3600 * 1000).getTime();
        table.dateChanged(new Date(month));
        ContentRoutes.waitFor(() -> !rows.isRefreshing());

        assertEquals(month, ((DataTableBean) rows.getRefreshableView().getItemAtPosition(1)).getDate());
    }
}
