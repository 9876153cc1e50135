package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.StorageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.query.StorageDao;
import app.navigation.ActivityNavigator;
import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class CustomStorageActivityTest {

    @Test
    public void savedCustomDrugIsStoredForTheUser() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_add_drug");
        assertTrue(ActivityNavigator.getInstance(app).showActivity(5012, bundle));
        Intent intent = shadowOf(app).getNextStartedActivity();
        CustomStorageActivity activity = Robolectric.buildActivity(CustomStorageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the drug form names itself a custom drug
        assertEquals("继续添加自定义药物", ((android.widget.TextView) activity.findViewById(R.id.saveButton)).getText().toString());
        ((EditText) activity.findViewById(R.id.foodNameEdit)).setText("Metformin");
        ((EditText) activity.findViewById(R.id.valueEdit)).setText("2");
        activity.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        StorageBean stored = StorageDao.getInstance(app).queryStorageBeanBySName("Metformin", 3);
        assertEquals(app.getCurrentUserSn(), stored.getFromuser());
        assertEquals(2f, stored.getDrugcount(), 0.001f);
    }

    /** The custom sport form (opened as the sport picker opens it) shows a typed 3 as 3, with its unit. */
    @Test
    public void sportFormShowsATypedTimeWithItsUnit() {
        Bundle extras = new Bundle();
        extras.putString("from", "from_add_sport");
        CustomStorageActivity form = ContentRoutes.route(5012, extras);
        EditText time = form.findViewById(R.id.valueEdit);
        time.setText("3");
        assertEquals("3分钟", time.getText().toString());
    }

    /** The custom drug form names its insulin / oral-drug choice, puts 用量 beside its box and shows no calories box. */
    @Test
    public void drugFormNamesItsChoiceAndShowsNoCaloriesBox() {
        Bundle extras = new Bundle();
        extras.putString("from", "from_add_drug");
        CustomStorageActivity form = ContentRoutes.route(5012, extras);
        View root = form.getWindow().getDecorView();
        assertTrue(Views.onWindow(root, Views.first(root, RadioButton.class, Views.reads("胰岛素"))));
        assertTrue(Views.onWindow(root, Views.first(root, RadioButton.class, Views.reads("口服药"))));
        assertSame(form.findViewById(R.id.valueEdit).getParent(), Views.first(root, TextView.class, Views.reads("用量")).getParent());
        assertFalse(form.findViewById(R.id.caloriesEdit).isShown() || form.findViewById(R.id.calorie_unit_label).isShown());
    }
}
