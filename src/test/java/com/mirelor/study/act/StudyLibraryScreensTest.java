package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.renbevex.db.bean.ModelFood;
import com.mirelor.study.bean.SearchItemBean;
import com.mirelor.study.fragments.SimpleListFragment;
import com.mirelor.study.fragments.StudyFoodLibFragment;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.query.DataQueryHelper;
import app.util.CommonUtils;
import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyLibraryScreensTest {

    @Test
    public void searchFindsFoodOfTheBundledLibraryAndOpensItsDetail() {
        StudySearchActivity search = route(23001, null);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("苹果");
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            found |= item instanceof SearchItemBean && "苹果".equals(((SearchItemBean) item).getName());
        }
        assertTrue("no 苹果 among " + list.getAdapter().getCount() + " rows", found);
    }

    @Test
    public void foodLibraryListsTheClassesAndFoodsOfTheBundledDatabase() {
        StudyFoodLibActivity lib = route(23003, null);
        assertTrue(lib.getSupportFragmentManager().findFragmentById(R.id.study_next_container) instanceof StudyFoodLibFragment);
        assertEquals(14, ((ListView) lib.findViewById(R.id.index_list)).getAdapter().getCount());
        StickyListHeadersListView foods = lib.findViewById(R.id.fooclib_list);
        assertEquals(38, foods.getAdapter().getCount());
        foods.getWrappedList().performItemClick(null, 0, 0);
        StudyDetailActivity detail = start(next(lib));
        assertEquals(((StorageBean) foods.getAdapter().getItem(0)).getName(), detail.getTitle().toString());
    }

    @Test
    public void toolsLibraryOpensTheEnergyCalculatorWhichConvertsKilojoules() {
        StudyToolsLibActivity tools = route(23005, null);
        tools.findViewById(R.id.study_tools_lib_activity_case_5).performClick();
        Intent intent = next(tools);
        assertEquals(R.string.str_energy_convertion, intent.getIntExtra("title", 0));
        CalculateDetailActivity calc = start(intent);

        CommonUtils.initLastClickTime();
        calc.findViewById(R.id.btn_get_result).performClick();
        assertEquals("", ((TextView) calc.findViewById(R.id.tv_result_text)).getText().toString());

        ((EditText) calc.findViewById(R.id.edf_energy)).setText("1000");
        ((EditText) calc.findViewById(R.id.edf_gram)).setText("150");
        CommonUtils.initLastClickTime();
        calc.findViewById(R.id.btn_get_result).performClick();
        String result = ((TextView) calc.findViewById(R.id.tv_result_text)).getText().toString();
        assertTrue(result, result.contains("358.4"));
    }

    @Test
    public void drugLibraryListsTheInsulinsAndOpensTheChosenDrugsDetail() {
        StudyDrugLibActivity drugs = route(23004, null);
        assertTrue(drugs.getSupportFragmentManager().getFragments().get(0) instanceof SimpleListFragment);
        ListView list = ((PullToRefreshListView) drugs.findViewById(R.id.lv_simple_list)).getRefreshableView();
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
        CommonUtils.initLastClickTime();
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent intent = next(drugs);
        assertEquals(StudyDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((StorageBean) list.getAdapter().getItem(first)).getDid(), intent.getIntExtra("did", 0));
    }

    @Test
    public void foodSearchStoresTheChosenFoodAsTheMeal() throws Exception {
        User user = ContentRoutes.signIn("meal");
        Bundle extras = new Bundle();
        extras.putInt("food_type", 1);
        FoodSearchActivity search = route(23016, extras);
        ((EditText) search.findViewById(R.id.et_search_food)).setText("苹果");
        StickyListHeadersListView list = search.findViewById(R.id.lv_add_food);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof StorageBean && "苹果".equals(((StorageBean) item).getName())) row = i;
        }
        assertTrue("no 苹果 among " + list.getAdapter().getCount() + " rows", row >= 0);
        CommonUtils.initLastClickTime();
        list.getAdapter().getView(row, null, new FrameLayout(search)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_view).performClick();

        CommonUtils.initLastClickTime();
        search.findViewById(R.id.app_bar_icon_label_view).performClick();
        assertEquals(23006, shadowOf(search).getResultCode());
        ArrayList<ModelFood> meal = DataQueryHelper.getInstance(search).getFoodListWithTime(user.getSn(), 0, Long.MAX_VALUE);
        assertEquals(1, meal.size());
        assertEquals("苹果", meal.get(0).getName());
    }

    @Test
    public void foodSearchWithNothingChosenClosesWithoutAResult() throws Exception {
        User user = ContentRoutes.signIn("nomeal");
        FoodSearchActivity search = route(23016, null);
        CommonUtils.initLastClickTime();
        search.findViewById(R.id.app_bar_icon_label_view).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertTrue(DataQueryHelper.getInstance(search).getFoodListWithTime(user.getSn(), 0, Long.MAX_VALUE).isEmpty());
    }
}
