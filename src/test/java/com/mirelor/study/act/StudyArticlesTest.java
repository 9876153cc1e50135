package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.study.activity.Catalogue_Article_List_Activity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.user.db.bean.User;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.navigation3.ActivityRouter;
import app.util.CommonUtils;
import testsupport.ContentRoutes;
import testsupport.Views;

/** Article lists of the study part and the article screen they open. */
@RunWith(RobolectricTestRunner.class)
public class StudyArticlesTest {

    /** Waits for the list of a screen to fill from the server, then taps its first data row. */
    private static Intent tapFirstRow(Activity screen, PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        CommonUtils.initLastClickTime();
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, rows.getAdapter().getItemId(first));
        return next(screen);
    }

    @Test
    public void articleFavouriteButtonSavesTheArticleAndFontButtonEnlargesTheText() throws Exception {
        ContentRoutes.signIn("favourite");
        Bundle extras = new Bundle();
        extras.putString("did", "51");
        extras.putString("from", "StudyFragment");
        extras.putParcelable("bean", RecommandBean.fromJSON(new JSONObject("{\"id\":51,\"subject\":\"<em>控糖</em>饮食\",\"item_type\":\"article\"}")));
        StudyArticalDetailActivity article = route(23007, extras);
        assertEquals("控糖饮食", ((TextView) article.findViewById(R.id.doc_menu_title)).getText().toString());
        TextView favourite = article.findViewById(R.id.small_app_refresh);
        assertEquals(article.getString(R.string.study_btn_save), favourite.getText().toString());
        favourite.performClick();
        waitFor(() -> article.getString(R.string.study_btn_saved).equals(favourite.getText().toString()));
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
        assertEquals(0, shadowOf(article).getResultIntent().getIntExtra("did", -1));
        favourite.performClick();
        waitFor(() -> article.getString(R.string.study_btn_save).equals(favourite.getText().toString()));
        assertEquals(51, shadowOf(article).getResultIntent().getIntExtra("did", -1));

        TextView font = article.findViewById(R.id.icon_home);
        font.performClick();
        assertEquals(article.getString(R.string.study_btn_large), font.getText().toString());
    }

    @Test
    public void aFailedArticleShowsRetryAndATouchReloadsIt() throws Exception {
        ContentRoutes.signIn("retry");
        Bundle extras = new Bundle();
        extras.putString("did", "53");
        extras.putParcelable("bean", RecommandBean.fromJSON(new JSONObject("{\"id\":53,\"subject\":\"运动\",\"item_type\":\"article\"}")));
        StudyArticalDetailActivity article = route(23007, extras);
        android.webkit.WebView web = article.findViewById(R.id.small_app_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", url);
        shadowOf(Looper.getMainLooper()).idle();
        TextView retry = article.findViewById(R.id.retry_view);
        assertEquals("重试", retry.getText().toString());
        assertTrue(retry.isShown() && retry.getHeight() > 0);
        Views.tap(article.getWindow().getDecorView(), retry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void anArticleKnownOnlyByAnIdMissingLocallyClosesTheScreen() {
        Bundle extras = new Bundle();
        extras.putString("did", "999");
        StudyArticalDetailActivity article = route(23007, extras);
        assertTrue(article.isFinishing());
    }

    @Test
    public void catalogueListsItsArticlesAndATouchOnARowOpensIt() throws Exception {
        // The back end serves a catalogue's articles to everyone (the screen asks without a token).
        ContentRoutes.post("Article_catalogue/save_catalogue_article", null,
                "list=[{\"id\":52,\"subject\":\"胰岛素注射\",\"title\":\"胰岛素\",\"catalogue_id\":\"7\",\"item_type\":\"article\"}]");
        Bundle extras = new Bundle();
        extras.putString("catalogue_id", "7");
        ContentRoutes.resetRouters();
        assertTrue(ActivityRouter.getInstance(ContentRoutes.app()).showActivity(1033, extras));
        Catalogue_Article_List_Activity catalogue = start(shadowOf(ContentRoutes.app()).getNextStartedActivity());
        View decor = catalogue.getWindow().getDecorView();
        waitFor(() -> Views.first(decor, TextView.class, Views.reads("胰岛素注射")) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView row = Views.first(decor, TextView.class, Views.reads("胰岛素注射"));
        CommonUtils.initLastClickTime();
        Views.tap(decor, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = next(catalogue);
        assertNotNull("the touched row opened nothing", intent);
        assertEquals("胰岛素", catalogue.getTitle().toString());
        assertEquals(StudyArticalDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("52", intent.getStringExtra("did"));
    }

    @Test
    public void todayTopicListsTheDaysArticlesAndOpensTheChosenOne() throws Exception {
        User user = ContentRoutes.signIn("today");
        ContentRoutes.post("find/save_find_content", user,
                "list=[{\"date\":\"12月16日\",\"data\":[{\"id\":61,\"subject\":\"今日控糖\"}]}]");
        StudyTodayTopicActivity today = route(23018, null);
        Intent intent = tapFirstRow(today, today.findViewById(0x7f09091c));
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").endsWith("aid=61"));
        assertEquals("今日控糖", intent.getStringExtra("articleName"));
    }

    @Test
    public void wonderfulActivitiesOpenTheStudyTabForALessonActivity() throws Exception {
        User user = ContentRoutes.signIn("wonderful");
        ContentRoutes.post("find/save_find_content", user,
                "list=[{\"id\":\"71\",\"act_name\":\"控糖课堂\",\"action\":\"healthapp://open?act=KL\",\"status\":\"1\"}]");
        StudyWonderfulActivitiedActivity acts = route(23019, null);
        Intent intent = tapFirstRow(acts, acts.findViewById(R.id.wonderful_activities_list));
        assertEquals("to_study_fragment", intent.getStringExtra("TO_WHICH_FRAGMENT"));
        assertTrue(acts.isFinishing());
    }

    @Test
    public void aTouchOnTheWonderfulActivitiesHeaderOpensNothing() throws Exception {
        User user = ContentRoutes.signIn("header");
        ContentRoutes.post("find/save_find_content", user,
                "list=[{\"id\":\"72\",\"act_name\":\"控糖讲座\",\"action\":\"healthapp://open?act=KL\",\"status\":\"1\"}]");
        StudyWonderfulActivitiedActivity acts = route(23019, null);
        ListView rows = ((PullToRefreshListView) acts.findViewById(R.id.wonderful_activities_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        CommonUtils.initLastClickTime();
        int header = rows.getHeaderViewsCount() - 1;
        rows.performItemClick(null, header, rows.getAdapter().getItemId(header));
        assertNull(next(acts));
        assertFalse(acts.isFinishing());
    }

    @Test
    public void aSpecialTopicRowFillsItsCarouselWithTheTopics() throws Exception {
        ContentRoutes.signIn("topics");
        Activity activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.mirelor.study.adapter.RecommendListAdapter adapter = new com.mirelor.study.adapter.RecommendListAdapter(activity, false, null);
        adapter.setList("[{\"id\":60,\"type\":5,\"item_type\":\"special_topic_list\",\"list\":"
                + "[{\"id\":7,\"catalog_name\":\"饮食\"},{\"id\":8,\"catalog_name\":\"运动\"}]}]", false);
        View row = adapter.getView(0, null, new android.widget.FrameLayout(activity));
        android.support.v4.view.ViewPager pager = row.findViewById(R.id.cvp);
        assertNotNull(pager.getAdapter());
        assertEquals(2, ((com.mirelor.study.adapter.ImagePagerAdapter) pager.getAdapter()).getData().length());
    }
}
