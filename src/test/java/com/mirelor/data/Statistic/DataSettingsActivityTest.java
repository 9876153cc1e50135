package com.mirelor.data.Statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.query.DataQueryHelper;
import app.router.ModuleRouter;

@RunWith(RobolectricTestRunner.class)
public class DataSettingsActivityTest {

    @Test
    public void changedTargetIsSavedForTheUser() {
        DataSettingsActivity activity = open();
        int[] inputs = {R.id.input_diastatic, R.id.input_low_es, R.id.input_high_es, R.id.input_low_before, R.id.input_high_before,
                R.id.input_low_after, R.id.input_high_after, R.id.input_low_sleep, R.id.input_high_sleep, R.id.input_low_dawn, R.id.input_high_dawn};
        String[] values = {"6.0", "4.4", "7.0", "4.4", "7.5", "4.4", "10.0", "4.4", "8.0", "4.4", "7.0"};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) activity.findViewById(inputs[i])).setText(values[i]);
        }
        save(activity);

        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertEquals(7.5f, DataQueryHelper.getInstance(app).querySettings(app.getActiveUser().getSn()).getHighBeforeMeal(), 0.001f);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsetTargetsKeepTheScreenOpenAndMarkTheField() {
        DataSettingsActivity activity = open();
        save(activity);

        assertNotNull(((EditText) activity.findViewById(R.id.input_diastatic)).getError());
        assertFalse(activity.isFinishing());
    }

    private static DataSettingsActivity open() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(5004));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataSettingsActivity activity = Robolectric.buildActivity(DataSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(DataSettingsActivity activity) {
        findText(activity.getWindow().getDecorView(), activity.getString(R.string.icon_save)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
