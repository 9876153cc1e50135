package com.mirelor.study.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mirelor.study.act.StudyFoodLibActivity;

import com.mirelor.main.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

import com.mirelor.R;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentMainTest {

    private static FragmentActivity host(Fragment fragment) {
        ContentRoutes.resetRouters();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void studyTabShowsTheGuideCatalogOfTheServer() throws Exception {
        ContentRoutes.post("article/set_catalog", null, "id=1&catalog_nickname=饮食指南");
        ContentRoutes.post("article/add_config", null, "title=控糖工具");
        Fragment study = new StudyFragmentMain();
        host(study);
        android.support.v7.widget.RecyclerView guide = study.getView().findViewById(R.id.guide_recycler);
        ContentRoutes.waitFor(() -> guide.getAdapter() != null);
        assertEquals(1, guide.getAdapter().getItemCount());
        android.support.v7.widget.RecyclerView.ViewHolder row = guide.getAdapter().createViewHolder(guide, 0);
        guide.getAdapter().bindViewHolder(row, 0);
        assertEquals("饮食指南", ((android.widget.TextView) row.itemView.findViewById(R.id.title_view_3)).getText().toString());
    }

    @Test
    public void studyTabOpensWhenTheServerHasNoConfigRows() throws Exception {
        // the config rows are served to everyone: drop those that other tests stored
        org.json.JSONArray rows = ContentRoutes.post("article/get_config_list", null, "").getJSONObject("d").getJSONArray("list");
        for (int i = 0; i < rows.length(); i++) {
            ContentRoutes.post("article/del_config", null, "id=" + rows.getJSONObject(i).get("id"));
        }
        Fragment study = new StudyFragmentMain();
        host(study);
        android.support.v7.widget.RecyclerView config = study.getView().findViewById(R.id.config_recycler);
        ContentRoutes.waitFor(() -> config.getAdapter() != null);
        assertEquals(0, config.getAdapter().getItemCount());
    }

    @Test
    public void studyTabFetchesTheServersBookLibrary() throws Exception {
        ContentRoutes.post("article/add_config", null, "title=控糖工具");
        ContentRoutes.post("book/set_book_list", null, "book_category=糖尿病绘本&data="
                + java.net.URLEncoder.encode("[{\"book_id\":51,\"name\":\"绘本51\"},{\"book_id\":52,\"name\":\"绘本52\"}]", "UTF-8"));
        host(new StudyFragmentMain());
        app.book.storage.BookDataManager books = app.book.storage.BookDataManager.getInstance(ContentRoutes.app());
        ContentRoutes.waitFor(() -> books.getAllBooks() != null && books.getAllBooks().size() == 2);
    }

    @Test
    public void allCataloguesListTheServerCatalogues() throws Exception {
        ContentRoutes.post("article/add_config", null, "title=控糖工具");
        ContentRoutes.post("article_catalogue/set_catalogue", null, "title=饮食控糖&next=[]");
        Fragment study = new StudyFragmentMain();
        Activity activity = host(study);
        study.getView().findViewById(R.id.study_fragment_main_4).performClick();
        Activity list = ContentRoutes.start(next(activity));
        assertEquals(com.mirelor.study.activity.CatalogueListActivity.class, list.getClass());
        android.support.v7.widget.RecyclerView catalogues = list.findViewById(R.id.recycler_view);
        ContentRoutes.waitFor(() -> catalogues.getAdapter() != null);
        android.support.v7.widget.RecyclerView.ViewHolder row = catalogues.getAdapter().createViewHolder(catalogues, 0);
        catalogues.getAdapter().bindViewHolder(row, 0);
        assertEquals(1, catalogues.getAdapter().getItemCount());
        assertEquals("饮食控糖", ((com.mirelor.study.adapter.CatalogueAllAdapter.CatalogueAllViewHolder) row).titleView.getText().toString());
    }

    @Test
    public void theNewStudyPagerShowsAPageForEachCachedTag() {
        app.util.CacheManager.getInstance(ContentRoutes.app()).writeCacheString(
                "[{\"id\":\"3\",\"name\":\"饮食\",\"order\":\"1\"},{\"id\":\"5\",\"name\":\"运动\",\"order\":\"2\"}]", com.mirelor.common.bean.CacheType.StudyIndicatorTag);
        Fragment study = new StudyFragmentNew();
        host(study);
        android.support.v4.view.ViewPager pager = study.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("运动", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void studyTabOpensTheFoodLibrary() {
        Fragment study = new StudyFragmentMain();
        Activity activity = host(study);
        study.getView().findViewById(R.id.study_fragment_main_3).performClick();
        assertEquals(StudyFoodLibActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void searchListsTheStoredFoodsAndOpensTheChosenOne() {
        com.mirelor.data.db.bean.StorageBean apple = new com.mirelor.data.db.bean.StorageBean();
        apple.setDid(7);
        apple.setType(1);
        apple.setName("龙宫仙果");
        app.data.query.StorageDao.getInstance(ContentRoutes.app()).insertBean(apple);
        Fragment search = new StudySearchFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("from", "StudyFragment");
        search.setArguments(args);
        Activity activity = host(search);
        android.widget.EditText edit = search.getView().findViewById(com.mirelor.R.id.searchEdit);
        edit.setText("仙果");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                search.getView().findViewById(com.mirelor.R.id.search_listView)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        android.content.Intent food = next(activity);
        assertEquals(7, food.getExtras().getInt("did"));
    }
}
