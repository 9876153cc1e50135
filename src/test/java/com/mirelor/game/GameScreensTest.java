package com.mirelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.common.ui.views.LoadingDialog;

import com.mirelor.R;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.game.bean.GameStateBean;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import testsupport.ContentRoutes;
import testsupport.FreshRouters;
import testsupport.StubAccount;
import testsupport.TestServer;
import testsupport.Views;

/** The wallet and game screens, opened through the "user" module router as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {

    static Intent route(int code, Bundle args) {
        return FreshRouters.route("user", code, args);
    }

    @Test
    public void walletOpensAndItsDetailButtonOpensTheRecords() {
        Intent intent = route(2260, null);
        assertEquals(MyWalletActivity.class.getName(), intent.getComponent().getClassName());
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.main_container);
        CommonBarView bar = (CommonBarView) container.getChildAt(container.getChildCount() - 1);
        bar.rightContainer.getChildAt(0).performClick();
        Intent records = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletRecordActivity.class.getName(), records.getComponent().getClassName());
    }

    /** A wallet holding under 1 yuan refuses the withdrawal with its note and opens nothing. */
    @Test
    public void walletUnderOneYuanRefusesTheWithdrawal() throws Exception {
        StubAccount.store(StubAccount.signIn(), "User_wallet/set_user_remain", "remain=0.5");
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class, route(2260, null)).setup().get();
        ContentRoutes.waitFor(() -> "0.5".contentEquals(((android.widget.TextView) activity.findViewById(R.id.tv_remaining_total)).getText()));
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(R.id.btn_withdrawal).performClick();
        assertEquals(activity.getString(R.string.over_one), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withdrawalBelowOneYuanIsRaisedToOneAndWithdrawAllTakesTheRemain() {
        Bundle args = new Bundle();
        args.putString("remain", "5.5");
        args.putString("wx_open_id", "open-1");
        args.putString("wx_name", "小明");
        args.putString("wx_head", "");
        WithDrawActivity activity = Robolectric.buildActivity(WithDrawActivity.class, route(2261, args)).setup().get();
        assertTrue(activity.wxName.getText().toString().contains("小明"));
        EditText input = activity.input;
        Button confirm = activity.confirm;
        input.setText("0.5");
        assertEquals("1", input.getText().toString());
        assertTrue(confirm.isEnabled());
        input.setText("9");
        assertNotNull(input.getError());
        assertFalse(confirm.isEnabled());
        activity.findViewById(R.id.get_all).performClick();
        assertEquals("5.5", input.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void strategyFromARecordShowsTheGiftSections() {
        Bundle args = new Bundle();
        args.putString("from", "record");
        GameStateBean state = new GameStateBean();
        GameStateBean.GameStrategyTipBean tip = new GameStateBean.GameStrategyTipBean();
        GameStateBean.GameStrategyTipBean.DeviceBean device = new GameStateBean.GameStrategyTipBean.DeviceBean();
        device.setTitle("送血糖仪");
        tip.setDevice(device);
        state.setGame_strategy_tip(tip);
        args.putSerializable("current_game", state);
        Activity activity = Robolectric.buildActivity(StrategyActivity.class, route(2263, args)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gift_device).getVisibility());
        assertEquals("送血糖仪", ((TextView) activity.findViewById(R.id.gift_device_title)).getText().toString());
        // the page asks for its guide reward; its answer (a reload, 116) is awaited here, not in the next test
        ContentRoutes.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getIntExtra(com.mirelor.broadcast.UIBroadcastReceiver.ACTION_KEY, 0) == 116));
    }

    @Test
    public void gameReportShowsTheFinishedGameFromTheServer() throws Exception {
        String token = StubAccount.signIn();
        Robolectric.buildActivity(GameRecordActivity.class, route(2286, null)).setup();
        waitForReply();
        StubAccount.store(token, "card_game/set_card_game_report", "game_id=3&days=21&blood_count=30&drug_count=5"
                + "&food_count=12&simulate=80&game_mode=1&purple_count=3&blue_count=1&white_count=4");
        Bundle args = new Bundle();
        args.putInt("game_id", 3);
        GameReportActivity report = Robolectric.buildActivity(GameReportActivity.class, route(2287, args)).setup().get();
        waitForReply();
        assertTrue(report.tvDays.getText().toString().contains("经过21天"));
        assertEquals("80%", report.tvSimulate.getText().toString());
        assertEquals("获得3张", report.tvColor1.getText().toString());
    }

    @Test
    public void walletRecordsListTheServerRecords() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "User_wallet/add_user_wallet_record", "info=通关奖励&money=5.00&record_time=2026-12-01&type=1");
        WalletRecordActivity activity = Robolectric.buildActivity(WalletRecordActivity.class, route(2262, null)).setup().get();
        waitForReply();
        android.widget.ListView list = activity.listview.getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("通关奖励", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("5.00", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void gameLevelsOpenUpToOnePastTheHighestPassed() throws Exception {
        GameDetailsActivity activity = openGame(StubAccount.signIn(), READY.replace("}", ",\"level\":0}"));
        android.support.v4.app.FragmentManager pages = activity.getSupportFragmentManager();
        View second = pages.getFragments().get(1).getView();
        View third = pages.getFragments().get(2).getView();
        assertEquals(View.VISIBLE, second.findViewById(R.id.open_layout).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.open_layout).getVisibility());
    }

    /** A ready level shows a prize pool of seven figures from its units digit on. */
    @Test
    public void readyLevelShowsAPrizePoolOfSevenFigures() throws Exception {
        GameDetailsActivity activity = openGame(StubAccount.signIn(), READY.replace("}", ",\"level\":0,\"money_sum\":\"1234567.00\"}"));
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("7", ((TextView) page.findViewById(R.id.game_number1)).getText().toString());
    }

    /** A passed level's grid shows each card the player got with its picture from the server, the rest with the local one. */
    @Test
    public void passedLevelShowsTheCollectedCardsPicture() throws Exception {
        String token = StubAccount.signIn();
        String picture = upload(token, Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        GameDetailsActivity activity = openGame(token, "{\"level\":0,\"state\":3,\"is_exchange\":1,\"game_mode\":2,"
                + "\"need_card\":{\"3\":1,\"4\":3},\"card_arr\":[{\"type\":3,\"has_get\":1,\"list\":[\"" + picture + "\"]},"
                + "{\"type\":4,\"has_get\":0,\"list\":[]},{\"type\":5,\"has_get\":0,\"list\":[]}]}");
        LinearLayout cards = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.card_gridview_container);
        GridView grid = cards.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        ImageView blue = grid.getAdapter().getView(0, null, grid).findViewById(R.id.card_item);
        // the picture loader hands its answers over in batches 100 ms apart: the main looper's clock moves on while waiting
        for (int i = 0; i < 100 && !(blue.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(blue.getDrawable() instanceof BitmapDrawable);
        ImageView white = grid.getAdapter().getView(3, null, grid).findViewById(R.id.card_item);
        assertEquals(R.drawable.game_card_white, shadowOf(white.getDrawable()).getCreatedFromResId());
    }

    /**
     * Starting a level opens the mode dialog; a touch on its second mode and 确定 lists the stored stakes, and a touch on one offers the balance.
     * The picked stake is an order the server leaves unpaid: its WeChat order goes to WeChat pay (not installed here).
     */
    @Test
    public void startingALevelListsTheStakesOfTheChosenMode() throws Exception {
        String token = StubAccount.signIn();
        GameDetailsActivity activity = openGame(token, "{\"level\":0,\"state\":1,\"can_start\":1,\"game_mode\":2,"
                + "\"remain_money\":\"20.00\",\"pay_way\":[1,2],\"valid_mode\":{\"2\":[\"5\",\"10\"]},"
                + "\"money_mode_tip_list\":{\"2\":[\"过关后返10元\",\"过关后返20元\"]}}");
        activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_start_game).performClick();
        ContentRoutes.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.game_mode_two_layout) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        tapInDialog(window, dialog.findViewById(R.id.game_mode_two_layout));
        tapInDialog(window, dialog.findViewById(R.id.confirm_text));
        ListView stakes = dialog.findViewById(R.id.lv);
        assertEquals(2, stakes.getAdapter().getCount());
        View first = stakes.getChildAt(0);
        assertEquals("¥5", ((TextView) first.findViewById(R.id.price)).getText().toString());
        assertEquals("过关后返10元", ((TextView) first.findViewById(R.id.bonus)).getText().toString());
        // a first-level player can take the first stake only: the last one sits apart, not clickable
        assertFalse(stakes.getAdapter().getView(1, null, stakes).isEnabled());
        tapInDialog(window, first);
        assertEquals("余额支付：20.00>", ((TextView) dialog.findViewById(R.id.pay_status)).getText().toString());
        tapInDialog(window, dialog.findViewById(R.id.confirm_text));
        FreshRouters.idleFor(1500);
        assertEquals("0", StubAccount.post("Card_game/get_game_mode", "token=" + token).getJSONObject("d").getString("money_type"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> sent.getBooleanExtra("game_show_condition_dialog", false)));
    }

    /**
     * On a level being played, 放弃挑战 asks first; confirming sends the give-up, the server's yes closes the dialog, and the
     * reload draws the level as the server now holds it: failed.
     */
    @Test
    public void confirmingTheGiveUpSendsItToTheServer() throws Exception {
        String token = StubAccount.signIn();
        // the playing page scrolls the latest winners across it (it needs one), without end: frames come only as the clock moves
        StubAccount.store(token, "card_game/set_last_prize", "name=小明&money=10&pic=");
        ShadowChoreographer.setPaused(true);
        GameDetailsActivity activity = openGame(token, "{\"level\":0,\"state\":2,\"game_mode\":2,\"end_time\":4102444800,\"percent\":\"0\","
                + "\"need_card\":{\"3\":1,\"4\":3},\"card_arr\":[{\"type\":3,\"list\":[]},{\"type\":4,\"list\":[]},{\"type\":5,\"list\":[]}]}");
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        View giveUp = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_givie_up);
        assertTrue(giveUp.isShown());
        giveUp.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // a person confirms well after the page's own reload: the app takes the give-up's reload for no double click
        app.util.CommonUtils.initLastClickTime();
        dialog.findViewById(R.id.goup_give_up).performClick();
        waitMovingTheClock(() -> !dialog.isShowing());
        assertEquals("挑战失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        waitMovingTheClock(() -> "挑战失败".equals(((TextView) page.findViewById(R.id.remaining_time)).getText().toString()));
        ImageView state = page.findViewById(R.id.game_status);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(R.drawable.icon_game_over_, shadowOf(state.getDrawable()).getCreatedFromResId());
    }

    /**
     * On a level being played, 分享 shows the filled share card under the share menu; a touch on the menu's WeChat row
     * takes the card's picture and hands it on to WeChat (the share stand-in): the picture is the card, not the 分享准备失败 toast.
     */
    @Test
    public void sharingAPlayedLevelHandsTheFilledCardsPictureToWeChat() throws Exception {
        String token = StubAccount.signIn();
        StubAccount.store(token, "card_game/set_last_prize", "name=小明&money=10&pic=");
        ShadowChoreographer.setPaused(true);
        GameDetailsActivity activity = openGame(token, "{\"level\":0,\"state\":2,\"game_mode\":2,\"end_time\":4102444800,\"percent\":\"0\","
                + "\"need_card\":{\"3\":1,\"4\":3},\"card_arr\":[{\"type\":3,\"list\":[]},{\"type\":4,\"list\":[]},{\"type\":5,\"list\":[]}]}");
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.btn_share_playing).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
        TextView wechat = Views.first(menu, TextView.class, Views.reads(activity.getString(R.string.mirelor_share_wechat)));
        View card = page.findViewById(R.id.share_view);
        waitMovingTheClock(() -> wechat.getWidth() > 0 && card.getHeight() > 0);
        assertTrue(((TextView) card.findViewById(R.id.share_user_day)).getText().toString().startsWith("已使用"));
        int width = card.getWidth();
        int height = card.getHeight();
        File images = new File(app.util.CommonUtils.getImageFileDir(activity));
        java.util.Set<String> before = new java.util.HashSet<>(java.util.Arrays.asList(images.list()));

        Views.tap(menu, wechat);

        waitMovingTheClock(() -> images.list().length > before.size() && !LoadingDialog.getInstance().isShowing());
        File shared = java.util.Arrays.stream(images.listFiles()).filter(f -> !before.contains(f.getName())).findFirst().get();
        Bitmap picture = BitmapFactory.decodeFile(shared.getPath());
        assertEquals(width, picture.getWidth());
        assertEquals(height, picture.getHeight());
        assertNotEquals(activity.getString(R.string.share_ready_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** On a ready level, once the page has settled, a touch on 游戏攻略 under the card grid (scrolled into sight) opens the strategy page. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void aTouchOnTheStrategyOfAReadyLevelOpensIt() throws Exception {
        GameDetailsActivity activity = openGame(StubAccount.signIn(), READY.replace("}", ",\"level\":0}"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        View strategy = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.game_right_layout);
        View page = strategy;
        while (!(page instanceof android.widget.ScrollView)) page = (View) page.getParent();
        // a person scrolls the level's page until 游戏攻略 is in sight
        int[] at = new int[2];
        strategy.getLocationInWindow(at);
        page.scrollBy(0, at[1] + strategy.getHeight() - activity.getWindow().getDecorView().getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Views.onWindow(activity.getWindow().getDecorView(), strategy));
        assertTrue(Views.reads(activity.getString(R.string.game_strategy)).test(((LinearLayout) strategy).getChildAt(0)));
        Views.tap(activity.getWindow().getDecorView(), strategy);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StrategyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opened as the record page opens it during an activity, the game shows the activity's tip; its 知道了 opens the rule page. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void theActivityTipsKnowOpensTheRulePage() throws Exception {
        String token = StubAccount.signIn();
        openGame(token, READY.replace("}", ",\"level\":0,\"is_act\":1,\"rule_url\":\"http://127.0.0.1/rule\"}")).finish();
        GameDetailsActivity activity = Robolectric.buildActivity(GameDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GameDetailsActivity.class).putExtra("showTipDialog", true).putExtra("pos", 0)).setup().get();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(Views.first(tip.getWindow().getDecorView(), TextView.class, Views.reads(activity.getString(R.string.game_act_tip))));
        Button know = tip.findViewById(R.id.btn_know);
        assertEquals("知道了", know.getText().toString());
        waitMovingTheClock(() -> activity.getBeansList() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Views.tap(tip.getWindow().getDecorView(), know);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tip.isShowing());
        assertEquals("http://127.0.0.1/rule", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    private static final String READY = "{\"state\":1,\"can_start\":1,\"max_complete_level\":0,\"game_mode\":2}";

    /** Stores the first level's state and three ready levels for this user, then opens the game (2270) on them. */
    static GameDetailsActivity openGame(String token, String firstLevel) throws Exception {
        StringBuilder states = new StringBuilder("[" + firstLevel);
        for (int level = 1; level < 4; level++) {
            states.append(",").append(READY.replace("}", ",\"level\":" + level + "}"));
        }
        StubAccount.store(token, "Card_game/set_user_current_game", "list=" + java.net.URLEncoder.encode(states + "]", "UTF-8"));
        GameDetailsActivity activity = Robolectric.buildActivity(GameDetailsActivity.class, route(2270, null)).setup().get();
        waitMovingTheClock(() -> activity.getBeansList() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    /** Runs the main looper until done, its clock moving 20 ms at a time: paused frames, and the messages a frame holds back, wait for the clock. */
    static void waitMovingTheClock(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Uploads a picture to the stand-in server as this user and returns its address. */
    public static String upload(String token, byte[] picture) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/api/card_game/upload_card").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--b0\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"card.png\"\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(picture);
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("d");
        }
    }

    /** A finger's tap on a view of the dialog that shows on the screen; a list answers once its row has shown pressed for a moment. */
    static void tapInDialog(View window, View target) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.isShown() && target.getWidth() > 0 && target.getHeight() > 0);
        Views.tap(window, target);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** The screens close their loading dialog when the server has answered. */
    static void waitForReply() throws InterruptedException {
        for (int i = 0; i < 100 && LoadingDialog.getInstance().isShowing(); i++) {
            FreshRouters.idleFor(100);
        }
        assertFalse(LoadingDialog.getInstance().isShowing());
    }
}
