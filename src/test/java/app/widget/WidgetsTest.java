package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import app.photopicker.PhotoBitmapUtils;
import app.photopicker.PhotoGridAdapter;
import android.widget.TextView;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.view.View;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import static org.junit.Assert.assertArrayEquals;
import com.mirelor.lorremex.main.AskQuestionActivity;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowDialog;
import app.navigation.ActivityNavigator;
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

    private void storeFriendAnn() {
        ModelFriend ann = new ModelFriend();
        ann.setUid(me.getSn());
        ann.setDid("f-1");
        ann.setName("Ann");
        ann.setFriendType(FriendType.FRIEND);
        FriendDao.getInstance(app).insertFriend(ann);
    }

    @Test
    public void friendNoticeSwitchStoresTheNotice() {
        storeFriendAnn();
        // settings, friends' notices (route 1007): one row and switch a friend (FriendSettingAdapter)
        SettingsFriendsActivity page = ContentRoutes.route(1007, null);
        ListView rows = page.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        android.view.View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(R.id.switch_view_2).performClick();
        assertEquals("f-1", NoticeManager.getInstance(app).queryNotice(me.getSn()).get(0).getDid());
    }

    @Test
    public void friendSearchFindsTheFriendAfterAnEmptySearch() {
        storeFriendAnn();
        SettingsFriendsActivity page = ContentRoutes.route(1007, null);
        android.widget.EditText search = page.findViewById(R.id.edt_search);
        // the search key on the empty box, then the friend's name typed
        search.onEditorAction(84);
        search.setText("Ann");
        ListView rows = page.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void monitorPopupChoiceIsStored() {
        // the reminders page, as the general tab starts it: its monitor plan drop-down (MonitorSelectPopup)
        Activity page = Robolectric.buildActivity(ReminderMainActivity.class, new Intent(app, ReminderMainActivity.class)).setup().get();
        page.findViewById(R.id.monitor_btn_monitor_method).findViewById(R.id.select_btn).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // a finger on the entry that reads 餐前餐后 (the fourth plan)
        View menu = popup.getContentView().getRootView();
        testsupport.Views.tap(menu, testsupport.Views.first(menu, TextView.class, testsupport.Views.reads("餐前餐后")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(3, AppSettings.getInstance(app).getMonitorMethod(me.getSn(), "mpc"));
    }

    @Test
    public void photoPickedFromTheAlbumJoinsTheGridAndItsCrossRemovesIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // ask a doctor (question route 10002): the photo grid (PhotoGridAdapter) starts with its add tile
        ContentRoutes.resetRouters();
        assertTrue(ActivityNavigator.getInstance(app).showActivity(10002, null));
        ActivityController<AskQuestionActivity> screen = Robolectric.buildActivity(AskQuestionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity ask = screen.get();
        GridView grid = ask.findViewById(R.id.gp_care_detail_photos);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_item3).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(app.getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.pause().resume();
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.isselected).performClick();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void photoCellReusingTheAddTileShowsItsCrossWithoutTheTileBackground() {
        // the photo grid in its default layout with one photo: the add tile follows it
        PhotoBitmapUtils.getBmp().clear();
        PhotoBitmapUtils.getBmp().add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        PhotoGridAdapter adapter = new PhotoGridAdapter(app);
        GridView grid = new GridView(app);
        View addTile = adapter.getView(1, null, grid);
        // a second photo added: the grid hands the add tile's view to it
        PhotoBitmapUtils.getBmp().add(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        View cell = adapter.getView(1, addTile, grid);
        PhotoBitmapUtils.getBmp().clear();
        assertEquals(View.VISIBLE, cell.findViewById(R.id.isselected).getVisibility());
        assertNull(cell.getBackground());
    }

    @Test
    public void activitiesListHeadsEachStatusGroupOnce() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        for (String act : new String[]{"act_name=Walk&status=1", "act_name=Run&status=2", "act_name=Swim&status=2"}) {
            ContentRoutes.post("find/add_find_content", me, act + "&start_time=" + now + "&end_time=" + (now + 86400));
        }
        // the wonderful activities page (study route 23019) pulled down: its list (ActivityAdapter)
        Activity page = ContentRoutes.route(23019, null);
        PullToRefreshListView list = page.findViewById(R.id.wonderful_activities_list);
        list.setRefreshing();
        ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        ContentRoutes.waitFor(() -> adapter.getCount() == 3);
        int[] headers = new int[3];
        for (int i = 0; i < 3; i++) {
            headers[i] = adapter.getView(i, null, list.getRefreshableView()).findViewById(R.id.layout_title).getVisibility();
        }
        assertArrayEquals(new int[]{View.VISIBLE, View.VISIBLE, View.GONE}, headers);
    }

    @Test
    public void activitiesListShowsNoDividerUnderTheLastRowWhenItReusesARow() throws Exception {
        long now = System.currentTimeMillis() / 1000L;
        for (String act : new String[]{"act_name=Walk&status=1", "act_name=Run&status=2", "act_name=Swim&status=2"}) {
            ContentRoutes.post("find/add_find_content", me, act + "&start_time=" + now + "&end_time=" + (now + 86400));
        }
        // the wonderful activities page (study route 23019) pulled down: its list (ActivityAdapter)
        Activity page = ContentRoutes.route(23019, null);
        PullToRefreshListView list = page.findViewById(R.id.wonderful_activities_list);
        list.setRefreshing();
        ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        ContentRoutes.waitFor(() -> adapter.getCount() == 3);
        // the first row ends its status group and shows the divider; scrolled, the last row gets its view
        View row = adapter.getView(0, null, list.getRefreshableView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_line_item).getVisibility());
        row = adapter.getView(2, row, list.getRefreshableView());
        assertEquals(View.GONE, row.findViewById(R.id.layout_line_item).getVisibility());
    }

    @Test
    public void noticeRowsShowAContactsNumberAndTheirSwitchesStore() {
        NoticeManager notices = NoticeManager.getInstance(app);
        ModelSettingNotice mum = new ModelSettingNotice();
        mum.setUid(me.getSn());
        mum.setName("Mum");
        mum.setMobile("13800000009");
        mum.setType(NoticeType.CONTACTS);
        mum.setNotice(true);
        notices.insertNotice(mum);
        ModelSettingNotice ann = new ModelSettingNotice();
        ann.setUid(me.getSn());
        ann.setDid("f-1");
        ann.setName("Ann");
        ann.setType(NoticeType.FRIEND);
        ann.setNotice(true);
        notices.insertNotice(ann);
        // settings, who hears of my readings (route 1001): contacts and friends (NoticeSettingAdapter)
        Activity page = ContentRoutes.route(1001, null);
        View contact = page.findViewById(R.id.contacts_notice);
        View friend = page.findViewById(R.id.friends_notice);
        assertEquals("13800000009", ((TextView) contact.findViewById(R.id.subtitle_view_2)).getText().toString());
        assertEquals(View.GONE, friend.findViewById(R.id.subtitle_view_2).getVisibility());
        friend.findViewById(R.id.switch_view).performClick();
        assertFalse(notices.queryNoticeByNoticeType(me.getSn(), NoticeType.FRIEND).get(0).isNotice());
    }
}
