package com.mirelor.task.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.renbevex.db.bean.ModelDrug;
import com.mirelor.renbevex.db.bean.ModelSport;
import com.mirelor.renbevex.db.model.DrugType;
import com.mirelor.renbevex.db.model.ToType;
import com.mirelor.task.fragments.DietSuggestDetailsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.query.DataQueryHelper;
import app.database.UserDbManager;
import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;

/** Clock-in results, the drug/sport record list (ShowDrugSportActivity), the diet advice and the WeChat binding of the task part. */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    /** Opens code through ActivityRegistry (the "main" module's router), as RewardDialog and the task views do. */
    private static Intent registry(int code, Bundle args) {
        FreshRouters.reset();
        assertTrue(ActivityRegistry.getInstance(RuntimeEnvironment.getApplication()).showActivity(code, args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clockInSuccessAsksAGuestToSignInForTheirCards() {
        Bundle args = new Bundle();
        args.putString("tid", "4");
        // Created but not resumed: once resumed, the bell shakes from a thread that sleeps 1.3 s between
        // posts, and Robolectric's sleep returns at once, so the main looper never runs dry.
        ClockInSuccessActivity activity = Robolectric.buildActivity(ClockInSuccessActivity.class,
                registry(ActivityRegistry.CLOCK_IN_SUCCESS, args)).create().start().get();
        assertNotNull(activity.findViewById(R.id.head_image));
        activity.findViewById(R.id.iv_bell).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void clockInShowsTheRecommendedCardAmongTheMonthsSignCards() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "task/set_recommend_card", "tid=4&image=b.png&card_name=早起卡");
        // two sign cards of this month and one of the month before (dates in seconds)
        java.util.Calendar lastMonth = java.util.Calendar.getInstance();
        lastMonth.add(java.util.Calendar.MONTH, -1);
        for (long date : new long[] {lastMonth.getTimeInMillis() / 1000, System.currentTimeMillis() / 1000 - 1, System.currentTimeMillis() / 1000}) {
            StubAccount.store(token, "daily_sign/add_month_list", "date=" + date + "&image=b.png");
        }
        ClockInSuccessActivity activity = ringTheSignCardsBell();
        ContentRoutes.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pager) != null);
        android.support.v4.view.ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.pager);
        // the month's cards, then (once the pager opens on the latest) those of the month before
        ContentRoutes.waitFor(() -> pager.getAdapter().getCount() == 3);
        FreshRouters.idleFor(300);
        assertEquals(3, pager.getAdapter().getCount());
        // the pager stays on the card it showed, now behind last month's
        assertEquals(2, pager.getCurrentItem());
    }

    /** Once the card's picture has loaded, a touch on the sign-card dialog's 列表 opens the card list. */
    @Test
    public void aTouchOnTheSignCardsListOpensTheCardList() throws Exception {
        assertEquals(com.mirelor.general.dailysign.DailySignListActivity.class.getName(), touchTheSignCardsList().getComponent().getClassName());
    }

    /**
     * Today's sign not yet shared, a touch on a card of the list opens the card viewer in share mode: its 微信 hands the card's
     * picture on to WeChat (the share stand-in), its 关闭 closes it.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void theCardViewerSharesTheCardToWeChatAndCloses() throws Exception {
        Activity list = Robolectric.buildActivity(com.mirelor.general.dailysign.DailySignListActivity.class, touchTheSignCardsList()).setup().get();
        View grid = list.findViewById(R.id.list);
        ContentRoutes.waitFor(() -> shown(grid, R.id.image_2));
        app.util.CommonUtils.initLastClickTime();
        testsupport.Views.tap(list.getWindow().getDecorView(), testsupport.Views.first(grid, View.class, v -> v.getId() == R.id.image_2));
        // the grid answers a tap once its pressed look has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        View window = viewer.getWindow().getDecorView();
        ContentRoutes.waitFor(() -> shown(window, R.id.iv_daily_sign_card));
        assertEquals("分享后拆宝箱", ((TextView) viewer.findViewById(R.id.tv_daily_swiper_tip)).getText().toString());
        java.io.File images = new java.io.File(app.util.CommonUtils.getImageFileDir(list));
        int before = images.exists() ? images.list().length : 0;

        testsupport.Views.tap(window, viewer.findViewById(R.id.iv_login_wx));
        shadowOf(Looper.getMainLooper()).idle();
        // the card's picture, drawn and saved for the share
        assertEquals(before + 1, images.list().length);

        testsupport.Views.tap(window, viewer.findViewById(R.id.iv_close_icon));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(viewer.isShowing());
    }

    /** Whether a view with this id under root has a size yet (pictures load on the main looper's clock, which moves on while waiting). */
    private static boolean shown(View root, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View view = testsupport.Views.first(root, View.class, v -> v.getId() == id);
        return view != null && view.getHeight() > 0;
    }

    /**
     * With today's tasks stored and the sign not yet shared, rings the bell and, once the sign card's picture has loaded,
     * touches its 列表: the screen it starts.
     */
    private static Intent touchTheSignCardsList() throws Exception {
        // the picture loader hands its answers over in batches on the main looper: one left pending by an earlier test would hold them
        org.robolectric.util.ReflectionHelpers.setStaticField(request.RequestManager.class, "mInstance", null);
        String token = StubAccount.signIn();
        app.task2.TaskManager.getInstance(ContentRoutes.app()).insertAllModelTask(ContentRoutes.app().getActiveUser().getSn());
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(30, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        String picture = com.mirelor.game.GameScreensTest.upload(token, png.toByteArray());
        StubAccount.store(token, "task/set_recommend_card", "tid=4&image=" + picture + "&card_name=早起卡");
        StubAccount.store(token, "daily_sign/add_month_list", "date=" + System.currentTimeMillis() / 1000 + "&image=" + picture);
        ClockInSuccessActivity activity = ringTheSignCardsBell();
        ContentRoutes.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View list = dialog.findViewById(R.id.list);
        // the bar slides in once the card's picture has loaded (the main looper's clock moves on while waiting)
        for (int i = 0; i < 100 && list.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("列表", ((TextView) list).getText().toString());
        testsupport.Views.tap(dialog.getWindow().getDecorView(), list);
        return ContentRoutes.next(activity);
    }

    /** The clock-in page of task 4, for a person who has seen the sign guide once: its bell opens the sign-card dialog. */
    private static ClockInSuccessActivity ringTheSignCardsBell() {
        AppSettings.getInstance(ContentRoutes.app()).setShowDailyGuide(ContentRoutes.app().getActiveUser().getSn(), true);
        Bundle args = new Bundle();
        args.putString("tid", "4");
        ClockInSuccessActivity activity = Robolectric.buildActivity(ClockInSuccessActivity.class,
                registry(ActivityRegistry.CLOCK_IN_SUCCESS, args)).create().start().get();
        activity.findViewById(R.id.iv_bell).performClick();
        return activity;
    }

    @Test
    public void newClockInShowsTheCardAndItsButtons() {
        Bundle args = new Bundle();
        args.putString("cardUrl", "http://127.0.0.1:8765/files/1");
        args.putString("cardName", "早起卡");
        args.putString("btn_list", "[{\"text\":\"查看\"},{\"text\":\"兑换\"}]");
        ClockInSuccessActivityNew activity = Robolectric.buildActivity(ClockInSuccessActivityNew.class,
                registry(ActivityRegistry.CLOCK_IN_SUCCESS_NEW, args)).setup().get();
        assertFalse(activity.isFinishing());
        TextView name = activity.findViewById(R.id.tv_clock_in_success_card_name);
        assertTrue(name.getText().toString().contains("早起卡"));
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.layout_clock_in_success_buttons)).getChildCount());

        Activity empty = Robolectric.buildActivity(ClockInSuccessActivityNew.class,
                registry(ActivityRegistry.CLOCK_IN_SUCCESS_NEW, new Bundle())).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void newClockInCardHasAHeightAndItsShareButtonsTheirWords() {
        Bundle args = new Bundle();
        args.putString("cardUrl", "http://127.0.0.1:8765/files/1");
        args.putString("cardName", "早起卡");
        ClockInSuccessActivityNew activity = Robolectric.buildActivity(ClockInSuccessActivityNew.class,
                registry(ActivityRegistry.CLOCK_IN_SUCCESS_NEW, args)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.findViewById(R.id.img_clock_in_success_card).getHeight() > 0);
        assertTrue(activity.findViewById(R.id.tv_clock_in_success_card_name).isShown());
        TextView share = activity.findViewById(R.id.share_first);
        assertEquals("微信", share.getText().toString());
        assertTrue(share.isShown() && share.getHeight() > 0);
    }

    @Test
    public void dietAdviceShowsADefaultPlanWithItsFoodClasses() {
        // a person who has filled in their health profile
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        UserInfo info = new UserInfo();
        info.setSn(sn);
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setBlood_actuality(4);
        UserDbManager.getInstance(RuntimeEnvironment.getApplication()).addUserInfo(info);
        DietaryGuidelinesActivity activity = Robolectric.buildActivity(DietaryGuidelinesActivity.class).setup().get();
        assertTrue(activity.vpContent.getAdapter().getCount() > 1);
        shadowOf(Looper.getMainLooper()).idle();
        // the first page is a DietSuggestDetailsFragment listing the first advice's food classes
        DietSuggestDetailsFragment page = (DietSuggestDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ViewGroup rows = page.getView().findViewById(R.id.content_container);
        java.util.List<com.mirelor.task.bean.UserFoodAdvice.ContentBean> classes = activity.getDatas().get(0).getContent();
        assertEquals(classes.size(), rows.getChildCount());
        assertEquals(classes.get(0).getParent_class(), ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
    }

    @Test
    public void sportListShowsTodaysSportAndDeletesIt() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        String sn = app.getActiveUser().getSn();
        ModelSport run = new ModelSport();
        run.setName("跑步");
        run.setDuration(30);
        run.setCaloric(120);
        ModelData data = new ModelData();
        data.setUid(sn);
        data.setDataTime(System.currentTimeMillis());
        data.setSportList(new ArrayList<>(Collections.singletonList(run)));
        DataQueryHelper.getInstance(app).insertData(data, false);

        // the home card's sport hours open the list through the main router
        Bundle args = new Bundle();
        args.putString("from", "from_add_sport");
        ShowDrugSportActivity list = ContentRoutes.route(ActivityRegistry.SHOW_CLOCK_IN_SUCCESS_NEW, args);
        TextView calorie = list.findViewById(R.id.task_sport_calorie);
        assertTrue(calorie.getText().toString(), calorie.getText().toString().contains("120"));
        ExpandableListView rows = ((PullToRefreshExpandableListView) list.findViewById(R.id.task_drug_list_view)).getRefreshableView();
        View row = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
        assertEquals("跑步", ((TextView) row.findViewById(R.id.sport_name)).getText().toString());

        row.findViewById(R.id.sport_delete).performClick();
        assertEquals(0, DataQueryHelper.getInstance(app).querySportLog(sn, System.currentTimeMillis()).size());
        assertTrue(calorie.getText().toString(), calorie.getText().toString().contains("0"));
        assertTrue(!calorie.getText().toString().contains("120"));

        // without a source it lists today's drugs
        ModelDrug pill = new ModelDrug();
        pill.setName("二甲双胍");
        pill.setDrugType(DrugType.Hypoglycemic);
        pill.setToType(ToType.To_Data);
        ModelData dose = new ModelData();
        dose.setUid(sn);
        dose.setDataTime(System.currentTimeMillis());
        dose.setDrugList(new ArrayList<>(Collections.singletonList(pill)));
        DataQueryHelper.getInstance(app).insertData(dose, false);
        ShowDrugSportActivity drugs = ContentRoutes.route(ActivityRegistry.SHOW_CLOCK_IN_SUCCESS_NEW, new Bundle());
        rows = ((PullToRefreshExpandableListView) drugs.findViewById(R.id.task_drug_list_view)).getRefreshableView();
        row = rows.getExpandableListAdapter().getChildView(0, 0, true, null, rows);
        assertEquals("二甲双胍", ((TextView) row.findViewById(R.id.drug_name)).getText().toString());
    }

    @Test
    public void bindingWechatKeepsTheServerQrCode() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "task/set_my_wx_code", "qrcode_url=http://127.0.0.1:8765/files/qr&expire_time="
                + (System.currentTimeMillis() / 1000 + 3600));
        Robolectric.buildActivity(BindWechatActivity.class, FreshRouters.route("user", 2259, null)).setup();
        String sn = ((AppContext) RuntimeEnvironment.getApplication()).getActiveUser().getSn();
        for (int i = 0; i < 100 && AppSettings.getInstance(RuntimeEnvironment.getApplication()).getWechatPublicCode(sn).isEmpty(); i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals("http://127.0.0.1:8765/files/qr", AppSettings.getInstance(RuntimeEnvironment.getApplication()).getWechatPublicCode(sn));
    }
}
