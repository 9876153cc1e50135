package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.model.FoodType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.query.DataQueryHelper;
import app.router.ModuleRouter;
import testsupport.Views;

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

    @Test
    public void aTouchOnAnExtraMealInTheMoreMenuOpensFoodSelectionForIt() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        TodayFoodListActivity activity = Robolectric.buildActivity(TodayFoodListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.add_more_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View menu = popup.getContentView().getRootView();
        shadowOf(Looper.getMainLooper()).idle();
        Views.tap(menu, Views.first(menu, TextView.class, Views.reads(app.getString(R.string.extra_launch_str))));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFoodActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(FoodType.FOOD_TYPE_EXTRA_LUNCH.getTypeId(), started.getIntExtra("food_type", -1));
        assertFalse(popup.isShowing());
    }

    @Test
    public void deletingOneOfTwoExtraMealFoodsKeepsTheOtherShown() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ModelData data = new ModelData();
        data.setUid(app.getActiveUser().getSn());
        data.setDataTime(System.currentTimeMillis());
        data.setFoodType(FoodType.FOOD_TYPE_EXTRA_LUNCH);
        for (String name : new String[]{"米饭", "玉米"}) {
            ModelFood food = new ModelFood();
            food.setName(name);
            food.setValue(1);
            food.setUnit("碗");
            data.getFoodList().add(food);
        }
        assertTrue(DataQueryHelper.getInstance(app).insertData(data, true) > 0);
        TodayFoodListActivity activity = Robolectric.buildActivity(TodayFoodListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListAdapter foods = ((ExpandableListView) activity.findViewById(R.id.current_remind_list)).getExpandableListAdapter();
        // the header, then breakfast, lunch, the extra lunch and supper
        assertEquals(5, foods.getGroupCount());

        ModelFood deleted = (ModelFood) foods.getChild(3, 0);
        activity.onDeleteClick(deleted);

        assertEquals(5, foods.getGroupCount());
        assertFalse(deleted.getName().equals(((ModelFood) foods.getChild(3, 0)).getName()));
    }
}
