package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.study.act.TabHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reminder.ReminderActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class AddDrugPlanRecordActivityTest {

    @Test
    public void addingAnUnplannedDrugOpensTheDrugPicker() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ReminderActivityRouter.getInstance(app).showActivity(9003));
        Intent intent = shadowOf(app).getNextStartedActivity();
        AddDrugPlanRecordActivity activity = Robolectric.buildActivity(AddDrugPlanRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.addDrugPlanTemporary).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("from_add_drug", started.getStringExtra("from"));
    }
}
