package com.mirelor.user.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.free.main.FreeMainActivity;
import com.mirelor.invitefriends.main.InviteFriendsMain;
import com.mirelor.invitefriends.main.InviteFriendsRule;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.shop.main.ShopMainActivity;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.xing.main.XingMainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import com.mirelor.data.db.bean.ModelData;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {

    /** The "Me" tab of the main screen, as the app opens it (the routers made anew for this test's Application). */
    private static Fragment meTab() {
        FreshRouters.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("TO_WHICH_FRAGMENT", "to_more_fragment");
        MainActivity main = UserTestSupport.open(MainActivity.class, intent);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.getmTabHost().getCurrentTabTag());
        assertTrue(tab instanceof UserMainFragment);
        return tab;
    }

    /** The screen the app started next, checked to be of the expected class. */
    private static Intent started(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The "Me" tab of the main screen offers sign-in to the device's temporary user. */
    @Test
    public void theMeTabOpensSignInForTheTemporaryUser() {
        UserTestSupport.forgetRouters();
        meTab().getView().findViewById(R.id.user_attend_login_button).performClick();
        started(UserLoginByPhoneActivity.class);
    }

    /** A signed-in user's rows of the "Me" tab open their screens (2205, 2223, 3000, 19102, 14000), the invitation its rules (14001). */
    @Test
    public void theMeTabsRowsOpenTheirScreens() {
        UserTestSupport.signedIn("sn41", "tok41");
        View tab = meTab().getView();
        int[] rows = {R.id.login_user_self_card, R.id.ranking_apricot, R.id.more_fragment_shop_mall, R.id.free_strips, R.id.invitefriends};
        Class<?>[] screens = {UserMyAccount.class, XingMainActivity.class, ShopMainActivity.class, FreeMainActivity.class, InviteFriendsMain.class};
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            next = started(screens[i]);
        }
        UserTestSupport.open(InviteFriendsMain.class, next).findViewById(R.id.tenet).performClick();
        started(InviteFriendsRule.class);
    }

    /** A signed-in user sees 邀请好友 on the "Me" tab, and a touch on it opens the invite page (14000). */
    @Test
    public void touchingInviteFriendsOnTheMeTabOpensTheInvitePage() {
        UserTestSupport.signedIn("sn47", "tok47");
        Fragment tab = meTab();
        TextView invite = Views.first(tab.getView(), TextView.class, Views.reads("邀请好友"));
        assertNotNull(invite);
        assertTrue(invite.getWidth() > 0 && invite.getHeight() > 0);
        Views.tap(tab.getActivity().getWindow().getDecorView(), invite);
        UserTestSupport.idle();
        started(InviteFriendsMain.class);
    }

    /** A user at level 5 touches the 我的 card: 我的账号 opens, and its experience row reads 五级. */
    @Test
    public void myAccountShowsTheUsersLevel() {
        UserTestSupport.signedIn("sn53", "tok53");
        Experience experience = new Experience();
        experience.setSn("sn53");
        experience.setLevel(5);
        UserDbManager.getInstance(RuntimeEnvironment.getApplication()).addUserExperience(experience);
        Fragment tab = meTab();
        Views.tap(tab.getActivity().getWindow().getDecorView(), tab.getView().findViewById(R.id.login_user_self_card));
        UserTestSupport.idle();
        UserMyAccount account = UserTestSupport.open(UserMyAccount.class, started(UserMyAccount.class));
        View row = account.findViewById(R.id.user_me_my_experience);
        assertNotNull(Views.first(row, TextView.class, Views.reads(account.getString(R.string.account_my_experience))));
        assertNotNull(Views.first(row, TextView.class, Views.reads("五级")));
    }

    /** A record last changed three days ago: 我的账号's last sync row reads that day. */
    @Test
    public void myAccountShowsTheDayOfTheLastChangedRecord() {
        UserTestSupport.signedIn("sn57", "tok57");
        long changed = System.currentTimeMillis() / 1000 - 3 * 86400;
        ModelData data = new ModelData();
        data.setUid("sn57");
        data.setDataTime(changed * 1000);
        data.setValue(6.2f);
        data.setModifyTime(changed);
        DataQueryHelper.getInstance(RuntimeEnvironment.getApplication()).insertData(data, false);
        Fragment tab = meTab();
        Views.tap(tab.getActivity().getWindow().getDecorView(), tab.getView().findViewById(R.id.login_user_self_card));
        UserTestSupport.idle();
        UserMyAccount account = UserTestSupport.open(UserMyAccount.class, started(UserMyAccount.class));
        String day = String.format(java.util.Locale.US, "%tF", new java.util.Date(changed * 1000));
        assertNotNull(Views.first(account.findViewById(R.id.user_last_sync_time), TextView.class, Views.reads(day)));
    }

    /** After 学习, 我的 lies below the action bar again (the clock stepped frame by frame): a touch on the user card opens 2205. */
    @Test
    public void afterStudyATouchOnTheUserCardOpensTheAccount() {
        UserTestSupport.signedIn("sn54", "tok54");
        MainActivity main = (MainActivity) meTab().getActivity();
        View root = main.getWindow().getDecorView();
        for (int tab : new int[]{MainActivity.MAIN_INDEX_STUDY, MainActivity.MAIN_INDEX_USER}) {
            main.getmTabHost().setCurrentTab(tab);
            for (int frame = 0; frame < 60; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
        Views.tap(root, main.findViewById(R.id.login_user_self_card));
        UserTestSupport.idle();
        started(UserMyAccount.class);
    }

    /** Tapping the head photo offers camera or album; an album picture goes to the crop (2218); the scan icon opens the scanner (18221). */
    @Test
    public void theHeadPhotoGoesToTheCropAndTheScanIconToTheScanner() {
        UserTestSupport.signedIn("sn42", "tok42");
        Fragment tab = meTab();
        MainActivity main = (MainActivity) tab.getActivity();
        ((UserCard) tab.getView().findViewById(R.id.login_user_self_card)).getImageView().performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id);
        items.performItemClick(null, 1, 1);
        Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///pics/head.png")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UserHeadPhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/pics/head.png", crop.getStringExtra("capture_image_path"));

        ((ViewGroup) main.findViewById(R.id.action_bar_left_icons)).getChildAt(0).performClick();
        assertEquals(DoctorAccountQRCapture.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A cropped head photo goes up under the user's sn (no token sent): the tab says so and the server serves it as their head photo. */
    @Test
    public void aCroppedHeadPhotoBecomesTheUsersHeadPhoto() throws Exception {
        JSONObject account = ContentRoutes.post("user/register", null, "user=u" + System.nanoTime() + "&pass=secret1").getJSONObject("d");
        UserTestSupport.signedIn(account.getString("sn"), account.getString("token"));
        Fragment tab = meTab();
        MainActivity main = (MainActivity) tab.getActivity();
        ((UserCard) tab.getView().findViewById(R.id.login_user_self_card)).getImageView().performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id)).performItemClick(null, 1, 1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///pics/head.png")));
        File photo = File.createTempFile("head", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("capture_image_file", photo));

        UserTestSupport.waitFor(() -> main.getString(R.string.text_photo_success).equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(UserUrls.getUserHeadPhotoUrl(account.getString("sn"))).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    /** The last tab of "my collections" lists the collected goods; with none, it shows the empty view. */
    @Test
    public void theGoodsTabOfMyCollectionsShowsTheEmptyView() {
        UserTestSupport.signedIn("sn9", "tok9");
        MyCollectActivity activity = UserTestSupport.openRoute(MyCollectActivity.class, 2225, null);
        android.support.v4.app.FragmentTabHost tabs = activity.findViewById(R.id.tabHost);
        tabs.setCurrentTab(3);
        UserTestSupport.idle();
        Fragment goods = activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(goods instanceof MyCollectionGoodsFragment);
        assertEquals(View.VISIBLE, goods.getView().findViewById(R.id.empty).getVisibility());
    }
}
