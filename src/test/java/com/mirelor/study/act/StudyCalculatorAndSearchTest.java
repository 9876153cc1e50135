package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.start;
import static testsupport.ContentRoutes.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.fragments.FoodLibSearchFragment;
import com.mirelor.user.db.bean.User;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.CacheManager;
import app.util.CommonUtils;
import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class StudyCalculatorAndSearchTest {

    @Test
    public void bmiCalculatorShowsTheBmiOfHeightAndWeight() {
        Bundle extras = new Bundle();
        extras.putInt("title", R.string.str_bmi);
        CalculateDetailActivity calc = route(23008, extras);
        ((ImageWithText) calc.findViewById(R.id.v_height)).setRightText("170cm");
        ((ImageWithText) calc.findViewById(R.id.v_weight)).setRightText("70kg");
        CommonUtils.initLastClickTime();
        calc.findViewById(R.id.btn_get_result).performClick();
        String result = ((TextView) calc.findViewById(R.id.tv_result_text)).getText().toString();
        assertTrue(result, result.contains("24.2"));
    }

    @Test
    public void energyNeedOfAWomanTakesTheFemaleHeightCoefficient() {
        Bundle extras = new Bundle();
        extras.putInt("title", R.string.str_kcal);
        CalculateDetailActivity calc = route(23008, extras);
        ((ImageWithText) calc.findViewById(R.id.v_gender)).setRightText("女");
        ((ImageWithText) calc.findViewById(R.id.v_height)).setRightText("160cm");
        ((ImageWithText) calc.findViewById(R.id.v_weight)).setRightText("60kg");
        ((ImageWithText) calc.findViewById(R.id.v_age)).setRightText("30");
        CommonUtils.initLastClickTime();
        calc.findViewById(R.id.btn_get_result).performClick();
        String result = ((TextView) calc.findViewById(R.id.tv_result_text)).getText().toString();
        // 655 + 9.6 * 60 + 1.8 * 160 - 4.7 * 30
        assertTrue(result, result.contains("1378"));
    }

    @Test
    public void bmiCalculatorRowsReadTheirTitles() {
        Bundle extras = new Bundle();
        extras.putInt("title", R.string.str_bmi);
        CalculateDetailActivity calc = route(23008, extras);
        assertNotNull(Views.first(calc.findViewById(R.id.v_height), TextView.class, Views.reads("身高")));
        assertNotNull(Views.first(calc.findViewById(R.id.v_weight), TextView.class, Views.reads("体重")));
    }

    @Test
    public void aFoodFoundOnTheNetworkOpensItsDetailsWithItsCaloriesAndUnit() throws Exception {
        User user = ContentRoutes.signIn("foodnet");
        ContentRoutes.post("data/save_food", user, "did=9&name=网络苹果&unit=100g&calories=52&star_num=3");
        FoodLibSearchActivity search = route(23017, null);
        ((EditText) search.findViewById(R.id.act_foodlibsearch_searchEdit)).setText("网络苹果");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = search.findViewById(R.id.fragment_research_familiarfoodList);
        waitFor(() -> Views.first(list, TextView.class, Views.reads("网络苹果")) != null);
        CommonUtils.initLastClickTime();
        Views.tap(search.getWindow().getDecorView(), Views.first(list, TextView.class, Views.reads("网络苹果")));
        Intent detail = next(search);
        assertEquals(StudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("is_net_food", false));
        assertEquals("网络苹果", ((StorageBean) detail.getParcelableExtra("data")).getName());
        assertTrue(detail.getStringExtra("food_detail_url").endsWith("/9"));
        StudyDetailActivity page = Robolectric.buildActivity(StudyDetailActivity.class, detail).setup().get();
        assertEquals("网络苹果", page.getTitle().toString());
        String calories = page.getString(R.string.search_food_calorie, "52");
        TextView info = Views.first(page.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().contains(calories));
        assertTrue(Views.onWindow(page.getWindow().getDecorView(), info));
        assertTrue(info.getText().toString().contains("100g"));
    }

    @Test
    public void foodLibrarySearchListsTheFoodsTheServerFinds() throws Exception {
        User user = ContentRoutes.signIn("foodsearch");
        ContentRoutes.post("data/save_food", user, "did=7&name=苹果&unit=100g&calories=52&star_num=3");
        FoodLibSearchActivity search = route(23017, null);
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("content_fragment") instanceof FoodLibSearchFragment);
        ((EditText) search.findViewById(R.id.act_foodlibsearch_searchEdit)).setText("苹果");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View list = search.findViewById(R.id.fragment_research_familiarfoodList);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void guideListsTheCachedCatalogAndOpensTheChosenPath() throws Exception {
        // The back end serves the catalog to everyone (a request without a token); the screen shows the cached copy first.
        ContentRoutes.post("article/save_catalog", null, "id=5&catalog_name=Diet");
        CacheManager.getInstance(ContentRoutes.app()).writeCacheString(
                "[{\"id\":5,\"catalog_name\":\"Diet\"}]", CacheType.StudyGuideCatagory);
        StudyGuideActivity guide = route(23013, null);
        ListView list = guide.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 5);
        Intent intent = next(guide);
        assertEquals(StudyGuidePathActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("catalog_id"));
        assertEquals("Diet", intent.getStringExtra("title"));
        start(intent);
    }
}
