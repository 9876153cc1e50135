package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StubAccount;

/** A signed-in person opens the message center (2227) and sees the messages the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageCenterTest {

    @Test
    public void theServersMessagesAreListed() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn10", token);
        StubAccount.store(token, "message_center/add_message_center", "id=m1&content=%E8%AF%B7%E6%B5%8B%E8%A1%80%E7%B3%96"
                + "&is_read=0&link=&time=2026-01-01&timestamp=1767225600&type=1&title=%E7%B3%BB%E7%BB%9F%E6%B6%88%E6%81%AF");
        UserMessageCenterActivity activity = UserTestSupport.openRoute(UserMessageCenterActivity.class, 2227, null);
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.newslist)).getRefreshableView();
        UserTestSupport.waitFor(() -> shows(list, "请测血糖"));
        assertTrue(shows(list, "系统消息"));
        // the message is unread, so its row shows the red dot
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.badge).getVisibility());
    }

    @Test
    public void theFirstOfTwoBottleMessagesOpensTheBottleItNames() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn11", token);
        for (String[] message : new String[][] {{"m2", "33"}, {"m4", "34"}}) {
            StubAccount.store(token, "message_center/add_message_center", "id=" + message[0] + "&content=%E6%BC%82%E6%B5%81%E7%93%B6"
                    + "&is_read=0&link=BOTTLE_MESSAGE%3A" + message[1] + "&time=2026-01-01&timestamp=1767225600&type=1"
                    + "&title=%E6%BC%82%E6%B5%81%E7%93%B6");
        }
        for (String[] bottle : new String[][] {{"33", "6.5", "早餐后"}, {"34", "9.1", "睡前"}}) {
            StubAccount.store(token, "bottle-message/set-bottle-msg-info", "rid=" + bottle[0] + "&msg_info=" + java.net.URLEncoder.encode(
                    "{\"gender\":\"1\",\"point\":\"0\",\"dtype\":\"2\",\"value\":\"" + bottle[1] + "\",\"message\":\"\"}", "UTF-8")
                    + "&replay_list=" + java.net.URLEncoder.encode("[{\"id\":\"1\",\"replay_type\":\"1\",\"message\":\""
                    + bottle[2] + "\",\"name\":\"小李\",\"time\":\"1767225600\"}]", "UTF-8"));
        }
        UserMessageCenterActivity center = UserTestSupport.openRoute(UserMessageCenterActivity.class, 2227, null);
        final ListView list = ((PullToRefreshListView) center.findViewById(R.id.newslist)).getRefreshableView();
        UserTestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 2);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        UserTestSupport.idle();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(BottleMessageActivity.class.getName(), opened.getComponent().getClassName());
        BottleMessageActivity bottle = UserTestSupport.open(BottleMessageActivity.class, opened);
        UserTestSupport.waitFor(() -> shows(bottle.lvContent, "早餐后"));
        assertEquals("6.5", ((TextView) bottle.findViewById(R.id.tv_glucose_value)).getText().toString());
        assertTrue(!shows(bottle.lvContent, "睡前"));
    }

    @Test
    public void aReplySentOnTheBottleShowsInItsList() throws Exception {
        BottleMessageActivity bottle = openBottle();
        UserTestSupport.click(bottle, R.id.tv_btn_1);
        assertEquals(View.VISIBLE, bottle.rlReply.getVisibility());
        bottle.etReply.setText("一起控糖加油");
        UserTestSupport.click(bottle, R.id.tv_send);
        UserTestSupport.waitFor(() -> shows(bottle.lvContent, "一起控糖加油"));
    }

    @Test
    public void throwingTheBottleBackReachesTheServer() throws Exception {
        BottleMessageActivity bottle = openBottle();
        UserTestSupport.click(bottle, R.id.tv_btn_2);
        UserTestSupport.waitFor(bottle::isFinishing);
        assertEquals("33", StubAccount.post("bottle-message/get-bottle", "token=" + token + "&rid=33").getJSONObject("d").optString("rid"));
    }

    private String token;

    /** Bottle 33, which nobody has answered yet, opened as the message center opens its BOTTLE_MESSAGE message. */
    private BottleMessageActivity openBottle() throws Exception {
        token = StubAccount.signIn();
        UserTestSupport.signedIn("sn12", token);
        StubAccount.store(token, "message_center/add_message_center", "id=m3&content=%E6%BC%82%E6%B5%81%E7%93%B6&is_read=0"
                + "&link=BOTTLE_MESSAGE%3A33&time=2026-01-01&timestamp=1767225600&type=1&title=%E6%BC%82%E6%B5%81%E7%93%B6");
        StubAccount.store(token, "bottle-message/set-bottle-msg-info", "rid=33&msg_info=" + java.net.URLEncoder.encode(
                "{\"gender\":\"1\",\"point\":\"0\",\"dtype\":\"2\",\"value\":\"6.5\",\"message\":\"\"}", "UTF-8"));
        UserMessageCenterActivity center = UserTestSupport.openRoute(UserMessageCenterActivity.class, 2227, null);
        final ListView list = ((PullToRefreshListView) center.findViewById(R.id.newslist)).getRefreshableView();
        UserTestSupport.waitFor(() -> shows(list, "漂流瓶"));
        list.performItemClick(null, 1, 0);
        UserTestSupport.idle();
        BottleMessageActivity bottle = UserTestSupport.open(BottleMessageActivity.class,
                org.robolectric.Shadows.shadowOf(center).getNextStartedActivity());
        UserTestSupport.waitFor(() -> bottle.lvContent.getAdapter() != null);
        return bottle;
    }

    private static boolean shows(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (contains(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
