package com.mirelor.renbevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.renbevex.db.FoodRecommendDao;
import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.renbevex.db.bean.RecommendFoodType;
import com.mirelor.renbevex.db.bean.RecommendSport;
import com.mirelor.renbevex.main.Views.FoodRecipesView;

import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.renbevex.db.bean.ModelSport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import app.data.query.DataQueryHelper;
import testsupport.ContentRoutes;

import app.database.UserDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Intake, consumption (and its month), the recommendations and the food exchange, started by their classes with the extras the app uses. */
@RunWith(RobolectricTestRunner.class)
public class DietScreensTest {

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void intakeOpensItsHelpAndTheMonthOfIntake() {
        // a bowl of rice of 300 kcal eaten today
        ModelFood rice = new ModelFood();
        rice.setName("米饭");
        rice.setCaloric(300);
        rice.setValue(1);
        rice.setUnit("碗");
        ModelData meal = new ModelData();
        meal.setUid(((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn());
        meal.setDataTime(System.currentTimeMillis());
        meal.setFoodList(new ArrayList<>(Collections.singletonList(rice)));
        DataQueryHelper.getInstance(RuntimeEnvironment.getApplication()).insertData(meal, false);
        FoodIntake activity = Robolectric.buildActivity(FoodIntake.class).setup().get();
        TextView already = activity.findViewById(R.id.food_today_already_intake);
        assertTrue(already.getText().toString(), already.getText().toString().contains("300"));
        // the meal list shows the rice, added without a glucose reading, with its amount and calories
        ListView meals = activity.findViewById(R.id.day_intake_food_list);
        assertEquals(Arrays.asList("米饭1.0碗", "300"), meals.getAdapter().getItem(1));
        activity.iconsRightLayout.getChildAt(0).performClick();
        Robolectric.buildActivity(FoodIntakeCalculate.class, next(activity, FoodIntakeCalculate.class)).setup();
        activity.findViewById(R.id.food_intake_show_all).performClick();
        Intent month = next(activity, RenbeVexMonth.class);
        assertTrue(month.getBooleanExtra("isFoodMonth", false));
        Activity monthView = Robolectric.buildActivity(RenbeVexMonth.class, month).setup().get();
        assertEquals(activity.getString(R.string.calorie_intake), monthView.getTitle().toString());
    }

    @Test
    public void intakeDropsTheMealRowWhenTheMealIsDeletedAndThePageResumes() {
        ModelFood rice = new ModelFood();
        rice.setName("米饭");
        rice.setCaloric(300);
        ModelData meal = new ModelData();
        meal.setUid(((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn());
        meal.setDataTime(System.currentTimeMillis());
        meal.setFoodList(new ArrayList<>(Collections.singletonList(rice)));
        DataQueryHelper helper = DataQueryHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.insertData(meal, false);
        ActivityController<FoodIntake> controller = Robolectric.buildActivity(FoodIntake.class).setup();
        ListView meals = controller.get().findViewById(R.id.day_intake_food_list);
        assertEquals(2, meals.getCount());
        helper.deleteData(meal, false);
        controller.pause().resume();
        // only the header is left
        assertEquals(1, meals.getCount());
    }

    @Test
    public void consumptionCountsTheWalkAndOpensItsHelp() {
        // a run of 100 kcal recorded today
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        ModelSport run = new ModelSport();
        run.setName("跑步");
        run.setCaloric(100);
        ModelData data = new ModelData();
        data.setUid(sn);
        data.setDataTime(System.currentTimeMillis());
        data.setSportList(new ArrayList<>(Collections.singletonList(run)));
        DataQueryHelper.getInstance(RuntimeEnvironment.getApplication()).insertData(data, false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportConsume.class).putExtra("walk_calorie", 40f);
        SportConsume activity = Robolectric.buildActivity(SportConsume.class, intent).setup().get();
        TextView already = activity.findViewById(R.id.sport_today_alredy_consume);
        assertTrue(already.getText().toString(), already.getText().toString().contains("140"));
        activity.iconsRightLayout.getChildAt(0).performClick();
        Robolectric.buildActivity(SportConsumeCalculate.class, next(activity, SportConsumeCalculate.class)).setup();
        activity.findViewById(R.id.sport_consume_show_all).performClick();
        Intent month = next(activity, RenbeVexMonth.class);
        assertTrue(!month.getBooleanExtra("isFoodMonth", true));
        // the month of consumption has today's run on today's date
        RenbeVexMonth monthView = Robolectric.buildActivity(RenbeVexMonth.class, month).setup().get();
        GridView days = monthView.findViewById(R.id.food_month_gridview_id);
        ContentRoutes.waitFor(() -> days.getVisibility() == View.VISIBLE);
        Map<?, ?> today = (Map<?, ?>) days.getAdapter().getItem(0);
        assertEquals(100, today.get(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void recommendedFoodCanBeExchangedForAnotherOfItsKind() {
        FoodRecommendDao dao = FoodRecommendDao.getInstance(RuntimeEnvironment.getApplication());
        dao.RemarkRecommendFood(1800);
        FoodRecommend activity = Robolectric.buildActivity(FoodRecommend.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.food_recommond_listview_id);
        assertEquals(3, activity.breakfastList.size());
        assertTrue(ReflectionHelpers.<TextView>getField(activity, "footerText").getText().length() > 0);

        int oldId = activity.breakfastList.get(1).get(0).getId();
        assertTrue(list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0));
        Intent exchange = next(activity, FoodExchange.class);
        assertEquals(oldId, (int) exchange.getIntegerArrayListExtra("ids").get(0));
        FoodExchange screen = Robolectric.buildActivity(FoodExchange.class, exchange).setup().get();
        ListView foods = screen.findViewById(R.id.food_exchange_listview);
        FoodItem other = (FoodItem) foods.getAdapter().getItem(1);
        foods.performItemClick(null, 1, 1);
        screen.onBackClick();
        ArrayList<FoodItem> row = dao.getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend).get(1);
        assertEquals(other.getId(), row.get(0).getId());
    }

    @Test
    public void sportRecommendationDefaultsToTheFourthSportAndFollowsAPick() {
        // an active person (sport level 3) with a health profile, so that a day's sport is due
        UserInfo info = new UserInfo();
        info.setSn(((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn());
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setSport(3);
        UserDbManager.getInstance(RuntimeEnvironment.getApplication()).addUserInfo(info);
        SportRecommend activity = Robolectric.buildActivity(SportRecommend.class).setup().get();
        FoodRecommendDao dao = FoodRecommendDao.getInstance(activity);
        assertEquals(4, dao.getMarkedSport().getNumber());
        TextView name = ReflectionHelpers.getField(activity, "nameView");
        assertEquals(dao.getMarkedSport().getName(), name.getText().toString());
        ListView more = activity.findViewById(R.id.recommend_food_more_sport);
        int last = more.getAdapter().getCount() - 1;
        RecommendSport picked = (RecommendSport) more.getAdapter().getItem(last);
        more.performItemClick(more.getAdapter().getView(last, null, more), last, last);
        assertEquals(picked.getNumber(), dao.getMarkedSport().getNumber());
    }

    @Test
    public void dietHomeShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(RenbeVexMainActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().findViewById(android.R.id.content) != null);
    }

    @Test
    public void dietHomeRecipeCardShowsItsLayoutImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new FoodRecipesView(activity).findViewById(R.id.facade_food_image_id);
        assertEquals(R.drawable.recipes_home_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
