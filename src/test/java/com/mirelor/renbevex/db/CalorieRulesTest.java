package com.mirelor.renbevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.mirelor.renbevex.db.bean.FoodItem;
import com.mirelor.renbevex.db.bean.RecommendFoodType;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.renbevex.RenbeVexModule;

/** The calorie rules on the app's own tables: step calories per day, the recommended meals and their calories. */
@RunWith(RobolectricTestRunner.class)
public class CalorieRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void step(String uid, long seconds, int caloric, int deleted) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("modifyTime", seconds);
        values.put("caloric", caloric);
        values.put("step", caloric * 25);
        values.put("deleted", deleted);
        context.getContentResolver().insert(RenbeVexModule.STEP_DAY_URI, values);
    }

    @Test
    public void stepCaloriesCountTheUsersLiveDaysInsideTheRangeOnly() {
        long day = 1_700_006_400L;
        step("u1", day, 40, 0);
        step("u1", day + 86_400, 60, 0);
        step("u1", day + 2 * 86_400, 500, 0);
        step("u1", day + 86_400, 7, 1);
        step("u2", day, 300, 0);
        CalorieDao dao = CalorieDao.getInstance(context);
        assertEquals(100f, dao.getStepCalorie("u1", day * 1000, (day + 2 * 86_400) * 1000), 0.001f);
        assertEquals(0f, dao.getStepCalorie("u3", day * 1000, (day + 2 * 86_400) * 1000), 0.001f);
    }

    @Test
    public void valueSpansColourOnlyTheirPart() {
        CalorieDao dao = CalorieDao.getInstance(context);
        SpannableString text = dao.getTextString("摄入 1200千卡", 3, 0xFF00FF00);
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(3, text.getSpanStart(spans[0]));
        assertEquals(0, dao.getTextString("摄入", 5, 0xFF00FF00).getSpans(0, 2, ForegroundColorSpan.class).length);
        SpannableString value = dao.getCalorieSpannable("350千卡", "350");
        assertEquals(3, value.getSpanEnd(value.getSpans(0, value.length(), ForegroundColorSpan.class)[0]));
    }

    @Test
    public void recommendedMealsTakeOneFoodARowTwoVegetablesAndMainFoodsWithinTheTarget() {
        FoodRecommendDao dao = FoodRecommendDao.getInstance(context);
        dao.RemarkRecommendFood(1200);
        ArrayList<ArrayList<FoodItem>> breakfast = dao.getMarkMealList(RecommendFoodType.values()[0]);
        ArrayList<ArrayList<FoodItem>> lunch = dao.getMarkMealList(RecommendFoodType.values()[1]);
        assertEquals(3, breakfast.size());
        assertEquals(4, lunch.size());
        assertEquals(2, lunch.get(1).size());
        assertTrue(breakfast.get(0).get(0).getMin_calorie() <= 1200);
        assertTrue(lunch.get(2).get(0).getMin_calorie() <= 1200);
        assertEquals(1, lunch.get(0).get(0).getType());
        assertEquals(4, lunch.get(2).get(0).getType());
        float all = dao.getRecommendFoodCalorie(1);
        assertEquals(all, dao.getRecommendFoodCalorie(2) + dao.getRecommendFoodCalorie(3) + dao.getRecommendFoodCalorie(4), 0.01f);
        assertTrue(all > 0);

        ArrayList<FoodItem> oldRice = breakfast.get(0);
        ArrayList<FoodItem> others = dao.queryFoodsByType(1);
        ArrayList<FoodItem> chosen = new ArrayList<>();
        chosen.add(others.get(0));
        dao.updateGreenFood(oldRice, chosen);
        ArrayList<FoodItem> row = dao.getMarkMealList(RecommendFoodType.values()[0]).get(0);
        assertEquals(1, row.size());
        assertEquals(others.get(0).getId(), row.get(0).getId());
    }
}
