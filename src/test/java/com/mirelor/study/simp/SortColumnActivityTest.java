package com.mirelor.study.simp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.study.bean.SortTagBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.CacheManager;
import app.util.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class SortColumnActivityTest {

    private static void click(RecyclerView recycler, int position) {
        CommonUtils.initLastClickTime();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String names(String json) {
        StringBuilder sb = new StringBuilder();
        for (SortTagBean bean : SortTagBean.fromJSONArray(json)) sb.append(bean.getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void editingMovesTagsButKeepsTheFixedFirstTagAndSavesTheOrder() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.writeCacheString("[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"2\",\"name\":\"B\"},{\"id\":\"3\",\"name\":\"C\"},{\"id\":\"4\",\"name\":\"D\"}]", CacheType.StudyIndicatorTag);
        cache.writeCacheString("[{\"id\":\"2\",\"name\":\"B\"}]", CacheType.StudyIndicatorTag_Unselected);
        cache.writeCacheString("[{\"id\":\"3\",\"name\":\"C\"},{\"id\":\"9\",\"name\":\"X\"},{\"id\":\"1\",\"name\":\"A\"}]", CacheType.StudyIndicatorTag_Selected);

        Activity activity = Robolectric.buildActivity(SortColumnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortColumnActivity.class)).setup().get();
        RecyclerView selected = activity.findViewById(R.id.edit_column_recycler);
        RecyclerView unselected = activity.findViewById(R.id.unselected_column_recycler);
        // saved order first, vanished X dropped, the rest appended, the fixed tag in front
        assertEquals(4, selected.getAdapter().getItemCount());
        assertEquals(1, unselected.getAdapter().getItemCount());

        CommonUtils.initLastClickTime();
        activity.findViewById(R.id.edit_column_layout).performClick();
        click(selected, 0);                 // the fixed tag stays
        click(selected, 1);                 // C goes to the front of the unselected list
        click(unselected, 1);               // B comes back at the end
        CommonUtils.initLastClickTime();
        activity.findViewById(R.id.edit_column_layout).performClick();

        assertEquals("A D B", names(cache.readCacheString(CacheType.StudyIndicatorTag_Selected)));
        assertEquals("C", names(cache.readCacheString(CacheType.StudyIndicatorTag_Unselected)));
    }

    @Test
    public void aTapOutsideEditModeReturnsTheChosenColumn() {
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).writeCacheString(
                "[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"2\",\"name\":\"B\"}]", CacheType.StudyIndicatorTag);
        Activity activity = Robolectric.buildActivity(SortColumnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SortColumnActivity.class)).setup().get();
        click(activity.findViewById(R.id.edit_column_recycler), 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("SELECT_ITEM", -1));
    }
}
