package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.renbevex.db.model.FoodType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.router.ModuleRouter;

@RunWith(RobolectricTestRunner.class)
public class TodayFoodListActivityTest {

    @Test
    public void addingBreakfastOpensFoodSelectionForBreakfast() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(ModuleRouter.getInstance(app).showActivity(5014));
        Intent intent = shadowOf(app).getNextStartedActivity();
        TodayFoodListActivity activity = Robolectric.buildActivity(TodayFoodListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.add_breakfast_btn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFoodActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FoodType.FOOD_TYPE_BREAKFAST.getTypeId(), started.getIntExtra("food_type", -1));
    }
}
