package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.reminder.main.ReminderMainActivity;
import com.mirelor.settings.main.SettingsFriendsActivity;
import com.mirelor.user.db.bean.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.notice.NoticeManager;
import app.prefs.AppSettings;
import app.router.ModuleRouter;
import friend.db.FriendDao;
import testsupport.ContentRoutes;

/** The shared widgets and adapters, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private AppContext app;
    private User me;

    @Before
    public void signedIn() throws Exception {
        app = ContentRoutes.app();
        ContentRoutes.resetRouters();
        me = ContentRoutes.signIn("w" + System.nanoTime());
    }

    @Test
    public void friendNoticeSwitchStoresTheNotice() {
        ModelFriend ann = new ModelFriend();
        ann.setUid(me.getSn());
        ann.setDid("f-1");
        ann.setName("Ann");
        ann.setFriendType(FriendType.FRIEND);
        FriendDao.getInstance(app).insertFriend(ann);
        // settings, friends' notices (route 1007): one row and switch a friend (FriendSettingAdapter)
        SettingsFriendsActivity page = ContentRoutes.route(1007, null);
        ListView rows = page.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(2131299231).performClick();
        assertEquals("f-1", NoticeManager.getInstance(app).queryNotice(me.getSn()).get(0).getDid());
    }

    @Test
    public void monitorPopupChoiceIsStored() {
        // the reminders page, as the general tab starts it: its monitor plan drop-down (MonitorSelectPopup)
        Activity page = Robolectric.buildActivity(ReminderMainActivity.class, new Intent(app, ReminderMainActivity.class)).setup().get();
        page.findViewById(R.id.monitor_btn_monitor_method).findViewById(R.id.select_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popup_monitor_selected_4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(3, AppSettings.getInstance(app).getMonitorMethod(me.getSn(), "mpc"));
    }
}
