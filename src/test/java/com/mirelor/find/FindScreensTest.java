package com.mirelor.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ContentRoutes.fromPage;
import static testsupport.ContentRoutes.next;
import static testsupport.ContentRoutes.post;
import static testsupport.ContentRoutes.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.find.community.CommunityFragment;
import com.mirelor.find.lorremex.LorreMexFragment;
import com.mirelor.find.shop.ShopFragment;
import com.mirelor.lorremex.main.AskQuestionActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserHealthInfo;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api2.ApiUrls;
import app.community.CommunityUrls;
import app.shop.ShopUrls;
import app.database.UserDbManager;
import testsupport.ContentRoutes;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class FindScreensTest {

    private static MainActivity main(Intent intent) {
        ContentRoutes.resetRouters();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Nothing in this version hosts the find pages or the community: a main-tabs host of the test's own holds them. */
    private static TabsHost host(Fragment fragment) {
        ContentRoutes.resetRouters();
        TabsHost activity = Robolectric.buildActivity(TabsHost.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The main screen's tab interface, as the community page expects of its host. */
    public static class TabsHost extends android.support.v4.app.FragmentActivity implements app.main.MainTabs {
        int tab;
        private com.mirelor.common.ui.views.CommonBarView bar;
        private android.widget.LinearLayout barContainer;

        @Override protected void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            bar = new com.mirelor.common.ui.views.CommonBarView(this);
            barContainer = new android.widget.LinearLayout(this);
        }
        @Override public int getCurrentTab() { return tab; }
        @Override public void setCurrentTab(int index) { tab = index; }
        @Override public boolean needInit() { return true; }
        @Override public void putReceive(com.mirelor.broadcast.UIBroadcastReceiver.OnActionReceiveListener l) { }
        @Override public void setBadgeCount(int index, int badgeType) { }
        @Override public void setShopGuide(boolean isShow, boolean close) { }
        @Override public int getTitleBarHeight() { return 0; }
        @Override public com.mirelor.common.ui.views.CommonBarView getCommonBarView() { return bar; }
        @Override public android.view.View getCommonBarContainer() { return barContainer; }
        @Override public boolean openDailySignDialog() { return false; }
        @Override public void setOpenDailySignDialog(boolean open) { }
        @Override public void hideGiftBg() { }
    }

    @Test
    public void theShopTabLoadsTheShopAndOpensATappedGoodOnItsOwnPage() throws Exception {
        ContentRoutes.signIn("shopper1");
        Intent intent = new Intent(ContentRoutes.app(), MainActivity.class).putExtra("TO_WHICH_FRAGMENT", "to_shop_fragment");
        MainActivity activity = main(intent);
        assertEquals(MainActivity.MAIN_INDEX_SHOP, activity.getCurrentTab());
        ShopFragment shop = (ShopFragment) activity.getSupportFragmentManager().findFragmentByTag("3");
        WebView page = shop.getView().findViewById(R.id.webview);

        String good = "http://127.0.0.1:8765/web/goods/12";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, good);
        Intent opened = next(activity);
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(good, opened.getStringExtra("url"));
    }

    @Test
    public void theShopTabGivesTheTokenToItsOwnPageOnly() throws Exception {
        User user = ContentRoutes.signIn("shopper3");
        MainActivity activity = main(new Intent(ContentRoutes.app(), MainActivity.class).putExtra("TO_WHICH_FRAGMENT", "to_shop_fragment"));
        ShopFragment shop = (ShopFragment) activity.getSupportFragmentManager().findFragmentByTag("3");
        WebView page = shop.getView().findViewById(R.id.webview);
        ShopFragment.ShopJsBridge bridge = (ShopFragment.ShopJsBridge) shadowOf(page).getJavascriptInterface("dnuApp");
        page.loadUrl(ShopUrls.SHOP_URL); // the stand-in web view takes the tab's javascript: calls for pages; a real one stays on the shop
        assertEquals(user.getAccessToken(), fromPage(bridge::getToken));
        page.loadUrl("https://elsewhere.example/page.html");
        assertEquals("null", fromPage(bridge::getToken));
    }

    @Test
    public void theShopPagesLeftBarItemsShowOnTheLeftAndItsIconRunsItsAction() throws Exception {
        ContentRoutes.signIn("shopper2");
        Intent intent = new Intent(ContentRoutes.app(), MainActivity.class).putExtra("TO_WHICH_FRAGMENT", "to_shop_fragment");
        MainActivity activity = main(intent);
        ShopFragment shop = (ShopFragment) activity.getSupportFragmentManager().findFragmentByTag("3");
        WebView page = shop.getView().findViewById(R.id.webview);
        // the shop page asks for a menu icon and a text on the left of the bar
        String header = "{\"act\":\"updateHeader\",\"left\":{\"has\":true,\"child\":[{\"type\":\"icon\","
                + "\"iconUrl\":\"http://127.0.0.1:8765/img/menu.png\",\"action\":{\"actionType\":\"function\",\"clickFunc\":\"openMenu()\"}},"
                + "{\"type\":\"text\",\"textFont\":\"分类\"}]},\"center\":{\"has\":false},\"right\":{\"has\":false}}";
        shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "toApp:" + header, new android.webkit.JsResult(result -> { }));

        android.view.ViewGroup left = activity.getCommonBarView().findViewById(R.id.left_container);
        assertEquals(2, left.getChildCount());
        assertEquals("分类", ((android.widget.TextView) left.getChildAt(1)).getText().toString());
        left.getChildAt(0).performClick();
        assertEquals("javascript:openMenu()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theCommunityLoadsWithTheUsersTokenAndTheHeadOpensTheirPage() throws Exception {
        User user = ContentRoutes.signIn("friend1");
        CommunityFragment community = new CommunityFragment();
        TabsHost activity = host(community);
        assertEquals(2, activity.tab);
        WebView page = community.getView().findViewById(R.id.find_webView);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(CommunityUrls.CommunityMain + "?token=" + user.getAccessToken()));

        community.getView().findViewById(R.id.circleImageView_communityhead).performClick();
        Intent opened = next(activity);
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CommunityUrls.CommunityMain + "user/0", opened.getStringExtra("url"));
    }

    @Test
    public void theCommunityGivesTheTokenToItsOwnPageOnly() throws Exception {
        User user = ContentRoutes.signIn("friend4");
        CommunityFragment community = new CommunityFragment();
        host(community);
        WebView page = community.getView().findViewById(R.id.find_webView);
        CommunityFragment.DnuAppJsInterface bridge = (CommunityFragment.DnuAppJsInterface) shadowOf(page).getJavascriptInterface("dnuApp");
        assertEquals(user.getAccessToken(), fromPage(bridge::getToken));
        page.loadUrl("https://elsewhere.example/page.html");
        assertEquals("null", fromPage(bridge::getToken));
    }

    @Test
    public void theAskDoctorPageOfFindSendsAnEmptyProfileToTheHealthRecordAndAFilledOneToTheQuestion() throws Exception {
        User user = ContentRoutes.signIn("patient1");
        FindFragment find = new FindFragment();
        TabsHost activity = host(find);
        ViewPager pager = find.getView().findViewById(R.id.vp_find_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment ask = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        assertTrue(ask instanceof LorreMexFragment);

        ask.getView().findViewById(R.id.btn_ask_doctor).performClick();
        assertEquals(activity.getString(R.string.ask_doc_info_not_complete), ShadowToast.getTextOfLatestToast());
        assertEquals(UserHealthInfo.class.getName(), next(activity).getComponent().getClassName());

        UserInfo info = new UserInfo();
        info.setSn(user.getSn());
        info.setGender(2);
        info.setHeight(160);
        info.setWeight(55);
        info.setDmType(2);
        UserDbManager.getInstance(ContentRoutes.app()).addUserInfo(info);
        ask.getView().findViewById(R.id.btn_ask_doctor).performClick();
        AskQuestionActivity question = ContentRoutes.start(next(activity));
        // a subject with no content: 提交 asks for the content
        ((android.widget.EditText) question.findViewById(R.id.et_ask_question_subject)).setText("餐后血糖高");
        Views.tap(question.getWindow().getDecorView(), question.findViewById(R.id.btn_submit_question));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void todayListsTheServersArticlesAndOpensTheTappedOne() throws Exception {
        User user = ContentRoutes.signIn("reader9");
        post("find/save_find_content", user, "days=" + java.net.URLEncoder.encode(
                "[{\"date\":\"12月16日\",\"data\":[{\"id\":\"901\",\"subject\":\"控糖早餐怎么吃\"}]}]", "UTF-8"));
        FindFragment find = new FindFragment();
        TabsHost activity = host(find);
        ViewPager pager = find.getView().findViewById(R.id.vp_find_pager);
        Fragment today = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        ListView list = ((PullToRefreshListView) today.getView().findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent opened = next(activity);
        assertEquals(ApiUrls.USER_TODAY_ARTICLE_DETAIL + "aid=901", opened.getStringExtra("url"));
        assertEquals("控糖早餐怎么吃", opened.getStringExtra("articleName"));
    }
    @Test
    public void anAskDoctorActivityTurnsFindToTheAskDoctorPage() throws Exception {
        User user = ContentRoutes.signIn("joiner1");
        // the find content serves both pages: the day's articles and the activities
        post("find/save_find_content", user, "items=" + java.net.URLEncoder.encode("[{\"date\":\"12月16日\",\"data\":[],"
                + "\"act_name\":\"名医问答周\",\"status\":\"1\",\"action\":\"dnurseapp://com.mirelor/openwith?act=LORREMEX\"}]", "UTF-8"));
        FindFragment find = new FindFragment();
        host(find);
        ViewPager pager = find.getView().findViewById(R.id.vp_find_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment activities = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ListView list = ((PullToRefreshListView) activities.getView().findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aTouchOnTheActivitiesBannerRowLeavesThePageAsItIs() throws Exception {
        User user = ContentRoutes.signIn("joiner2");
        post("find/save_find_content", user, "items=" + java.net.URLEncoder.encode("[{\"date\":\"12月16日\",\"data\":[],"
                + "\"act_name\":\"名医问答周\",\"status\":\"1\",\"action\":\"dnurseapp://com.mirelor/openwith?act=LORREMEX\"}]", "UTF-8"));
        FindFragment find = new FindFragment();
        TabsHost activity = host(find);
        ViewPager pager = find.getView().findViewById(R.id.vp_find_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment activities = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ListView list = ((PullToRefreshListView) activities.getView().findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // the banner row is the list's last header
        list.performItemClick(null, list.getHeaderViewsCount() - 1, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCommunityPageThatFailsToLoadKeepsItsErrorView() throws Exception {
        ContentRoutes.signIn("friend2");
        CommunityFragment community = new CommunityFragment();
        host(community);
        WebView page = community.getView().findViewById(R.id.find_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, url, null);
        client.onReceivedError(page, android.webkit.WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        client.onPageFinished(page, url);
        assertEquals(android.view.View.VISIBLE, community.getView().findViewById(R.id.error_view_include).getVisibility());
        assertEquals(android.view.View.GONE, page.getVisibility());
    }

    @Test
    public void aCommunityPageThatSharesAPictureOpensTheShareMenu() throws Exception {
        ContentRoutes.signIn("friend3");
        CommunityFragment community = new CommunityFragment();
        host(community);
        community.share("{\"share_v2\":1,\"share_type\":\"image\",\"img\":\"http://127.0.0.1:"
                + testsupport.TestServer.PORT + "/share.png\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
