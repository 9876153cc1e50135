package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.study.bean.SearchItemBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class StudyLibraryScreensTest {

    @Test
    public void searchFindsFoodOfTheBundledLibraryAndOpensItsDetail() {
        Activity search = route(23001, null);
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
        Activity lib = route(23003, null);
        assertEquals(14, ((ListView) lib.findViewById(R.id.index_list)).getAdapter().getCount());
        assertEquals(38, ((StickyListHeadersListView) lib.findViewById(R.id.fooclib_list)).getAdapter().getCount());
    }

    @Test
    public void toolsLibraryOpensTheEnergyCalculatorWhichConvertsKilojoules() {
        Activity tools = route(23005, null);
        tools.findViewById(R.id.study_tools_lib_activity_case_5).performClick();
        Intent intent = next(tools);
        assertEquals(R.string.str_energy_convertion, intent.getIntExtra("title", 0));
        Activity calc = start(intent);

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
}
