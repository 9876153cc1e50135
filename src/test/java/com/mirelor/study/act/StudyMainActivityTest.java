package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.route;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.study.bean.ArticalType;
import com.mirelor.study.bean.ArticleReadRecordBean;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.simp.SortColumnActivity;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.study.db.ArticleReadRecordManager;
import app.study.db.RecommandManager;
import app.util.CacheManager;
import app.util.CommonUtils;
import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class StudyMainActivityTest {

    @Test
    public void tabsPutTheFixedRecommendTabFirstThenTheSavedOrderAndTheChosenColumnIsShown() {
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.writeCacheString("[{\"id\":\"1\",\"name\":\"A\",\"order\":\"1\"},{\"id\":\"2\",\"name\":\"B\",\"order\":\"2\"},{\"id\":\"3\",\"name\":\"C\",\"order\":\"3\"},{\"id\":\"4\",\"name\":\"D\",\"order\":\"4\"}]", CacheType.StudyIndicatorTag);
        cache.writeCacheString("[{\"id\":\"2\",\"name\":\"B\",\"order\":\"2\"}]", CacheType.StudyIndicatorTag_Unselected);
        cache.writeCacheString("[{\"id\":\"3\",\"name\":\"C\",\"order\":\"3\"},{\"id\":\"9\",\"name\":\"X\",\"order\":\"9\"},{\"id\":\"1\",\"name\":\"A\",\"order\":\"1\"}]", CacheType.StudyIndicatorTag_Selected);

        StudyMainActivity main = route(23020, null);
        ViewPager pager = main.findViewById(R.id.pager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.append(pager.getAdapter().getPageTitle(i)).append(' ');
        assertEquals(main.getString(R.string.study_header_recommand) + " C A D", titles.toString().trim());

        main.findViewById(R.id.sort_icon).performClick();
        Intent sort = ContentRoutes.next(main);
        assertEquals(SortColumnActivity.class.getName(), sort.getComponent().getClassName());
        shadowOf(main).receiveResult(sort, Activity.RESULT_OK, new Intent().putExtra("SELECT_ITEM", 2));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aColumnAfterTwoUnshownTagsListsItsOwnArticles() throws Exception {
        User user = ContentRoutes.signIn("columns");
        String hidden = RuntimeEnvironment.getApplication().getString(R.string.study_noor_tag);
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).writeCacheString("[{\"id\":\"1\",\"name\":\"A\",\"order\":\"1\"},"
                + "{\"id\":\"2\",\"name\":\"" + hidden + "\",\"order\":\"2\"},{\"id\":\"3\",\"name\":\"" + hidden + "\",\"order\":\"3\"},"
                + "{\"id\":\"4\",\"name\":\"B\",\"order\":\"4\"}]", CacheType.StudyIndicatorTag);
        ContentRoutes.post("article/save_tang", user, "list=[{\"id\":91,\"subject\":\"B栏目文章\",\"item_type\":\"article\",\"cat_id\":\"4\"}]");
        StudyMainActivity main = route(23020, null);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("B", pager.getAdapter().getPageTitle(2));

        pager.setCurrentItem(2);
        ContentRoutes.waitFor(() -> page(main, pager, 2) != null);
        ListView list = ((PullToRefreshListView) page(main, pager, 2).getView().findViewById(R.id.lv_list)).getRefreshableView();
        ContentRoutes.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("B栏目文章", ((RecommandBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getSubject());
    }

    /** The page the study pager shows at this position. */
    private static Fragment page(StudyMainActivity main, ViewPager pager, int position) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            Fragment page = f.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
            if (page != null && page.getView() != null) return page;
        }
        return null;
    }

    @Test
    public void recommendPageListsTheServersArticlesAndRecordsTheOneRead() throws Exception {
        User user = ContentRoutes.signIn("recommend");
        ContentRoutes.post("article/save_tang", user, "list=[{\"id\":81,\"subject\":\"推荐文章\",\"item_type\":\"article\"}]");
        StudyMainActivity main = route(23020, null);
        boolean paged = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) paged |= page instanceof IndicatorFragment;
        }
        assertTrue(paged);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_list)).getRefreshableView();
        ContentRoutes.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        CommonUtils.initLastClickTime();
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent article = ContentRoutes.next(main);
        assertEquals(StudyArticalDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("81", article.getStringExtra("did"));
        assertNotNull(ArticleReadRecordManager.getInstance(main).getBeanByDid("81", user.getSn()));
    }

    @Test
    public void recommendPageShowsAnArticleReadBeforeInTheReadColour() throws Exception {
        User user = ContentRoutes.signIn("rereader");
        ArticleReadRecordBean read = new ArticleReadRecordBean();
        read.setUid(user.getSn());
        read.setDid("85");
        read.setRecordTime(System.currentTimeMillis() / 1000);
        ArticleReadRecordManager.getInstance(RuntimeEnvironment.getApplication()).insertData(read);
        ContentRoutes.post("article/save_tang", user, "list=[{\"id\":85,\"subject\":\"读过的文章\",\"item_type\":\"article\"},"
                + "{\"id\":86,\"subject\":\"没读的文章\",\"item_type\":\"article\"}]");
        StudyMainActivity main = route(23020, null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_list)).getRefreshableView();
        ContentRoutes.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title);
            int colour = title.getText().toString().equals("读过的文章") ? R.color.black_666666 : R.color.black_333333;
            assertEquals(title.getText().toString(), main.getResources().getColor(colour), title.getCurrentTextColor());
        }
    }

    @Test
    public void aColumnArticleTheServerRecommendsStaysOneStoredRowInItsColumn() throws Exception {
        User user = ContentRoutes.signIn("columnreader");
        RecommandBean kept = RecommandBean.fromJSON(new JSONObject("{\"id\":82,\"subject\":\"栏目文章\",\"item_type\":\"article\"}"));
        kept.setIndicatorIndex(3);
        RecommandManager.getInstance(RuntimeEnvironment.getApplication()).insertData(kept, ArticalType.IndicatorType);
        ContentRoutes.post("article/save_tang", user, "list=[{\"id\":82,\"subject\":\"栏目文章\",\"item_type\":\"article\"}]");
        StudyMainActivity main = route(23020, null);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_list)).getRefreshableView();
        ContentRoutes.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        ArrayList<RecommandBean> rows = RecommandManager.getInstance(main).getBeansByAttr("did", "82");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isRecommand());
        assertEquals(3, rows.get(0).getIndicatorIndex());
    }
}
