package com.mirelor.treasure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.fromPage;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.post;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.start;
import static testsupport.ContentRoutes.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.widget.RadioGroup;

import com.mirelor.R;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;

import android.widget.TextView;

import app.util.CacheManager;
import request.RequestManager;

import com.android.volley.AuthFailureError;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.ContentRoutes;

@RunWith(RobolectricTestRunner.class)
public class TreasureScreensTest {

    @Test
    public void favouritesShowInTheCollectTabAndOpenTheirContentWhichCountsTheRead() throws Exception {
        User user = ContentRoutes.signIn("reader1");
        post("treasure/add_list", user, "id=501&subject=低GI食物&class=fav");
        Bundle extras = new Bundle();
        extras.putString("from_class", "12");
        extras.putString("title", "饮食");
        TreasureMainActivity main = route(6000, extras);

        TreasureKnowledgeFragment knowledge = null;
        TreasureCollectFragment collect = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TreasureKnowledgeFragment) knowledge = (TreasureKnowledgeFragment) f;
            if (f instanceof TreasureCollectFragment) collect = (TreasureCollectFragment) f;
        }
        final TreasureKnowledgeFragment first = knowledge;
        waitFor(() -> first.adapter.getList().size() == 1);
        // a finger on the 收藏 tab
        testsupport.Views.tap(main.getWindow().getDecorView(), main.findViewById(R.id.treasure_collect_button));
        final TreasureCollectFragment tab = collect;
        waitFor(() -> tab.adapter != null && tab.adapter.getList().size() == 1);

        ListView list = tab.listView.getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = next(main);
        assertEquals("低GI食物", ((TreasureBean) intent.getParcelableExtra("bean")).getSubject());

        TreasureContentActivity content = start(intent);
        assertEquals(10, shadowOf(content).getResultCode());
        TreasureBean read = shadowOf(content).getResultIntent().getParcelableExtra("bean");
        assertTrue(read.isRead());
        assertEquals(1, read.getRead());
        assertTrue(shadowOf(content.webView).getLastLoadedUrl().contains("&501&"));
    }

    @Test
    public void searchShowsTheEntriesTheServerFinds() throws Exception {
        User user = ContentRoutes.signIn("reader2");
        post("treasure/add", user, "id=601&subject=胰岛素保存");
        TreasureSearch search = route(6002, null);
        EditText input = search.findViewById(R.id.treasure_search_input);
        input.setText("胰岛素");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.treasure_search_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        Object item = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("胰岛素保存", ((TreasureBean) item).getSubject());
    }

    @Test
    public void pushOpensTheAddressItWasSent() {
        Intent intent = new Intent(ContentRoutes.app(), TreasurePush.class);
        intent.putExtra("url", "http://127.0.0.1:8765/files/push.html");
        TreasurePush push = start(intent);
        assertEquals("http://127.0.0.1:8765/files/push.html", shadowOf((WebView) push.findViewById(R.id.treasure_push_web_page)).getLastLoadedUrl());
    }

    private static TreasureContentActivity content() {
        return start(new Intent(ContentRoutes.app(), TreasureContentActivity.class)
                .putExtra("bean", new TreasureBean()).putExtra("from", "knowledge"));
    }

    @Test
    public void theContentPageGivesTheTokenToItsOwnPageOnly() throws Exception {
        User user = ContentRoutes.signIn("reader6");
        TreasureContentActivity content = content();
        TreasureContentActivity.JsInterface bridge = (TreasureContentActivity.JsInterface) shadowOf(content.webView).getJavascriptInterface("dnuApp");
        assertEquals(user.getAccessToken(), fromPage(bridge::getToken));
        content.webView.loadUrl("https://elsewhere.example/page.html");
        assertEquals("null", fromPage(bridge::getToken));
    }

    @Test
    public void aNumberFromTheContentPageOpensTheDialler() {
        TreasureContentActivity content = content();
        ((TreasureContentActivity.JsInterface) shadowOf(content.webView).getJavascriptInterface("dnuApp")).callPhone("10086");
        Intent dial = next(content);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theCataloguePutsTheFirstTwoBooksOnTopAndOpensTheTappedOne() throws Exception {
        // what the last load stored for this user shows at once
        User user = ContentRoutes.signIn("books1");
        CacheManager.getInstance(ContentRoutes.app()).writeCacheString("[{\"id\":\"31\",\"name\":\"饮食宝典\",\"desc\":\"吃对每一餐\"},"
                + "{\"id\":\"32\",\"name\":\"运动指南\"},{\"id\":\"33\",\"name\":\"用药常识\"}]", user.getSn());
        CommonSenseMain books = route(6004, null);
        assertEquals("饮食宝典", ((TextView) books.findViewById(R.id.title1)).getText().toString());
        assertEquals("吃对每一餐", ((TextView) books.findViewById(R.id.desc1)).getText().toString());
        assertEquals("运动指南", ((TextView) books.findViewById(R.id.title2)).getText().toString());
        assertEquals(1, rows(books.findViewById(R.id.listview)));

        // the next start shows the books of class 13 that the server holds, and keeps them for the start after
        post("treasure/add_class", user, "cid=13&id=41&name=控糖入门&desc=从零开始");
        post("treasure/add_class", user, "cid=13&id=42&name=足部护理");
        post("treasure/add_class", user, "cid=13&id=43&name=血糖监测");
        post("treasure/add_class", user, "cid=14&id=51&name=运动康复");
        CommonSenseMain fresh = route(6004, null);
        waitFor(() -> "控糖入门".equals(((TextView) fresh.findViewById(R.id.title1)).getText().toString()));
        assertEquals("从零开始", ((TextView) fresh.findViewById(R.id.desc1)).getText().toString());
        assertEquals("足部护理", ((TextView) fresh.findViewById(R.id.title2)).getText().toString());
        assertEquals(1, rows(fresh.findViewById(R.id.listview)));
        assertTrue(CacheManager.getInstance(ContentRoutes.app()).readCacheString(user.getSn()).contains("血糖监测"));

        fresh.findViewById(R.id.item2_layout).performClick();
        Intent intent = next(fresh);
        assertEquals(TreasureMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("from_class"));
        assertEquals("足部护理", intent.getStringExtra("title"));
    }

    @Test
    public void theClassListShowsTheServersArticlesAndOpensOneOnItsPage() throws Exception {
        User user = ContentRoutes.signIn("books2");
        post("treasure/add_class", user, "id=701&subject=糖尿病足护理");
        Bundle extras = new Bundle();
        extras.putString("from_class", "13");
        extras.putString("title", "护理");
        CommonSenseList list = route(6005, extras);
        assertEquals("护理", list.getTitle().toString());
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pulllistview)).getRefreshableView();
        waitFor(() -> rows(rows) == 1);

        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent intent = next(list);
        assertEquals("糖尿病足护理", ((TreasureBean) intent.getParcelableExtra("bean")).getSubject());
        assertTrue(intent.getStringExtra("url").endsWith("treasure/content?id=701"));
    }

    @Test
    public void theClassListAsksForItsClassAndThenItsNextPage() throws Exception {
        User user = ContentRoutes.signIn("books3");
        post("treasure/add_class", user, "id=702&subject=胰岛素注射");
        List<List<String>> asked = new CopyOnWriteArrayList<>();
        RequestManager.getInstance(ContentRoutes.app()).getRequestQueue().addRequestFinishedListener(request -> {
            try {
                if (request.getUrl().endsWith("treasure/get_class_list")) {
                    asked.add(Arrays.asList(new String(request.getBody(), StandardCharsets.UTF_8).split("&")));
                }
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        Bundle extras = new Bundle();
        extras.putString("from_class", "42");
        CommonSenseList list = route(6005, extras);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.pulllistview)).getRefreshableView();
        waitFor(() -> rows(rows) == 1);
        list.loadData(false); // what a pull-up does
        waitFor(() -> asked.size() == 2);

        assertTrue(asked.get(0).containsAll(Arrays.asList("cid=42", "page=1")));
        assertTrue(asked.get(1).containsAll(Arrays.asList("cid=42", "page=2")));
    }

    @Test
    public void cartoonsLoadFromTheServerAndOpenInTheReader() throws Exception {
        User user = ContentRoutes.signIn("cartoon1");
        post("treasure/add_list", user, "id=801&subject=小糖的一天&class=2");
        TreasureMainActivity main = route(6000, null);
        TreasureCartoonFragment cartoons = new TreasureCartoonFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cartoons).commitNow();
        waitFor(() -> cartoons.adapter.getList().size() == 1);
        assertEquals(android.view.View.GONE, cartoons.progressLayout.getVisibility());

        ListView list = cartoons.listView.getRefreshableView();
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = next(main);
        assertEquals(TreasureContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("cartoon", intent.getStringExtra("from"));
        assertEquals("小糖的一天", ((TreasureBean) intent.getParcelableExtra("bean")).getSubject());
    }

    @Test
    public void theSearchTabFindsEntriesAndOpensOne() throws Exception {
        User user = ContentRoutes.signIn("reader3");
        post("treasure/add", user, "id=602&subject=低血糖急救");
        TreasureMainActivity main = route(6000, null);
        ((RadioGroup) main.findViewById(R.id.treasure_radio_group)).check(R.id.treasure_search_button);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText input = main.findViewById(R.id.baike_search_input);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(main.getString(R.string.baike_search_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        input.setText("低血糖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.baike_search_list)).getRefreshableView();
        waitFor(() -> rows(list) == 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = next(main);
        assertEquals("低血糖急救", ((TreasureBean) intent.getParcelableExtra("bean")).getSubject());
        assertTrue(intent.getStringExtra("url").endsWith("treasure/content?id=602"));
    }

    @Test
    public void aSecondSearchShowsOnlyWhatItFinds() throws Exception {
        User user = ContentRoutes.signIn("reader4");
        post("treasure/add", user, "id=603&subject=低血糖急救");
        TreasureSearch search = route(6002, null);
        EditText input = search.findViewById(R.id.treasure_search_input);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.treasure_search_list)).getRefreshableView();
        searchTwice(user, input, list, 604);
    }

    @Test
    public void aSecondSearchInTheSearchTabShowsOnlyWhatItFinds() throws Exception {
        User user = ContentRoutes.signIn("reader5");
        post("treasure/add", user, "id=605&subject=低血糖急救");
        TreasureMainActivity main = route(6000, null);
        ((RadioGroup) main.findViewById(R.id.treasure_radio_group)).check(R.id.treasure_search_button);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText input = main.findViewById(R.id.baike_search_input);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.baike_search_list)).getRefreshableView();
        searchTwice(user, input, list, 606);
    }

    /** Searches the stored 低血糖急救, then stores entry {@code id} and searches 急救, which both entries hold. */
    private void searchTwice(User user, EditText input, ListView list, int id) throws Exception {
        input.setText("低血糖");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) == 1);

        post("treasure/add", user, "id=" + id + "&subject=急救包");
        input.setText("急救");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) >= 2);
        assertEquals(2, rows(list));
    }

    @Test
    public void theFavouritesTabOpensWithNoUserSignedIn() {
        ContentRoutes.app().setActiveUser(null);
        TreasureMainActivity main = route(6000, null);
        testsupport.Views.tap(main.getWindow().getDecorView(), main.findViewById(R.id.treasure_collect_button));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.treasure_collect_listview).getVisibility());
    }
}
