package com.mirelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.LoadingDialog;

import com.mirelor.R;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.game.bean.GameStateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.FreshRouters;
import testsupport.StubAccount;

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

    @Test
    public void withdrawalBelowOneYuanIsRaisedToOne() {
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
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("通关奖励", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("5.00", ((TextView) row.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void gameLevelsOpenUpToOnePastTheHighestPassed() throws Exception {
        String token = StubAccount.signIn();
        StringBuilder states = new StringBuilder();
        for (int level = 0; level < 4; level++) {
            states.append(level == 0 ? "[" : ",").append("{\"level\":").append(level)
                    .append(",\"state\":1,\"can_start\":1,\"max_complete_level\":0,\"game_mode\":2}");
        }
        StubAccount.store(token, "Card_game/set_user_current_game", "list=" + java.net.URLEncoder.encode(states + "]", "UTF-8"));
        GameDetailsActivity activity = Robolectric.buildActivity(GameDetailsActivity.class, route(2270, null)).setup().get();
        for (int i = 0; i < 100 && activity.getBeansList() == null; i++) {
            FreshRouters.idleFor(100);
        }
        assertEquals(4, activity.getBeansList().size());
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.FragmentManager pages = activity.getSupportFragmentManager();
        View second = pages.getFragments().get(1).getView();
        View third = pages.getFragments().get(2).getView();
        assertEquals(View.VISIBLE, second.findViewById(R.id.open_layout).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, third.findViewById(R.id.open_layout).getVisibility());
    }

    /** The screens close their loading dialog when the server has answered. */
    static void waitForReply() throws InterruptedException {
        for (int i = 0; i < 100 && LoadingDialog.getInstance().isShowing(); i++) {
            FreshRouters.idleFor(100);
        }
        assertFalse(LoadingDialog.getInstance().isShowing());
    }
}
