package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.query.DataQueryHelper;
import app.router.ModuleRouter;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.views.DataValueView;

@RunWith(RobolectricTestRunner.class)
public class DataOperationActivityTest {

    @Test
    public void addedGlucoseRecordIsStoredForTheActiveUser() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(5001));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((DataValueView) activity.findViewById(2131296906)).getValueView().setText("6.8");
        activity.findViewById(2131296917).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ModelData stored = DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn());
        assertEquals(6.8f, stored.getValue(), 0.001f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void glucoseBelowTheMeterRangeIsRaisedToItsMinimum() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModuleRouter.getInstance(app).showActivity(5001);
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataOperationActivity activity = Robolectric.buildActivity(DataOperationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText value = ((DataValueView) activity.findViewById(2131296906)).getValueView();
        value.setText("0.8");
        assertEquals("1.1", value.getText().toString());
        activity.findViewById(2131296917).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1.1f, DataQueryHelper.getInstance(app).getLatestData(app.getActiveUser().getSn()).getValue(), 0.001f);
    }
}
