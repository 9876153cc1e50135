package com.mirelor.data.Statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelDataSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.query.DataQueryHelper;
import app.prefs.AppSettings;
import com.mirelor.renbevex.db.model.GlucoseUnit;
import app.router.ModuleRouter;
import testsupport.Views;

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

    /** Targets the user changed keep their user-modified flag and modify time when sent as JSON and read back from it. */
    @Test
    public void changedTargetsKeepTheirUserFlagAndTimeThroughTheirJson() {
        DataSettingsActivity activity = open();
        ((EditText) activity.findViewById(R.id.input_high_before)).setText("7.5");
        save(activity);

        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModelDataSettings saved = DataQueryHelper.getInstance(app).querySettings(app.getActiveUser().getSn());
        ModelDataSettings back = new ModelDataSettings(app);
        back.getValuesFromJson(saved.jsonFormat());
        assertTrue(back.isUserModify());
        assertEquals(saved.getModifyTime(), back.getModifyTime());
    }

    @Test
    public void savingUneditedTargetsInMgKeepsTheStoredValues() {
        DataSettingsActivity activity = open();
        int[] inputs = {R.id.input_diastatic, R.id.input_low_es, R.id.input_high_es, R.id.input_low_before, R.id.input_high_before,
                R.id.input_low_after, R.id.input_high_after, R.id.input_low_sleep, R.id.input_high_sleep, R.id.input_low_dawn, R.id.input_high_dawn};
        String[] values = {"6.0", "4.4", "7.0", "4.4", "7.5", "4.4", "10.0", "4.4", "8.0", "4.4", "7.0"};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) activity.findViewById(inputs[i])).setText(values[i]);
        }
        save(activity);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setGlucoseUnit(GlucoseUnit.GLUCOSE_UNIT_MG.getId());

        DataSettingsActivity mg = open();
        assertEquals("79", ((EditText) mg.findViewById(R.id.input_low_before)).getText().toString());
        save(mg);

        assertEquals(4.4f, DataQueryHelper.getInstance(app).querySettings(app.getActiveUser().getSn()).getLowBeforeMeal(), 0.001f);
    }

    @Test
    public void unsetTargetsKeepTheScreenOpenAndMarkTheField() {
        DataSettingsActivity activity = open();
        ((EditText) activity.findViewById(R.id.input_diastatic)).setText("");
        save(activity);

        assertNotNull(((EditText) activity.findViewById(R.id.input_diastatic)).getError());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewUsersTargetsStartAtTheRecommendedValues() {
        DataSettingsActivity activity = open();

        assertEquals("4.4", ((EditText) activity.findViewById(R.id.input_low_before)).getText().toString());
    }

    static DataSettingsActivity open() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(5004));
        Intent intent = shadowOf(app).getNextStartedActivity();
        DataSettingsActivity activity = Robolectric.buildActivity(DataSettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void save(DataSettingsActivity activity) {
        Views.first(activity.getWindow().getDecorView(), View.class,
                Views.reads(activity.getString(R.string.icon_save)).and(View::hasOnClickListeners)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
