package com.mirelor.user.main;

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
