package com.mirelor.treasure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.post;
import static testsupport.ContentRoutes.route;
import static testsupport.ContentRoutes.start;
import static testsupport.ContentRoutes.waitFor;

import android.content.Intent;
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
        ((RadioGroup) main.findViewById(R.id.treasure_radio_group)).check(R.id.treasure_collect_button);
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
}
