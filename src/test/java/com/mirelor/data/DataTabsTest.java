package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.main.DataMainActivity;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.table.DataTableFragment;
import com.mirelor.renbevex.db.model.TimePoint;
import com.mirelor.spug.data.log.SpugDataLogFragment;
import com.mirelor.spug.data.table.SpugDataTableFragment;
import com.mirelor.spug.data.trend.SpugDataTrendFragment;
import com.mirelor.spug.data.trend.SpugDataTrendView;

import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.adapters2.DailyDataAdapter;
import app.adapters2.StatisticAdapter;
import app.data.query.DataQueryHelper;
import app.datalog.DataLogAdapter;
import app.util.DateUtils;
import testsupport.ContentRoutes;
import testsupport.Views;

/** The tabs of the data screen (route 5013) for glucose and for uric acid show the stored readings. */
@RunWith(RobolectricTestRunner.class)
public class DataTabsTest {

    @Test
    public void tableTabShowsTheReadingInItsDayAndPointAndOpensIt() {
        store(0, 7.4f, TimePoint.Time_Breakfast_Before);
        Fragment table = openTab("glucose", 1);
        assertTrue(table instanceof DataTableFragment);

        DailyDataAdapter adapter = (DailyDataAdapter) adapterOf(table);
        ContentRoutes.waitFor(() -> beforeBreakfastValues(adapter.getList()) > 0);
        assertEquals(7.4f, beforeBreakfastValues(adapter.getList()), 0.001f);

        int row = 0;
        while (adapter.getList().get(row).getBeforeBreakfast() <= 0) {
            row++;
        }
        adapter.getView(row, null, null).findViewById(R.id.daydata_value2).performClick();
        Intent record = ContentRoutes.next(table.getActivity());
        assertEquals(DataOperationActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(7.4f, ((ModelData) record.getParcelableExtra("data")).getValue(), 0.001f);
    }

    /** Glucose and uric acid tables: the cleared list's scroll callback keeps the chosen month. */
    @Test
    public void aMonthChosenForTheTableShowsThatMonthsDays() throws InterruptedException {
        for (String source : new String[]{"glucose", "ua"}) {
            DataFragmentBase table = (DataFragmentBase) openTab(source, 1);
            PullToRefreshListView rows = Views.first(table.getView(), PullToRefreshListView.class, view -> true);
            ContentRoutes.waitFor(() -> !rows.isRefreshing());
            Thread.sleep(1100); // a table pull within a second of the last one is dropped as a double pull

            long month = DateUtils.getDateZeroMonth(System.currentTimeMillis() - 40L * 24 * 3600 * 1000).getTime();
            table.dateChanged(new Date(month));
            ContentRoutes.waitFor(() -> !rows.isRefreshing());

            assertEquals(source, month, ((DataTableBean) rows.getRefreshableView().getItemAtPosition(1)).getDate());
        }
    }

    @Test
    public void readingRecordedInTheAppShowsInTheLogTab() throws Exception {
        ContentRoutes.signIn("recorder");
        DataOperationActivity add = ContentRoutes.route(5001, null);
        ((com.mirelor.data.views.DataValueView) add.findViewById(R.id.data_oper_value)).getValueView().setText("6.8");
        add.findViewById(R.id.data_operation_save).performClick();
        Fragment log = openTab("glucose", 0);
        ExpandableListView logList = Views.first(log.getView(), ExpandableListView.class, view -> true);
        ContentRoutes.waitFor(() -> logList.getExpandableListAdapter().getGroupCount() > 0);
    }

    @Test
    public void theSameReadingSavedAgainTakesTheNextDid() throws Exception {
        ModelData data = store(0, 7.4f, TimePoint.Time_Breakfast_Before);
        String first = data.getDid();
        Thread again = new Thread(() -> DataQueryHelper.getInstance(ContentRoutes.app()).insertData(data, false));
        again.setDaemon(true); // a loop that never ends must not keep the test's JVM alive
        again.start();
        again.join(10000);
        assertEquals(app.util.IdGenerator.getNextID(first), data.getDid());
    }

    @Test
    public void statisticTabCountsTheLastWeeksReadings() {
        store(0, 7.4f, TimePoint.Time_Breakfast_Before);
        Fragment statistic = openTab("glucose", 3);
        assertTrue(statistic instanceof DataStatisticFragment);

        StatisticAdapter adapter = (StatisticAdapter) adapterOf(statistic);
        ContentRoutes.waitFor(() -> adapter.getList().get(0).testCount > 0);
        ModelStatistic week = adapter.getList().get(0);
        assertEquals(ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK, week.statisticTimeLength);
        assertEquals(1, week.testCount);
        assertEquals(7.4f, week.averageValue, 0.001f);
    }

    @Test
    public void uricAcidLogAndTableTabsShowTheReading() throws InterruptedException {
        store(1, 380f, TimePoint.Time_Breakfast_Before);
        Fragment log = openTab("ua", 0);
        assertTrue(log instanceof SpugDataLogFragment);
        ExpandableListView logList = Views.first(log.getView(), ExpandableListView.class, view -> true);
        ContentRoutes.waitFor(() -> ((DataLogAdapter) logList.getExpandableListAdapter()).getGroupCount() > 0);
        assertEquals(1, ((DataLogAdapter) logList.getExpandableListAdapter()).getGroupCount());

        FragmentTabHost tabHost = (FragmentTabHost) log.getParentFragment().getView().findViewById(R.id.data_tab_host);
        Thread.sleep(1100); // a table pull within a second of the last one is dropped as a double pull
        tabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment table = log.getParentFragment().getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        assertTrue(table instanceof SpugDataTableFragment);
        ListAdapter rows = adapterOf(table);
        ContentRoutes.waitFor(() -> beforeBreakfastValues(rows) > 0);
        assertEquals(380f, beforeBreakfastValues(rows), 0.001f);
    }

    @Test
    public void uricAcidTrendTabDrawsTheReadingInsteadOfTheNoRecordTip() {
        store(1, 380f, TimePoint.Time_Breakfast_Before);
        Fragment trend = openTab("ua", 2);
        assertTrue(trend instanceof SpugDataTrendFragment);

        SpugDataTrendView page = Views.first(trend.getView(), SpugDataTrendView.class, view -> true);
        View noRecordTip = page.findViewById(R.id.tip_layout);
        ContentRoutes.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View line = page.getLineView();
            line.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
            line.layout(0, 0, 480, 480);
            line.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
            return noRecordTip.getVisibility() == View.GONE;
        });
    }

    private static ModelData store(int type, float value, TimePoint point) {
        AppContext app = ContentRoutes.app();
        ModelData data = new ModelData();
        data.setUid(app.getActiveUser().getSn());
        data.setDataType(type);
        data.setValue(value);
        data.setTimePoint(point);
        data.setDataTime(System.currentTimeMillis() - 60000L);
        assertTrue(DataQueryHelper.getInstance(app).insertData(data, true) > 0);
        return data;
    }

    /** Opens the data screen for the source as the app does and turns to the tab; returns the tab's fragment. */
    public static Fragment openTab(String source, int tab) {
        Bundle extras = new Bundle();
        extras.putString("data_history_source", source);
        DataMainActivity activity = ContentRoutes.route(5013, extras);
        Fragment main = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DataMainFragment) {
                main = fragment;
            }
        }
        FragmentTabHost tabHost = (FragmentTabHost) main.getView().findViewById(R.id.data_tab_host);
        tabHost.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
    }

    private static ListAdapter adapterOf(Fragment fragment) {
        ListAdapter adapter = Views.first(fragment.getView(), ListView.class, view -> true).getAdapter();
        while (adapter instanceof android.widget.WrapperListAdapter) {
            adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    private static float beforeBreakfastValues(Iterable<DataTableBean> rows) {
        float sum = 0;
        for (DataTableBean row : rows) {
            sum += Math.max(0, row.getBeforeBreakfast());
        }
        return sum;
    }

    private static float beforeBreakfastValues(ListAdapter rows) {
        java.util.ArrayList<DataTableBean> list = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            list.add((DataTableBean) rows.getItem(i));
        }
        return beforeBreakfastValues(list);
    }
}
