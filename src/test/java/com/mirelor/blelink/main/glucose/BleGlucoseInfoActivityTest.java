package com.mirelor.blelink.main.glucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.blelink.db.bean.GlucoseBindBean;
import com.mirelor.blelink.main.braradex.CheckBleOrLocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.db.BleBeanDbManager;
import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class BleGlucoseInfoActivityTest {

    @Test
    public void boundMeterIsShownAndItsTroubleshootingOpens() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        BleBeanDbManager.getInstance(app).saveUserContour(app.getActiveUser().getSn(), new GlucoseBindBean("1234", 0));
        assertTrue(ActivityRouter.getInstance(app).showActivity(1030));
        Intent intent = shadowOf(app).getNextStartedActivity();
        BleGlucoseInfoActivity activity = Robolectric.buildActivity(BleGlucoseInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1234", ((TextView) activity.findViewById(R.id.ble_glucose_sn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ble_glucose_unbind).getVisibility());

        activity.findViewById(R.id.ble_glucose_qurestion).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckBleOrLocActivity.class.getName(), started.getComponent().getClassName());
    }
}
