/*
 * Shows four game levels as swipeable pages, keeps the shared list of game states those pages
 * read, and reacts to app broadcasts. onCreate builds the pages and parses any cached server
 * response for the active user. It then requests a fresh response, and parseData refills
 * gameStates from either source and announces it with broadcasts 115 and 118. Broadcast action 116
 * starts another request, and its bundle is carried through to broadcast 115. The dialog button
 * and the entrance image open a web page whose address comes from the first entry of gameStates,
 * so both depend on data having been parsed first.
 */
package com.mirelor.game;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.CommonUtils;

import com.blankj.utilcode.util.BarUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CommonBarView;
import com.mirelor.game.bean.GameStateBean;
import com.mirelor.game.fragment.GameFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import cardgame.CardGameApi;

import app.ui.adapters.DashboardPagerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppSettings;

import app.net.RequestClientProvider;
import app.net.ResultCallback;

import app.activityrouter.ActivityRouter;
import app.navigation.ActivityRegistry;

import app.json.GsonParser;

public class GameDetailsActivity extends BaseBaseActivity implements ViewPager.OnPageChangeListener {
    private DashboardPagerAdapter pagerAdapter;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.view_3)
    View view3;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    @BindView(R.id.view_0)
    View view0;
    @BindView(R.id.rootView)
    View rootView;
    /**
     * One page per level, in page order; the adapter and the offscreen limit are derived from its
     * size.
     */
    private ArrayList<DNUFragmentBase> fragments = new ArrayList<>();
    /**
     * Filled only by parseData, which clears it before refilling, so readers always see the
     * entries of the latest accepted response in server order.
     */
    private ArrayList<GameStateBean> gameStates = new ArrayList<>();
    private CommonBarView titleBar;
    @BindView(R.id.game_act_entrance)
    ImageView game_act_entrance;

    /**
     * Callers get the shared list only when it holds at least four entries; with three or fewer
     * they get null rather than a partial list.
     */
    public ArrayList<GameStateBean> getBeansList() {
        return gameStates != null && gameStates.size() >= 4 ? gameStates : null;
    }

    @Override
    public void onActionReceive(int action, Bundle values) {
        super.onActionReceive(action, values);
        // The double-click guard drops 116 actions that arrive in quick succession, so a burst
        // starts one request. The received bundle is passed along so its dialog flag can reach
        // broadcast 115.
        if(action == 116 && !CommonUtils.isDoubleClick()){
            loadCurrentGame(values);
            Log.e("GameDetailsActivity", "onActionReceive: "+values );
        }
    }


    private static final String TAG = "GameDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The layout must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        setContentView(R.layout.activity_game_details);
        ButterKnife.bind(this);
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, Color.parseColor("#ff2e51f0"));
        //标题
        setNeedBroadcast(true);
        // The title bar is built in code and appended to mainContainer instead of coming from the
        // layout.
        titleBar = new CommonBarView(this);
        mainContainer = findViewById(R.id.main_container);
        mainContainer.addView(titleBar);
        //初始化碎片
        Bundle bundle1 = new Bundle();
        // Pages get levels 0 to 3 in order; the first page has no mode argument, and the other
        // three pass mode 2.
        bundle1.putInt("level", 0);
        GameFragment fragment1 = new GameFragment();
        fragment1.setArguments(bundle1);
        fragments.add(fragment1);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("level", 1);
        bundle2.putInt("mode", 2);
        GameFragment fragment2 = new GameFragment();
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("level", 2);
        bundle3.putInt("mode", 2);
        GameFragment fragment3 = new GameFragment();
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        Bundle bundle4 = new Bundle();
        bundle4.putInt("level", 3);
        bundle4.putInt("mode", 2);
        GameFragment fragment4 = new GameFragment();
        fragment4.setArguments(bundle4);
        fragments.add(fragment4);
        //初始化适配器
        pagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages the limit is 3, so every page stays alive once created and swiping never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        //初始化标题
        titleBar.setTitle(R.string.game_level_one);
        titleBar.setRightText("通关记录", true, view -> {
            openPassRecord(view);
        });
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("pos")) {
                int pos = bundle.getInt("pos");
                // A pos of -1 or less keeps page 0; moving to another page fires onPageSelected,
                // which updates the title and the dots.
                if (pos > -1) viewPager.setCurrentItem(pos);
            }

            // Only the presence of the key matters; its value is never read.
            if (bundle != null && bundle.containsKey("showTipDialog"))
                showActTipDialog();
        }

        // Cached data is parsed first, so pages get broadcasts from stored data before the network
        // reply arrives and overwrites gameStates.
        loadCachedGameData();

        loadCurrentGame(null);
    }

    /**
     * Requests the user's current game. The bundle is null at startup and holds the action values
     * when broadcast 116 triggers the call. On error nothing changes, so the list keeps whatever
     * the cache supplied.
     */
    private void loadCurrentGame(Bundle bundle) {

        RequestClientProvider.getClient(this).requestJsonDataNew(CardGameApi.GET_USER_CURRENT_GAME, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The raw response is cached per active user sn before parsing. Only a response
                // with status -200 is stored.
                if (jsonObject.optInt("s") == -200) {
                    AppSettings.getInstance(GameDetailsActivity.this).setGameCardData(jsonObject.toString(), ((AppContext) getApplicationContext()).getActiveUser().getSn());
                }
                Log.e(TAG, "onSuccess: "+jsonObject );
                parseData(jsonObject, bundle);
            }

            @Override
            public void onError(String errorBody) {

            }
        });


    }

    private void openPassRecord(View view) {
        ActivityRouter.getInstance(GameDetailsActivity.this).showActivity(2286);
    }

    /**
     * Accepts only status -200; any other response leaves gameStates and the pages untouched. Each
     * element of array d is turned into a GameStateBean through GsonParser.
     */
    private void parseData(JSONObject jsonObject, Bundle bundle) {
        GsonParser parser = new GsonParser();
        if (jsonObject.optInt("s") == -200) {
            JSONArray array = jsonObject.optJSONArray("d");
            gameStates.clear();
            for (int i = 0; i < array.length(); i++) {
                GameStateBean bean = parser.fromJson(array.optJSONObject(i).toString(), GameStateBean.class);
                gameStates.add(bean);
            }
            Log.e(TAG, "parseData:153 "+bundle );
            // bundle1 carries game_show_condition_dialog only when a source bundle exists. From
            // the cache or at startup it stays empty, and a source bundle without that key yields
            // false.
            Bundle bundle1 = new Bundle();
            if(bundle!=null){
                bundle1.putBoolean("game_show_condition_dialog", bundle.getBoolean("game_show_condition_dialog"));
            }
            // 115 goes out with the flag bundle and then 118 with no extras, both only after the
            // list has been refilled.
            UIBroadcastReceiver.sendBroadcast(GameDetailsActivity.this, 115, bundle1);
            UIBroadcastReceiver.sendBroadcast(GameDetailsActivity.this, 118, null);
        }
    }

    /**
     * Cached text is stored per active user sn, so each user reads only their own stored response.
     * Null or empty text skips parsing; text that is not valid JSON is logged and ignored.
     */
    private void loadCachedGameData() {
        String cardGameData = AppSettings.getInstance(this).getGameCardData(((AppContext) getApplicationContext()).getActiveUser().getSn());
        if (!TextUtils.isEmpty(cardGameData))
            try {
                parseData(new JSONObject(cardGameData), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    private void showActTipDialog() {
        // The shown flag is saved before the dialog is built, so it is recorded even if the user
        // never taps the button.
        AppSettings.getInstance(this).setGameActTipDialogShow(true);
        Dialog dialog = new Dialog(this, R.style.theme_dialog_notice);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View root = LayoutInflater.from(this).inflate(R.layout.layout_dialog_game_act, null);
        Button btn = (Button) root.findViewById(R.id.btn_know);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openActWebPage reads gameStates.get(0), so while the list is empty a tap is
                // ignored and the dialog stays open.
                if (gameStates.size() > 0) {
                    dialog.dismiss();
                    openActWebPage(false);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currentIndex) {
        // The analytics event fires on every page selection, including changes made through
        // setCurrentPage.
        MobclickAgent.onEvent(getApplicationContext(), "c36702");
        // Each branch sets the title and lights the dot that matches the page; an index outside 0
        // to 3 changes nothing.
        if (currentIndex == 0) {
            titleBar.setTitle(R.string.game_level_one);
            view0.setBackgroundResource(R.drawable.dot_selected);
            view1.setBackgroundResource(R.drawable.dot_unselected);
            view2.setBackgroundResource(R.drawable.dot_unselected);
            view3.setBackgroundResource(R.drawable.dot_unselected);
        }
        if (currentIndex == 1) {
            titleBar.setTitle(R.string.game_level_two);
            view0.setBackgroundResource(R.drawable.dot_unselected);
            view1.setBackgroundResource(R.drawable.dot_selected);
            view2.setBackgroundResource(R.drawable.dot_unselected);
            view3.setBackgroundResource(R.drawable.dot_unselected);
        }
        if (currentIndex == 2) {

            titleBar.setTitle(R.string.game_level_three);
            view0.setBackgroundResource(R.drawable.dot_unselected);
            view1.setBackgroundResource(R.drawable.dot_unselected);
            view2.setBackgroundResource(R.drawable.dot_selected);
            view3.setBackgroundResource(R.drawable.dot_unselected);
        }
        if (currentIndex == 3) {
            titleBar.setTitle(getString(R.string.game_level_four));
            view0.setBackgroundResource(R.drawable.dot_unselected);
            view1.setBackgroundResource(R.drawable.dot_unselected);
            view2.setBackgroundResource(R.drawable.dot_unselected);
            view3.setBackgroundResource(R.drawable.dot_selected);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showDiamondRanking() {
        game_act_entrance.setVisibility(View.VISIBLE);
        // Passing true means this click always opens the act address and never the rule page.
        game_act_entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActWebPage(true);
            }
        });
    }

    /**
     * 跳转web页面
     */
    private void openActWebPage(boolean seeAct) {
        // Needs at least one state; the first entry supplies both the act address and the rule
        // address.
        String url = gameStates.get(0).getAct_url();

        // The rule page is shown once. With seeAct false and the flag unset, the rule address
        // replaces the act address and the flag is saved. Example: the first tap on the dialog
        // button opens rule_url, and every later call opens act_url.
        if (!seeAct && !AppSettings.getInstance(this).getSeeGameActRule()) {
            url = gameStates.get(0).getRule_url();
            AppSettings.getInstance(this).setSeeGameActRule(true);
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The chosen address is handed to registered activity 12004 under the key url.
        ActivityRegistry.getInstance(this).showActivity(12004, bundle);
    }

    public void setCurrentPage(int currenpPager) {
        // Moving to a different page triggers onPageSelected through the listener added in
        // onCreate.
        viewPager.setCurrentItem(currenpPager);
    }

    /**
     * 活动界面特殊处理
     */
    public void showActUi(boolean b) {
        // Applies the activity styling to the root background, the title bar and the status bar
        // together.
        rootView.setBackgroundResource(R.drawable.game_activity_main_bg);
        titleBar.setBgColor(Color.parseColor("#e10000"));
        setStatusBarColor(Color.parseColor("#e10000"));
    }
}
