package com.mirelor.message.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import com.mirelor.broadcast.UIBroadcastReceiver;
import io.rong.imkit.fragment.ConversationListFragment;
import java.time.Duration;
import testsupport.ContentRoutes;
import static org.junit.Assert.assertNull;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.main.DataMainFragment;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.UserMessageFrendsActivity;

import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.http.HttpConstants;
import app.message.MessageActivityRouter;
import app.router.ModuleRouter;
import app.util.PageJumper;
import friend.db.FriendDao;
import io.rong.imkit.fragment.ConversationFragment;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.third.push.platform.xiaomi.XMPushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import io.rong.push.notification.PushNotificationMessage;
import app.util.CommonUtils;
import static org.junit.Assert.assertFalse;
import friend.FriendDataProvider;
import app.chat2.ChatClientProvider;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import testsupport.Routers;
import testsupport.Views;
import android.widget.Button;
import com.mirelor.sync.SyncService;
import com.xiaomi.mipush.sdk.MiPushMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private AppContext app;
    private User me;

    @Before
    public void signedInWithAFriend() throws Exception {
        Routers.reset();
        TestServer.get();
        app = (AppContext) RuntimeEnvironment.getApplication();
        // an account of the stand-in server, signed in on this device
        HttpURLConnection c = (HttpURLConnection) new URL(HttpConstants.SERVER + "api/user/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("user=me" + System.nanoTime() + "&pass=secret1").getBytes(StandardCharsets.UTF_8));
        }
        JSONObject d;
        try (InputStream in = c.getInputStream()) {
            d = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("d");
        }
        me = new User();
        me.setSn(d.getString("sn"));
        me.setAccessToken(d.getString("token"));
        me.setName("Me");
        me.setActived(true);
        me.setTemp(false);
        UserDbManager.getInstance(app).addUser(me);
        UserDbManager.getInstance(app).switchActivedUser(me.getSn(), true);
        app.setActiveUser(me);
        freshChat();
        assertTrue(FriendDao.getInstance(app).insertFriend(friend()) > 0);
        assertEquals(1, FriendDao.getInstance(app).queryFriendsBySn(me.getSn()).size());
    }

    /** The friend module (in a static and the app's module list) and the chat client keep the first test's Application: this test's are made anew. */
    private void freshChat() throws Exception {
        for (String[] holder : new String[][]{{"friend.FriendDataProvider", "sSingleton"},
                {"app.chat3.RongCloudClient", "mRongCloudMessageClient"}}) {
            Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        FriendDataProvider.getInstance(app).onAppInit(app);
        app.getMods().replaceAll(mod -> mod instanceof FriendDataProvider ? FriendDataProvider.getInstance(app) : mod);
        ChatClientProvider.getClient(app);
        MessageMainFragment.resetFragment();
    }

    private ModelFriend friend() {
        ModelFriend friend = new ModelFriend();
        friend.setUid(me.getSn());
        friend.setDid("f-1");
        friend.setName("Ann");
        friend.setFriendType(FriendType.FRIEND);
        return friend;
    }

    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    @Test
    public void friendsPageSearchesTheStoredFriends() {
        ModuleRouter.getInstance(app).showActivity(null, 2239, null);
        Activity friends = Robolectric.buildActivity(UserMessageFrendsActivity.class, next()).setup().get();
        friends.findViewById(R.id.search_layout).performClick();
        Intent search = next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search_native", search.getStringExtra("search_scale"));

        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) screen.findViewById(R.id.searchText)).setText("an");
        ListView results = screen.findViewById(R.id.search_list);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Ann", ((ModelFriend) results.getAdapter().getItem(0)).getName());
    }

    @Test
    public void inviteSearchesTheServerForNewFriends() throws Exception {
        TestServer.get();
        MessageActivityRouter.getInstance(app).showActivity(4001);
        Activity invite = Robolectric.buildActivity(MessageSearchActivity.class, next()).setup().get();
        invite.findViewById(R.id.internetButton).performClick();
        Intent search = next();
        assertEquals("search_internet", search.getStringExtra("search_scale"));

        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText key = screen.findViewById(R.id.searchText);
        key.setText("Bob");
        pressTheKeyboardsKey(key);
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // nobody named Bob is known to the server
        assertEquals(screen.getString(R.string.friend_search_handler_obtain_message), ShadowToast.getTextOfLatestToast());
        // a second user signs up there: the search finds it by name
        String name = "Bob" + System.nanoTime();
        ContentRoutes.post("user/register", null, "user=" + name + "&pass=secret1");
        key.setText("bob");
        pressTheKeyboardsKey(key);
        ListView results = screen.findViewById(R.id.search_list);
        ContentRoutes.waitFor(() -> results.getCount() == 1);
        assertEquals(name, ((ModelFriend) results.getItemAtPosition(0)).getName());
        assertEquals(FriendType.STRANGER, ((ModelFriend) results.getItemAtPosition(0)).getFriendType());
    }

    /** The keyboard's action key: it sends the field the action that the field asks the keyboard for. */
    private static void pressTheKeyboardsKey(EditText field) {
        EditorInfo asked = new EditorInfo();
        field.onCreateInputConnection(asked).performEditorAction(asked.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void anAcceptedFriendRequestComesInWithTheMessagesTabsSync() throws Exception {
        // a second user of the stand-in server, whom this user asks to be friends
        JSONObject d = ContentRoutes.post("user/register", null, "user=Carl&pass=secret1").getJSONObject("d");
        User carl = new User();
        carl.setAccessToken(d.getString("token"));
        ModelFriend stranger = new ModelFriend();
        stranger.setDid(d.getString("sn"));
        stranger.setName("Carl");
        Bundle args = new Bundle();
        args.putParcelable("friend_key", stranger);
        MessageActivityRouter.getInstance(app).showActivity(4002, args);
        Activity request = Robolectric.buildActivity(MessageFriendOperationActivity.class, next()).setup().get();
        ((EditText) request.findViewById(R.id.editText)).setText("hello");
        request.findViewById(R.id.btSend).performClick();
        for (int i = 0; i < 200 && !request.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(request.isFinishing());
        // Carl accepts on his phone; this user's messages tab syncs the friends
        assertEquals(-200, ContentRoutes.post("Friend_relation/solve_request", carl, "fusn=" + me.getSn() + "&request=1").getInt("s"));
        openChatPage();
        Intent sync = shadowOf(app).getNextStartedService();
        Robolectric.buildService(SyncService.class, sync).create().get().onStartCommand(sync, 0, 1);
        ContentRoutes.waitFor(() -> FriendDao.getInstance(app).queryFriend(me.getSn(), stranger.getDid()) != null);
        ModelFriend friend = FriendDao.getInstance(app).queryFriend(me.getSn(), stranger.getDid());
        assertEquals("Carl", friend.getName());
        assertEquals(FriendType.FRIEND, friend.getFriendType());
    }

    @Test
    public void chatWithAFriendOpensItsConversation() {
        // a push or banner action FRIEND_CHAT:SN=... opens the chat
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the start-up friend sync has replaced the list with the server's (empty) one by now
        FriendDao.getInstance(app).insertFriend(friend());
        assertTrue(PageJumper.jumpActivity("FRIEND_CHAT:SN=f-1", from));
        Intent chat = next();
        assertEquals(MessageConversationActivity.class.getName(), chat.getComponent().getClassName());
        MessageConversationActivity conversation = Robolectric.buildActivity(MessageConversationActivity.class, chat).setup().get();
        assertTrue(conversation.getSupportFragmentManager().findFragmentById(R.id.rong_container) instanceof MessageConversationFragment);
        assertEquals("Ann", conversation.getTitle().toString());
    }

    @Test
    public void backInAChatClosesIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FriendDao.getInstance(app).insertFriend(friend());
        assertTrue(PageJumper.jumpActivity("FRIEND_CHAT:SN=f-1", from));
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, next()).setup().get();
        // the friend card's button beside the title shows its picture
        assertNotNull(Views.first(chat.findViewById(R.id.action_bar_right_icons), ImageView.class, v -> true).getDrawable());
        Views.tap(chat.getWindow().getDecorView(), chat.findViewById(R.id.action_bar_back_icon));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void publicServiceMessagePageShowsItsUrl() {
        // RongConnectionManager.onMessageClick opens a rich message's url with the sender's name
        Intent intent = new Intent(app, MessageWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:8765/news/1").putExtra("title", "Ann");
        Activity page = Robolectric.buildActivity(MessageWebViewActivity.class, intent).setup().get();
        assertEquals("Ann", page.getTitle().toString());
        assertEquals("http://127.0.0.1:8765/news/1",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.message_webview)).getLastLoadedUrl());
    }

    /** The server lets this user chat: the config fetch (broadcast 131) turns the chat pages on; then route 2239 opens them. */
    private MessageMainFragment openChatPage() throws Exception {
        ContentRoutes.post("messages/set_config", me, "can_connect=1&appkey=k1");
        UIBroadcastReceiver.sendBroadcast(app, 131, null);
        ContentRoutes.waitFor(() -> AppSettings.getInstance(app).getShowRongCloudUi());
        ModuleRouter.getInstance(app).showActivity(null, 2239, null);
        UserMessageFrendsActivity page = Robolectric.buildActivity(UserMessageFrendsActivity.class, next()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageMainFragment) page.getSupportFragmentManager().findFragmentById(R.id.msg_container);
    }

    @Test
    public void chatPageShowsConversationsThenFriends() throws Exception {
        MessageMainFragment main = openChatPage();
        FragmentTabHost tabs = main.getView().findViewById(R.id.tabhost);
        assertEquals("MESSAGE", tabs.getCurrentTabTag());
        assertTrue(main.getChildFragmentManager().findFragmentByTag("MESSAGE") instanceof MessageConversationListFragment);
        tabs.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        MessageFriendsFragment friends = (MessageFriendsFragment) main.getChildFragmentManager().findFragmentByTag("FRIENDS");
        assertEquals(View.VISIBLE, friends.getView().findViewById(R.id.ronglauout).getVisibility());
    }

    /** Robolectric's stand-in TabHost puts the tab labels straight into the host, with no touch on them: this one lets the real TabHost and TabWidget run. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
        @Implements(android.widget.TabHost.TabSpec.class)
        public static class RealTabSpec {
        }
    }

    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
    public void aFingerOnTheFriendsTabShowsTheFriendsInThePagesContentArea() throws Exception {
        AppSettings.getInstance(app).setLoadedFriends(me.getSn(), true);
        MessageMainFragment main = openChatPage();
        // the start-up friend sync has replaced the list with the server's (empty) one by now
        FriendDao.getInstance(app).insertFriend(friend());
        View screen = main.getActivity().getWindow().getDecorView();
        Views.tap(screen, Views.first(screen, TextView.class, Views.reads(app.getString(R.string.tab_friends))));
        shadowOf(Looper.getMainLooper()).idle();
        // the friends' rows lie in the page's content area, below the tabs
        Rect area = new Rect(), tabs = new Rect(), row = new Rect();
        main.getView().findViewById(R.id.realtabcontent).getGlobalVisibleRect(area);
        ((FragmentTabHost) main.getView().findViewById(R.id.tabhost)).getTabWidget().getGlobalVisibleRect(tabs);
        assertTrue(Views.first(screen, TextView.class, Views.reads("Ann")).getGlobalVisibleRect(row));
        assertTrue(area.contains(row));
        assertFalse(Rect.intersects(tabs, row));
    }

    @Test
    public void conversationListShowsOnceTheChatConnects() throws Exception {
        // a chat token that an earlier sign-in fetched
        AppSettings.getInstance(app).setRongToken(me.getSn(), "rong_token", "t-" + me.getSn());
        MessageMainFragment main = openChatPage();
        Fragment list = main.getChildFragmentManager().findFragmentByTag("MESSAGE");
        assertNull(list.getChildFragmentManager().findFragmentById(R.id.conversation_container));
        // the start-up connect runs a second after the config came
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(list.getChildFragmentManager().findFragmentById(R.id.conversation_container) instanceof ConversationListFragment);
        assertEquals(View.GONE, list.getView().findViewById(R.id.hint_layout).getVisibility());
    }

    @Test
    public void friendDataPageAsksTheServerForTheFriendsData() throws Exception {
        // a banner or push action DATA:SN=... opens the friend's data (route 4006)
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FriendDao.getInstance(app).insertFriend(friend());
        PageJumper.jumpActivity("DATA:SN=f-1", from);
        Intent intent = next();
        assertEquals(MessageFriendDataActivity.class.getName(), intent.getComponent().getClassName());
        MessageFriendDataActivity page = Robolectric.buildActivity(MessageFriendDataActivity.class, intent).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_frame_id) instanceof DataMainFragment);
        // the server has no data of Ann's moved to its new store
        ContentRoutes.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.user_not_migrate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAFriendOpensTheFriendsCard() {
        // an earlier friend sync of this user finished
        AppSettings.getInstance(app).setLoadedFriends(me.getSn(), true);
        ModuleRouter.getInstance(app).showActivity(null, 2239, null);
        Activity page = Robolectric.buildActivity(UserMessageFrendsActivity.class, next()).setup().get();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        assertEquals("Ann", ((ModelFriend) rows.getItemAtPosition(rows.getHeaderViewsCount())).getName());
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Intent card = next();
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("f-1", card.getStringExtra("uid"));
    }

    @Test
    public void aReusedFriendRowShowsItsFriendsSecondLine() {
        // the sign-in's broadcast empties the friends list once delivered; then Ann, whose row has
        // no second line, and a friend request with its words
        shadowOf(Looper.getMainLooper()).idle();
        FriendDao.getInstance(app).insertFriend(friend());
        ModelFriend carl = friend();
        carl.setDid("f-2");
        carl.setName("Carl");
        carl.setFriendType(FriendType.STRANGER);
        carl.setIsRequest(true);
        carl.setExtra("我是carl");
        FriendDao.getInstance(app).insertFriend(carl);
        AppSettings.getInstance(app).setLoadedFriends(me.getSn(), true);
        ModuleRouter.getInstance(app).showActivity(null, 2239, null);
        Activity page = Robolectric.buildActivity(UserMessageFrendsActivity.class, next()).setup().get();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        int ann = -1, request = -1;
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            String name = ((ModelFriend) rows.getItemAtPosition(i)).getName();
            if ("Ann".equals(name)) ann = i;
            if ("Carl".equals(name)) request = i;
        }
        // the list hands Ann's row back for Carl's
        View row = rows.getAdapter().getView(ann, null, rows);
        assertEquals(row, rows.getAdapter().getView(request, row, rows));
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_text_second_line_root_layout).getVisibility());
        TextView words = row.findViewById(R.id.image_with_text_second_left_text);
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals("我是carl", words.getText().toString());
    }

    @Test
    public void aConversationFromTheMessagesTabShowsItsTextsAndSendsATypedOne() throws Exception {
        AppSettings.getInstance(app).setRongToken(me.getSn(), "rong_token", "t-" + me.getSn());
        MessageMainFragment main = openChatPage();
        // a text that this user sent Ann earlier
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "f-1", TextMessage.obtain("hi"), null, null, null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment list = main.getChildFragmentManager().findFragmentByTag("MESSAGE");
        ListView rows = (ListView) list.getChildFragmentManager().findFragmentById(R.id.conversation_container).getView();
        // the row names the other user as the app's user info provider gives them
        assertEquals("Ann", rows.getItemAtPosition(0));
        rows.performItemClick(null, 0, 0);
        Intent open = ContentRoutes.next(list.getActivity());
        assertEquals(MessageConversationActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        MessageConversationActivity chat = Robolectric.buildActivity(MessageConversationActivity.class, open).setup().get();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.rong_container).getView();
        Views.first(screen, EditText.class, v -> true).setText("hello");
        Views.first(screen, Button.class, v -> true).performClick();
        ListView texts = Views.first(screen, ListView.class, v -> true);
        assertEquals(2, texts.getCount());
        assertEquals("hello", texts.getItemAtPosition(1));
    }

    @Test
    public void friendChatPushOpensTheChat() throws Exception {
        FriendDao.getInstance(app).insertFriend(friend());
        new XMPushReceiver().onReceivePassThroughMessage(app,
                pushed(new MiPushMessage(), "content", "{\"action\":\"FRIEND_CHAT:SN=f-1\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = next();
        assertEquals(MessageConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("f-1", chat.getData().getQueryParameter("targetId"));
    }

    /** A push stand-in's message, filled as the push service would. */
    private static <T> T pushed(T message, Object... fields) throws Exception {
        for (int i = 0; i < fields.length; i += 2) {
            Field field = message.getClass().getDeclaredField((String) fields[i]);
            field.setAccessible(true);
            field.set(message, fields[i + 1]);
        }
        return message;
    }

    @Test
    public void xiaomiRegistrationGivesThePushClientIdOnlyWhenItSucceeded() throws Exception {
        XMPushReceiver receiver = new XMPushReceiver();
        receiver.onCommandResult(app, pushed(new MiPushCommandMessage(), "command", "register",
                "commandArguments", Arrays.asList("reg-bad"), "resultCode", 70000001L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AppSettings.getInstance(app).getPushClientId());
        receiver.onCommandResult(app, pushed(new MiPushCommandMessage(), "command", "register",
                "commandArguments", Arrays.asList("reg-1"), "resultCode", 0L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-1", AppSettings.getInstance(app).getPushClientId());
    }

    @Test
    public void chatPushNotificationsAreLeftToThePushServiceAndLogged() throws Exception {
        RongNotificationReceiver receiver = new RongNotificationReceiver();
        assertFalse(receiver.onNotificationMessageArrived(app, new PushNotificationMessage()));
        assertFalse(receiver.onNotificationMessageClicked(app, new PushNotificationMessage()));
        String log = new String(Files.readAllBytes(Paths.get(CommonUtils.getLogPath())), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("onNotificationMessageArrived") && log.contains("onNotificationMessageClicked"));
    }
}
