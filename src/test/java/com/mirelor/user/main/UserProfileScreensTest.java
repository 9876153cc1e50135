package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.AccountListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.database.UserDbManager;
import app.prefs.AppSettings;
import testsupport.StubAccount;

/** Profile pages of a signed-in person: experience and its rules, QR code, accounts, a doctor's profile, complications. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileScreensTest {

    private static Intent started(Activity from) {
        UserTestSupport.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 2213 shows the server's experience, keeps it locally, and its rule icon opens the level table (2214). */
    @Test
    public void experienceShowsTheServersLevelAndOpensTheRules() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn21", token);
        StubAccount.store(token, "score/save_exp_sum", "sum=1500&level=2&exp_1=1001&exp_2=4000&rank_lead=0.456");
        UserExperience activity = UserTestSupport.openRoute(UserExperience.class, 2213, null);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> db.queryUserExperienceBySn("sn21") != null);
        assertEquals(1500, db.queryUserExperienceBySn("sn21").getSum());
        assertEquals("45.6%", text(activity, R.id.experience_percent));
        assertTrue(text(activity, R.id.experience_rank_text).startsWith("超过45.6%的"));
        assertTrue(text(activity, R.id.experience_progress_label).contains("1500"));

        activity.iconsRightLayout.getChildAt(0).performClick();
        Intent rules = started(activity);
        assertEquals(UserExperienceRule.class.getName(), rules.getComponent().getClassName());
        UserExperienceRule rule = UserTestSupport.open(UserExperienceRule.class, rules);
        ListView list = rule.findViewById(R.id.experience_lv);
        assertEquals(8, list.getAdapter().getCount());
        View top = list.getAdapter().getView(7, null, list);
        ViewGroup range = top.findViewById(R.id.item_experience_range);
        assertEquals("≥55001", ((TextView) range.getChildAt(1)).getText().toString());
    }

    /** 2220 draws the server's short link as a QR code and keeps the link for the next opening. */
    @Test
    public void myQrCodeKeepsTheServersLink() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn22", token);
        UserDimensionCode activity = UserTestSupport.openRoute(UserDimensionCode.class, 2220, null);
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> settings.getUserShortUrl("sn22") != null && !settings.getUserShortUrl("sn22").isEmpty());
        ImageView qr = activity.findViewById(R.id.qr_image);
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
    }

    /** 2212 lists the accounts, the active one first; a long press and OK forget another account. */
    @Test
    public void aLongPressedAccountIsRemoved() {
        User other = new User();
        other.setSn("sn24");
        other.setName("小李");
        other.setAccessToken("tok24");
        other.setTemp(false);
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.signedIn("sn23", "tok23");
        db.addUser(other);
        UserChangAccount activity = UserTestSupport.openRoute(UserChangAccount.class, 2212, null);
        AccountListView list = activity.findViewById(R.id.user_account_list);
        assertEquals(2, list.getChildCount());
        View second = ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals("小李", ((TextView) second.findViewById(R.id.user_account_name)).getText().toString());

        second.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UserTestSupport.idle();
        assertNull(db.queryUserBySn("sn24"));
        assertEquals(1, list.getChildCount());
    }

    /** A doctor's profile (2219) shows the fields it was handed, hospital and title only with showAll. */
    @Test
    public void aDoctorsProfileShowsItsFields() {
        UserTestSupport.signedIn("sn25", "tok25");
        ModelFriend doctor = new ModelFriend();
        doctor.setHospital("市第一医院");
        doctor.setTitle("主任医师");
        doctor.setField("糖尿病足");
        doctor.setSignature("null");
        Bundle extras = new Bundle();
        extras.putParcelable("doctor_info", doctor);
        extras.putBoolean("showAll", true);
        UserDoctorInfo activity = UserTestSupport.openRoute(UserDoctorInfo.class, 2219, extras);
        assertEquals("市第一医院", text(activity, R.id.tv_hospital));
        assertEquals("主任医师", text(activity, R.id.tv_title));
        assertEquals("糖尿病足", text(activity, R.id.tv_field));
        assertFalse(text(activity, R.id.tv_signature).equals("null"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.doctor_info_layout).getVisibility());
    }

    /** Complications (2230) for a signed-in user whose only one so far is "none". */
    private static UserChoiceActivity openComplications(String sn, String token) {
        UserTestSupport.signedIn(sn, token);
        Bundle extras = new Bundle();
        extras.putString("complication", app.util.CommonUtils.mapToJSONStr(java.util.Collections.singletonMap("10000", " ")));
        return UserTestSupport.openRoute(UserChoiceActivity.class, 2230, extras);
    }

    /** Complications (2230): choosing two rows drops "none"; going back hands them to the caller. */
    @Test
    public void chosenComplicationsGoBackToTheCaller() {
        UserChoiceActivity activity = openComplications("sn26", "tok26");
        ListView list = activity.findViewById(R.id.post_topic_insulin_list);
        String[] names = activity.getResources().getStringArray(R.array.complication);
        list.getAdapter().getView(2, null, list).performClick();
        list.getAdapter().getView(5, null, list).performClick();
        activity.onBackClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertNotNull(result);
        String content = result.getStringExtra("CONTENT");
        assertTrue(content, content.contains(names[2]) && content.contains(names[5]) && !content.contains(names[0]));
        assertTrue(result.getStringExtra("bts_map").contains("\"5\""));
    }

    /** Complications (2230): a chosen row's date, turned to last year on the date wheel and confirmed by a touch on 确定, goes back with it. */
    @Test
    public void aComplicationsDatePickedOnTheWheelGoesBack() {
        UserChoiceActivity activity = openComplications("sn28", "tok28");
        ListView list = activity.findViewById(R.id.post_topic_insulin_list);
        list.getAdapter().getView(2, null, list).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.body_date_picker_btn).performClick();
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        UserTestSupport.idle();
        int lastYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1;
        ((com.mirelor.common.ui.views.WheelView) wheel.findViewById(R.id.wheel_year)).setCurrentItem(lastYear - 1900);
        View decor = wheel.getWindow().getDecorView();
        testsupport.Views.tap(decor, testsupport.Views.first(decor, TextView.class, testsupport.Views.reads("确定")));
        UserTestSupport.idle();
        assertFalse(wheel.isShowing());
        activity.onBackClick();
        String picked = shadowOf(activity).getResultIntent().getStringExtra("bts_map");
        assertTrue(picked, picked.contains("\"2\":\"" + lastYear + "-"));
    }

    /** Complications with their dates: the page stays open for a choice, and a chosen row goes back to the caller. */
    @Test
    public void aComplicationChosenWithItsDateGoesBack() {
        UserTestSupport.signedIn("sn29", "tok29");
        UserChoiceComplication activity = UserTestSupport.open(UserChoiceComplication.class,
                new Intent(RuntimeEnvironment.getApplication(), UserChoiceComplication.class));
        assertFalse(activity.isFinishing());
        ListView list = activity.findViewById(R.id.listview);
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_layout).performClick();
        activity.onBackClick();
        String[] names = activity.getResources().getStringArray(R.array.user_complication_list);
        assertEquals(names[1], shadowOf(activity).getResultIntent().getStringExtra(UserChoiceComplication.CONTENT));
    }

    /** Cancellation refused (2282): the reasons the check sent are listed. */
    @Test
    public void refusedCancellationListsTheReasons() {
        UserTestSupport.signedIn("sn27", "tok27");
        Bundle extras = new Bundle();
        extras.putString("err_list", "[{\"title\":\"钱包有余额\",\"desc\":\"请先提现\"},{\"title\":\"有未完成订单\",\"desc\":\"请先完成\"}]");
        AccountCancellationError activity = UserTestSupport.openRoute(AccountCancellationError.class, 2282, extras);
        ListView list = activity.findViewById(R.id.lv_reasons);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("有未完成订单", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请先完成", ((TextView) row.findViewById(R.id.tv_description)).getText().toString());
    }

    /** Profile settings (2228): a new nickname typed in the dialog is accepted by the server and kept on the local user. */
    @Test
    public void aNewNicknameIsKept() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn28", token);
        UserInfoSetting activity = UserTestSupport.openRoute(UserInfoSetting.class, 2228, null);
        UserTestSupport.click(activity, R.id.image_text_nick);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.id_information_edit_edittext)).setText("糖友小王");
        dialog.findViewById(R.id.id_dialog_button_right).performClick();
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        UserTestSupport.waitFor(() -> "糖友小王".equals(db.queryUserBySn("sn28").getName()));
        assertEquals(activity.getString(R.string.modify_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Profile settings (2228): the head photo sheet's album choice opens the album. */
    @Test
    public void theAlbumChoiceOfTheHeadPhotoSheetOpensTheAlbum() throws Exception {
        UserTestSupport.signedIn("sn30", "tok30");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoSetting activity = UserTestSupport.openRoute(UserInfoSetting.class, 2228, null);
        UserTestSupport.click(activity, R.id.head_layout);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        testsupport.Views.first(sheet.getWindow().getDecorView(), View.class,
                testsupport.Views.reads(activity.getString(R.string.action_sheet_fetch_photo))).performClick();
        assertEquals(Intent.ACTION_PICK, started(activity).getAction());
    }

    /** Head photo crop (2218): confirming the photo taken (a file in the photo folder) hands a saved JPEG back to the caller. */
    @Test
    public void aConfirmedCropHandsBackTheSavedPicture() throws Exception {
        UserTestSupport.signedIn("sn29", "tok29");
        java.io.File dir = new java.io.File(AppSettings.SAVE_CUT_PHO_PATH);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        java.io.File picked = new java.io.File(dir, "camera29.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle extras = new Bundle();
        extras.putString("capture_image_path", picked.getAbsolutePath());
        extras.putString("picName", "head29");
        extras.putBoolean("isPreview", true);
        UserHeadPhotoCropActivity activity = UserTestSupport.openRoute(UserHeadPhotoCropActivity.class, 2218, extras);
        UserTestSupport.click(activity, R.id.confirm_photo);
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        java.io.File saved = (java.io.File) shadowOf(activity).getResultIntent().getSerializableExtra("capture_image_file");
        assertTrue(saved.getName().equals("head29.jpg") && saved.length() > 0);
    }

    /** Another person's report pictures (2222) are shown read-only, with the page count following the swipe. */
    @Test
    public void anotherPersonsReportPicturesCountThePages() {
        UserTestSupport.signedIn("sn30", "tok30");
        UserDbManager db = UserDbManager.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            com.mirelor.user.db.bean.PicBeanInfo pic = new com.mirelor.user.db.bean.PicBeanInfo();
            pic.setDid("p" + i);
            pic.setSn("sn31");
            pic.setFlag("physicalreport");
            pic.setBookId(3);
            pic.setNetworkPath("http://127.0.0.1/files/" + i);
            pic.setDate("2026-01-0" + i);
            db.addPicInfoV2(pic);
        }
        Bundle extras = new Bundle();
        extras.putString("did", "sn31");
        extras.putString("report_book_id", "3");
        GalleryActivity activity = UserTestSupport.openRoute(GalleryActivity.class, 2222, extras);
        assertEquals("1/2", text(activity, R.id.gallery_share_indicator));
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_overlay).getVisibility());
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.gallery_viewpager)).setCurrentItem(1);
        assertEquals("2/2", text(activity, R.id.gallery_share_indicator));
    }

    /** Inviting family (2226): an empty number is refused; a number is sent and the server's message says the invitation went out. */
    @Test
    public void aFamilyInviteIsSent() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn32", token);
        UserBoundHomeActivity activity = UserTestSupport.openRoute(UserBoundHomeActivity.class, 2226, null);
        UserTestSupport.click(activity, R.id.btn_invite_family);
        assertEquals(activity.getString(R.string.input_invite_phone), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) activity.findViewById(R.id.et_user_input_invite_phone)).setText("13600136001");
        UserTestSupport.click(activity, R.id.btn_invite_family);
        UserTestSupport.waitFor(() -> "邀请已发送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Binding a phone to a third-party sign-in (2250): 立即绑定 with the texted code is refused until the agreement is ticked, then signs in the phone's user, now bound to the id. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void aThirdPartyAccountBindsItsPhoneOnceTheAgreementIsTicked() throws Exception {
        final server.StubServer server = testsupport.TestServer.get();
        UserThirdBoundPhoneActivity activity = openBindPage("sn33", "wx33");
        String before = server.getLastCode();
        ((com.mirelor.common.ui.views.EditWithIcon) activity.findViewById(R.id.et_phone_number)).setText("13600136002");
        UserTestSupport.click(activity, R.id.get_code_button);
        UserTestSupport.waitFor(() -> server.getLastCode() != null && !server.getLastCode().equals(before));
        ((com.mirelor.common.ui.views.EditWithIcon) activity.findViewById(R.id.et_auth_code)).setText(server.getLastCode());
        View root = activity.getWindow().getDecorView();
        testsupport.Views.tap(root, activity.findViewById(R.id.bound_account_button));
        UserTestSupport.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(testsupport.Views.onWindow(root, activity.findViewById(R.id.agree_iconfont)));
        testsupport.Views.tap(root, activity.findViewById(R.id.agree_iconfont));
        UserTestSupport.idle();
        testsupport.Views.tap(root, activity.findViewById(R.id.bound_account_button));
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserTestSupport.waitFor(() -> "13600136002".equals(app.getActiveUser().getName()));
        String bound = StubAccount.post("user/check_third_login", "cdata={\"class\":\"WEIXIN\",\"value\":\"wx33\"}").getJSONObject("d").getString("sn");
        assertEquals(bound, app.getActiveUser().getSn());
    }

    /** The bind page (2250): ten seconds after a texted code, 获取语音验证码 shows the number the voice code calls from, the one the server holds. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void aVoiceCodeShowsTheNumberItCallsFrom() throws Exception {
        UserThirdBoundPhoneActivity activity = openBindPage("sn35", "wx35");
        ((com.mirelor.common.ui.views.EditWithIcon) activity.findViewById(R.id.et_phone_number)).setText("13600136005");
        View root = activity.getWindow().getDecorView();
        testsupport.Views.tap(root, activity.findViewById(R.id.get_code_button));
        UserTestSupport.waitFor(() -> !activity.findViewById(R.id.get_code_button).isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        testsupport.Views.tap(root, activity.findViewById(R.id.voice_code_hint));
        TextView number = activity.findViewById(R.id.telephone_number_textview);
        UserTestSupport.waitFor(() -> "4000000000".contentEquals(number.getText()) && number.isShown());
    }

    /** Signs a user in and opens the bind page (2250) for a WeChat id, as a third-party sign-in does. */
    private static UserThirdBoundPhoneActivity openBindPage(String sn, String thirdUid) throws Exception {
        UserTestSupport.signedIn(sn, StubAccount.signIn());
        Bundle extras = new Bundle();
        extras.putString("thirdPlat", "WEIXIN");
        extras.putString("thirdUid", thirdUid);
        return UserTestSupport.openRoute(UserThirdBoundPhoneActivity.class, 2250, extras);
    }

    /** My favourites (2225): the goods tab lists the goods the server keeps for this person. */
    @Test
    public void theGoodsTabListsTheFavouriteGoods() throws Exception {
        String token = StubAccount.signIn();
        UserTestSupport.signedIn("sn34", token);
        StubAccount.store(token, "food/add_favorite", "cdata=" + java.net.URLEncoder.encode(
                "{\"title\":\"血糖仪\",\"now_price\":\"199\",\"collect_num\":\"12\",\"tags\":[\"包邮\"],\"pic_shop\":\"\"}", "UTF-8"));
        MyCollectActivity activity = UserTestSupport.openRoute(MyCollectActivity.class, 2225, null);
        ((android.support.v4.app.FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTab(3);
        UserTestSupport.idle();
        com.handmark.pulltorefresh.library.PullToRefreshListView goods = activity.findViewById(R.id.listview);
        UserTestSupport.waitFor(() -> goods.getRefreshableView().getAdapter() != null && goods.getRefreshableView().getAdapter().getCount() - goods.getRefreshableView().getHeaderViewsCount() == 1);
        ListView list = goods.getRefreshableView();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("￥199", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().endsWith("血糖仪"));
    }

    /** A report picture (UserPhysicalReport) the server does not accept closes the uploading dialog all the same. */
    @Test
    public void aReportPictureTheServerRefusesClosesTheUploadingDialog() throws Exception {
        UserTestSupport.signedIn("sn35", StubAccount.signIn());
        UserPhysicalReport activity = UserTestSupport.open(UserPhysicalReport.class,
                new Intent(RuntimeEnvironment.getApplication(), UserPhysicalReport.class));
        // a picture whose file is gone reaches the server without its file, which answers no "ok" state
        java.io.File gone = new java.io.File(activity.getCacheDir(), "gone35.jpg");
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("capture_image_file", gone));
        com.mirelor.common.ui.views.LoadingDialog loading = com.mirelor.common.ui.views.LoadingDialog.getInstance();
        assertTrue(loading.isShowing());
        UserTestSupport.waitFor(() -> !loading.isShowing());
    }
}
