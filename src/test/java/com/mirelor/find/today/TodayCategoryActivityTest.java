package com.mirelor.find.today;

import static org.junit.Assert.assertEquals;
import static testsupport.ContentRoutes.route;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;

import testsupport.ContentRoutes;
import testsupport.StubAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayCategoryActivityTest {

    @Test
    public void aTagOfTodayOpensItsCategoryUnderTheTagName() {
        Bundle extras = new Bundle();
        extras.putString("tag", "12");
        extras.putString("tagName", "Diet");
        Activity category = route(23014, extras);
        assertEquals("Diet", category.getTitle().toString());
    }

    @Test
    public void aTagShowsItsArticlesFromTheServer() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "find/set_article_by_tag", "tag_id=12&data="
                + java.net.URLEncoder.encode("[{\"id\":\"7\",\"subject\":\"早餐怎么吃\",\"read\":\"30\"}]", "UTF-8"));
        StubAccount.store(token, "find/set_article_by_tag", "tag_id=13&data="
                + java.net.URLEncoder.encode("[{\"id\":\"8\",\"subject\":\"运动\"},{\"id\":\"9\",\"subject\":\"睡眠\"}]", "UTF-8"));
        Bundle extras = new Bundle();
        extras.putString("tag", "12");
        extras.putString("tagName", "饮食");
        Activity category = route(23014, extras);
        ListView list = ((PullToRefreshListView) category.findViewById(R.id.refresh_list)).getRefreshableView();
        ContentRoutes.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("早餐怎么吃", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_title)).getText().toString());
    }
}
