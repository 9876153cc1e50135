package com.mirelor.data.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.main.DataMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapters2.DataLogAdapter;
import app.data.query.DataQueryHelper;
import app.router.ModuleRouter;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class DataLogFragmentTest {

    @Test
    public void storedGlucoseRecordShowsInTheDataLog() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModelData data = new ModelData();
        data.setUid(app.getActiveUser().getSn());
        data.setValue(7.4f);
        data.setDataTime(System.currentTimeMillis() - 60000L);
        assertTrue(DataQueryHelper.getInstance(app).insertData(data, true) > 0);

        Bundle extras = new Bundle();
        extras.putString("data_history_source", "glucose");
        assertTrue(ModuleRouter.getInstance(app).showActivity(5013, extras));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataMainActivity activity = Robolectric.buildActivity(DataMainActivity.class, intent).setup().get();

        DataLogAdapter adapter = null;
        for (int i = 0; i < 200 && (adapter == null || adapter.getGroupCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView list = Views.first(activity.getWindow().getDecorView(), ExpandableListView.class, View::isShown);
            adapter = list == null ? null : (DataLogAdapter) list.getExpandableListAdapter();
            Thread.sleep(50);
        }
        assertEquals(1, adapter.getGroupCount());
        assertEquals(7.4f, adapter.getList().get(0).getLogs().get(0).getValue(), 0.001f);
    }
}
