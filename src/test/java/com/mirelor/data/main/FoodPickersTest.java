package com.mirelor.data.main;

import static org.junit.Assert.assertEquals;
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

import com.mirelor.R;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.FoodSearchActivity;
import com.mirelor.study.act.TabHostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

/** The food, sport and drug pickers list the library's rows (assets/data.db storage_table) and search them. */
@RunWith(RobolectricTestRunner.class)
public class FoodPickersTest {

    @Test
    public void mealPickerListsStapleFoodsAndItsSearchFindsThemOrOffersACustomFood() {
        TodayFoodListActivity today = ContentRoutes.route(5014, null);
        today.findViewById(R.id.add_breakfast_btn).performClick();
        SelectFoodActivity select = ContentRoutes.start(ContentRoutes.next(today));
        ListView foods = select.findViewById(2131296792);
        assertTrue(names(foods.getAdapter()).containsAll(List.of("米饭", "燕麦片", "全麦面包", "红薯", "玉米")));

        ViewGroup fragmentRoot = (ViewGroup) select.getSupportFragmentManager().getFragments().get(0).getView();
        for (int i = 0; i < fragmentRoot.getChildCount(); i++) {
            if (fragmentRoot.getChildAt(i).getId() == 2131299181) {
                fragmentRoot.getChildAt(i).performClick();
            }
        }
        Intent searchIntent = ContentRoutes.next(select);
        assertEquals(SearchFoodActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchFoodActivity search = ContentRoutes.start(searchIntent);
        ((EditText) search.findViewById(R.id.activity_search_edit)).setText("麦");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = search.findViewById(R.id.search_lib_result_list);
        assertEquals(List.of("燕麦片", "全麦面包"), names(results.getAdapter()));

        search.findViewById(R.id.activity_search_tab_custom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment custom = search.getSupportFragmentManager().findFragmentByTag("search_custom");
        assertTrue(custom instanceof SearchCustomDefaultFragment);
        custom.getView().findViewById(R.id.fragment_search_result_empty_btn_add_custom).performClick();
        Intent add = ContentRoutes.next(search);
        assertEquals(CustomStorageActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("麦", add.getStringExtra("search_key"));
    }

    @Test
    public void drugPickerOpensOnOralDrugs() {
        TabHostActivity picker = openTabHost("from_add_drug");
        FragmentTabHost tabs = picker.findViewById(R.id.tabhost);
        Fragment oral = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(oral instanceof SportDrugFragment);
        assertEquals(List.of("二甲双胍片", "阿卡波糖片", "格列美脲片", "西格列汀片", "达格列净片"),
                names(find(oral.getView(), ListView.class).getAdapter()));
    }

    @Test
    public void foodPickerListsTheFamiliarFoods() {
        TabHostActivity picker = openTabHost("from_add_food");
        FragmentTabHost tabs = picker.findViewById(R.id.tabhost);
        Fragment familiar = picker.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(familiar instanceof FamiliarFoodFragment);
        List<String> shown = new ArrayList<>();
        for (ListView list : findAll(familiar.getView(), ListView.class, new ArrayList<>())) {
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
        for (ListView list : findAll(search.getWindow().getDecorView(), ListView.class, new ArrayList<>())) {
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

    private static <T extends View> T find(View view, Class<T> type) {
        List<T> all = findAll(view, type, new ArrayList<>());
        return all.isEmpty() ? null : all.get(0);
    }

    private static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
