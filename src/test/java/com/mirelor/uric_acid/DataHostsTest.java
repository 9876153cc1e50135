package com.mirelor.uric_acid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.cgm.db.bean.DNUCGMDataModel;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.spug.data.Statistic.DDFragmentStatistics;
import com.mirelor.study.fragments.StudyFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapters2.StatisticAdapter;
import app.cgm.db.CgmDbManager;
import app.libre.GlucoseReading;
import testsupport.ContentRoutes;

/** Pages of the data part: the uric-acid tab of the main screen, and the statistics page DDFragmentStatistics. */
@RunWith(RobolectricTestRunner.class)
public class DataHostsTest {

    /** Turning to the third tab keeps it current and shows the study page inside it. */
    @Test
    public void uricAcidTabStaysOpenAndShowsTheStudyPage() {
        AppContext app = ContentRoutes.app();
        ContentRoutes.resetRouters();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();

        main.getmTabHost().setCurrentTab(2);
        idle();

        assertEquals(2, main.getCurrentTab());
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.getmTabHost().getCurrentTabTag());
        assertTrue(tab instanceof SecondFragment);
        Fragment study = tab.getChildFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(study instanceof StudyFragment);
        assertSame(tab.getView().findViewById(R.id.fl_container), study.getView().getParent());
    }

    /** The statistics page counts the stored sensor readings of the last day in its first row. */
    @Test
    public void statisticsPageCountsTheStoredReading() {
        AppContext app = ContentRoutes.app();
        ArrayList<DNUCGMDataModel> readings = new ArrayList<>();
        readings.add(new DNUCGMDataModel(app, new GlucoseReading(126f, 0, 0, System.currentTimeMillis() / 1000 - 3600),
                app.getActiveUser().getSn()));
        assertTrue(CgmDbManager.getInstance(app).addCGMDataArr(readings));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DDFragmentStatistics page = new DDFragmentStatistics();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idle();

        // the target labels head the list, so the list wraps the statistics adapter
        ListView list = page.getView().findViewById(R.id.list);
        assertEquals(1, list.getHeaderViewsCount());
        StatisticAdapter adapter = (StatisticAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, adapter.getCount());
        ModelStatistic day = adapter.getList().get(0);
        assertEquals(ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_DAY, day.statisticTimeLength);
        assertEquals(1, day.testCount);
        assertEquals(7.0f, day.maxValue, 0.001f);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
