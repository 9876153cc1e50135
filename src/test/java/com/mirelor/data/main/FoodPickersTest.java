package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.FromType;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.main.FoodIntake;
import com.mirelor.study.act.FoodSearchActivity;
import com.mirelor.study.act.TabHostActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.query.DataQueryHelper;
import app.data.query.StorageDao;
import testsupport.ContentRoutes;
import testsupport.Views;

/** The food, sport and drug pickers list the library's rows (assets/data.db storage_table) and search them. */
@RunWith(RobolectricTestRunner.class)
public class FoodPickersTest {

    @Test
    public void foodPickedOnTheSearchScreenComesBackToTheMealPicker() {
        SelectFoodActivity select = openMealPicker();
        ListView foods = select.findViewById(R.id.content_list_view);
        assertTrue(names(foods.getAdapter()).containsAll(List.of("米饭", "燕麦片", "全麦面包", "红薯", "玉米")));
        Intent searchIntent = openSearch(select);
        SearchFoodActivity search = ContentRoutes.start(searchIntent);
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("麦");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = search.findViewById(R.id.search_lib_result_list);
        assertEquals(List.of("燕麦片", "全麦面包"), names(results.getAdapter()));

        results.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();
        TextView picked = search.findViewById(R.id.tv_selected_calories);
        assertTrue(picked.getText().toString(), picked.getText().toString().matches("已选[1-9][0-9]*千卡"));
        search.findViewById(R.id.tv_search_food_confirm).performClick();
        assertTrue(search.isFinishing());
        shadowOf(select).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals(picked.getText().toString(), ((TextView) select.findViewById(R.id.select_food_calories_detail)).getText().toString());
    }

    @Test
    public void foodPickedForBreakfastShowsItsAmountOnTheIntakePage() {
        SelectFoodActivity select = openMealPicker();
        ListView foods = select.findViewById(R.id.content_list_view);
        foods.performItemClick(null, names(foods.getAdapter()).indexOf("米饭"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();
        StorageBean rice = ((SelectFoodFragment) select.getSupportFragmentManager().getFragments().get(0)).getSelectStorageBeans().get(0);
        select.findViewById(R.id.menu_save_text).performClick();
        FoodIntake intake = Robolectric.buildActivity(FoodIntake.class).setup().get();
        ListView meals = intake.findViewById(R.id.day_intake_food_list);
        assertEquals("米饭" + Float.parseFloat(rice.getValue()) + rice.getUnit(), ((List<?>) meals.getAdapter().getItem(1)).get(0));
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void searchScreenOffersACustomFoodWhenTheUserHasNone() {
        SearchFoodActivity search = ContentRoutes.start(openSearch(openMealPicker()));
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("麦");
        search.findViewById(R.id.activity_search_tab_custom).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Fragment custom = search.getSupportFragmentManager().findFragmentByTag("search_custom");
        assertTrue(custom instanceof SearchCustomDefaultFragment);
        View decor = search.getWindow().getDecorView();
        View empty = custom.getView().findViewById(R.id.fragment_search_result_empty);
        assertNotNull(Views.first(empty, TextView.class, Views.reads("暂无自定义食物")));
        TextView add = Views.first(empty, TextView.class, Views.reads("添加自定义食物"));
        assertTrue(add.getHeight() >= 48 * search.getResources().getDisplayMetrics().density);
        assertTrue(Views.onWindow(decor, add));
        Views.tap(decor, add);
        Intent next = ContentRoutes.next(search);
        assertEquals(CustomStorageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("麦", next.getStringExtra("search_key"));
    }

    /** The search results end, after a scroll, in a row that reads 添加自定义食物, a finger's height; a touch turns to the custom foods. */
    @Test
    public void searchResultsEndInARowThatAddsACustomFood() {
        SearchFoodActivity search = ContentRoutes.start(openSearch(openMealPicker()));
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("麦");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView results = search.findViewById(R.id.search_lib_result_list);
        results.setSelection(results.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = search.getWindow().getDecorView();
        View footer = decor.findViewById(R.id.foodfat_lib_add_custom);
        assertNotNull(Views.first(footer, TextView.class, Views.reads("添加自定义食物")));
        assertTrue(footer.getHeight() >= 48 * search.getResources().getDisplayMetrics().density);
        assertTrue(Views.onWindow(decor, footer));
        Views.tap(decor, footer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.getSupportFragmentManager().findFragmentByTag("search_custom").isVisible());
    }

    private static SelectFoodActivity openMealPicker() {
        TodayFoodListActivity today = ContentRoutes.route(5014, null);
        today.findViewById(R.id.add_breakfast_btn).performClick();
        return ContentRoutes.start(ContentRoutes.next(today));
    }

    /** Taps the meal picker's search bar (the fragment's own, not the rows' copies of its id); returns the search intent (23022). */
    private static Intent openSearch(SelectFoodActivity select) {
        ViewGroup fragmentRoot = (ViewGroup) select.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < fragmentRoot.getChildCount(); i++) {
            if (fragmentRoot.getChildAt(i).getId() == R.id.search_layout_2) {
                fragmentRoot.getChildAt(i).performClick();
            }
        }
        Intent searchIntent = ContentRoutes.next(select);
        assertEquals(SearchFoodActivity.class.getName(), searchIntent.getComponent().getClassName());
        return searchIntent;
    }

    @Test
    public void drugPickerOpensOnOralDrugsAndOffersTheDrugsTakenBefore() {
        AppContext app = ContentRoutes.app();
        ModelData data = new ModelData();
        data.setUid(app.getActiveUser().getSn());
        data.setValue(6.0f);
        data.setDataTime(System.currentTimeMillis() - 60000L);
        ModelDrug drug = new ModelDrug();
        drug.setName("二甲双胍片");
        drug.setCount(2);
        drug.setDrugType(DrugType.Hypoglycemic);
        drug.setFromType(FromType.Default);
        data.getDrugList().add(drug);
        assertTrue(DataQueryHelper.getInstance(app).insertData(data, true) > 0);

        TabHostActivity picker = openTabHost("from_add_drug");
        FragmentTabHost tabs = picker.findViewById(R.id.tabhost);
        Fragment oral = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(oral instanceof SportDrugFragment);
        assertEquals(List.of("二甲双胍片", "阿卡波糖片", "格列美脲片", "西格列汀片", "达格列净片"),
                names(Views.first(oral.getView(), ListView.class, View::isShown).getAdapter()));

        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment history = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(history instanceof DrugRecordFragment);
        ListView taken = history.getView().findViewById(R.id.drug_record_listview);
        assertEquals(1, taken.getAdapter().getCount());
        assertEquals(View.GONE, history.getView().findViewById(R.id.no_record_layout).getVisibility());
    }

    /** A sport and a uric-acid drug saved on the custom form (opened from the picker's last row) show in their pickers. */
    @Test
    public void customSportAndUaDrugSavedOnTheFormShowInTheirPickers() {
        for (String from : List.of("from_add_sport", "from_add_ua")) {
            TabHostActivity picker = openTabHost(from);
            ListView list = shownList(picker);
            list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
            CustomStorageActivity form = ContentRoutes.start(ContentRoutes.next(picker));
            ((EditText) form.findViewById(R.id.foodNameEdit)).setText("我的" + from);
            ((EditText) form.findViewById(R.id.valueEdit)).setText("3");
            form.findViewById(R.id.saveButton).performClick();
            assertTrue(from, names(shownList(openTabHost(from)).getAdapter()).contains("我的" + from));
        }
    }

    @Test
    public void oralDrugReadFromStorageIsTypedAsOral() {
        AppContext app = ContentRoutes.app();
        ModelDrug drug = new ModelDrug();
        drug.storageParseModelDrug(app, StorageDao.getInstance(app).queryStorageBeanBySName("二甲双胍片", 3));
        assertEquals(DrugType.Hypoglycemic, drug.getDrugType());
    }

    private static ListView shownList(TabHostActivity picker) {
        FragmentTabHost tabs = picker.findViewById(R.id.tabhost);
        Fragment shown = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        return Views.first(shown.getView(), ListView.class, View::isShown);
    }

    @Test
    public void foodPickerListsTheFamiliarFoods() {
        TabHostActivity picker = openTabHost("from_add_food");
        FragmentTabHost tabs = picker.findViewById(R.id.tabhost);
        Fragment familiar = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(familiar instanceof FamiliarFoodFragment);
        List<String> shown = new ArrayList<>();
        for (ListView list : Views.all(familiar.getView(), ListView.class, View::isShown)) {
            shown.addAll(names(list.getAdapter()));
        }
        assertTrue(shown.toString(), shown.containsAll(List.of("米饭", "玉米")));
    }

    @Test
    public void foodSearchFindsLibraryFoodsByName() {
        Bundle extras = new Bundle();
        extras.putString("from", "from_add_food");
        FoodSearchActivity search = ContentRoutes.route(23016, extras);
        ((EditText) search.findViewById(R.id.et_search_food)).setText("薯");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (ListView list : Views.all(search.getWindow().getDecorView(), ListView.class, View::isShown)) {
            shown.addAll(names(list.getAdapter()));
        }
        assertEquals(List.of("红薯"), shown);
    }

    private static TabHostActivity openTabHost(String from) {
        Bundle extras = new Bundle();
        extras.putString("from", from);
        return ContentRoutes.route(23006, extras);
    }

    /** Names of the library rows an adapter holds (headers, footers and other rows left out). */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof StorageBean) {
                names.add(((StorageBean) adapter.getItem(i)).getName());
            }
        }
        return names;
    }
}
