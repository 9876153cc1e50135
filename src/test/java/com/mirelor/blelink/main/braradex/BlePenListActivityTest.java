package com.mirelor.blelink.main.braradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation3.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class BlePenListActivityTest {

    @Test
    public void addingAnInsulinCapChecksBluetoothAndLocationFirst() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ActivityRouter.getInstance(app).showActivity(1019));
        Intent intent = shadowOf(app).getNextStartedActivity();
        BlePenListActivity activity = Robolectric.buildActivity(BlePenListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.add_new_qurston).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckBleOrLocActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_insunk", false));
    }
}
