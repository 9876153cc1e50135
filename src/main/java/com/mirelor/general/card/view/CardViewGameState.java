/*
 * Shows the state of a card-collecting game as a grid of cards plus status panels. initView first
 * fills the grid with default cards for level 1 and mode 2. It then parses the game JSON cached
 * for the active user's sn, and only requests it from the server when that cache is empty. A
 * successful response (status -200) is cached and parsed into the states list. refreshView then
 * asks GameCardHelper for the state to show and switches the panels, texts, rule icon and
 * animations on its numeric state code. Received card lists are marked in a fresh grid adapter by
 * type.
 */
package com.mirelor.general.card.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.navigation.ActivityRegistry;
import app.prefs.AppSettings;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.ui.adapters.GameCardGlideAdapter;

import com.mirelor.R;

import cardgame.CardGameApi;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.game.bean.GameCardBean;
import com.mirelor.game.bean.GameStateBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.mirelor.game.helper.GameCardHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.GsonParser;

public class CardViewGameState extends LinearLayout {
    private Context context;
    private View rootView;
    private GridView cardGrid;
    private GameCardGlideAdapter cardAdapter;
    private AppContext appContext;
    private TextView stateText,dayText,attendTitleText,exchangeText;
    private LinearLayout progressLayout,rewardLayout,rewardButtonLayout;
    private RelativeLayout normalPanel,attendPanel;
    private GameCardHelper gameCardHelper;
    /**
     * These defaults only size the first grid; refreshView overwrites them from the shown state.
     */
    private int currentLevel = 1;
    private int gameMode = 2;
    /**
     * Replaced as a whole only when a response has status -200; other responses leave the earlier
     * entries in place.
     */
    private ArrayList<GameStateBean> states = new ArrayList<>();
    private GsonParser gson;
    private TextView titleText, attendText, levelText;
    private TextView rewardText;
    private ImageView rewardIcon;
    private ImageView ruleIcon;
    private AppSettings gameCardCache;

    public CardViewGameState(Context context) {
        super(context);
        initView(context);
    }

    public CardViewGameState(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void requestGameState() {
        RequestClientProvider.getClient(context).requestJsonDataNew(CardGameApi.GET_USER_CURRENT_GAME, null, true, new ResultCallback<JSONObject>() {
            // On a failed request, the view keeps the default grid from initView.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(JSONObject data) {
                // Only -200 responses are cached, keyed by the active user's sn. Later
                // constructions then parse this cache instead of calling the server.
                if(data.optInt("s") == -200){
                    gameCardCache.setGameCardData(data.toString(),appContext.getActiveUser().getSn());
                }
                // Parsing runs for any status; without -200 the view re-renders from whatever
                // states it already holds.
                parseGameState(data);

            }
        });
    }

    private void initView(Context context) {
        this.context = context;
        gson = new GsonParser();
        gameCardCache = AppSettings.getInstance(context);
        appContext = (AppContext) context.getApplicationContext();
        gameCardHelper = new GameCardHelper();
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_card_game_item, this, true);
        cardGrid = (GridView) rootView.findViewById(R.id.gridView);
        // The grid is shown at once with default cards so it is never empty while the state loads.
        ArrayList<GameCardBean> defaultList = gameCardHelper.getDefaultCards(currentLevel, gameMode);
        int columns = gameCardHelper.getDefaultCloumns(currentLevel);
        cardAdapter = new GameCardGlideAdapter(context, columns);
        cardAdapter.setList(defaultList);
        cardGrid.setNumColumns(columns);
        cardGrid.setAdapter(cardAdapter);

        stateText = (TextView) rootView.findViewById(R.id.card_state_tv);
        dayText = (TextView) rootView.findViewById(R.id.card_day_tv);

        attendTitleText = (TextView) rootView.findViewById(R.id.card_state_tv2);
        exchangeText = (TextView) rootView.findViewById(R.id.tv_go_card);

        normalPanel = (RelativeLayout) rootView.findViewById(R.id.card_layout);
        attendPanel = (RelativeLayout) rootView.findViewById(R.id.prize_layout);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.card_info2_layout);
        rewardLayout = (LinearLayout) rootView.findViewById(R.id.card_info_layout);
        titleText = (TextView) rootView.findViewById(com.mirelor.R.id.title);
        attendText = (TextView) rootView.findViewById(R.id.tv_prize_desc);
        levelText = (TextView) rootView.findViewById(R.id.prize_tv_level);
        rewardButtonLayout = (LinearLayout) rootView.findViewById(R.id.card_info_end_layout);
        rewardText = (TextView) rootView.findViewById(R.id.card_desc_tv);
        rewardIcon = (ImageView) rootView.findViewById(R.id.card_drawable_iv);
        ruleIcon = (ImageView) rootView.findViewById(R.id.prize_iv_rule);
        String gamesState = gameCardCache.getGameCardData(appContext.getActiveUser().getSn());
        // A non-empty cache means no network request is made from this view.
        if(TextUtils.isEmpty(gamesState)){
            requestGameState();
        }else{
            try {
                JSONObject object = new JSONObject(gamesState);
                parseGameState(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    private void parseGameState(JSONObject data) {
        if(data.optInt("s") == -200){
            JSONArray jsonArray = data.optJSONArray("d");
           // Clearing first makes each successful response replace, not append to, the previous
           // states.
           states.clear();
            for(int index = 0; index < jsonArray.length(); index++){
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                GameStateBean bean = gson.fromJson( jsonObject.toString(),GameStateBean.class);
                states.add(bean);
            }
        }
        refreshView();
    }

    private void refreshView() {
        // If the helper returns no state, the view keeps whatever it last showed.
        final GameStateBean state = gameCardHelper.getCurrentShowState(states);
        if (state != null) {
            // A won state whose prize is exchanged and that can start or restart is shown as state
            // 0 with no cards, which renders it as a fresh round.
            if(state.getState() == 3 && state.getIs_exchange() > 0 && (state.getCan_restart() >0
                    || state.getCan_start() >0)){
                //已领取奖品
                state.setState(0);
                state.setCard_arr(null);
            }
            // Active events show the rule icon and a stroked background. The first tap opens
            // rule_url and sets a flag in AppSettings; every later tap opens act_url.
            if(state.getIs_act() > 0){
                ruleIcon.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.drawable.shape_girdview_bg_stroke);
                ruleIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url;
                        if(!AppSettings.getInstance(context).getSeeGameActRule()){
                            url = state.getRule_url();
                            AppSettings.getInstance(context).setSeeGameActRule(true);
                        }else{
                            url = state.getAct_url();
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        ActivityRegistry.getInstance(context).showActivity(12004, bundle);
                    }
                });
            }else{
                // The listener is removed along with hiding the icon, so a stale closure over an
                // old state cannot fire.
                ruleIcon.setOnClickListener(null);
                ruleIcon.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.shape_girdview_bg);
            }
            // Each render logs an analytics event labelled with the helper's name for this state.
            HashMap<String, String> map = new HashMap<String, String>();
            String UMState = new GameCardHelper().getGameUMState(state);//展示集卡活动状态
            map.put("state", UMState);
            MobclickAgent.onEvent(appContext, "c36901", map);
            // Both panels are reset to the normal layout before the state branches; only states 0
            // and 1 at level 0 switch to the attend panel.
            normalPanel.setVisibility(View.VISIBLE);
            attendPanel.setVisibility(View.GONE);
            currentLevel = state.getLevel();
            gameMode = state.getGame_mode();
            // A new adapter sized for the state's level and mode replaces the grid's adapter. This
            // local shadows the cardAdapter field, which keeps the initView adapter.
            GameCardGlideAdapter cardAdapter = new GameCardGlideAdapter(context, gameCardHelper.getDefaultCloumns(currentLevel));

            cardAdapter.setList(gameCardHelper.getDefaultCards(currentLevel, gameMode));
            cardGrid.setNumColumns(gameCardHelper.getDefaultCloumns(currentLevel));
            cardGrid.setAdapter(cardAdapter);

            List<GameStateBean.CardArrBean> card_arr = state.getCard_arr();
            if (card_arr != null) {
                for (int index = 0; index < card_arr.size(); index++) {
                    GameStateBean.CardArrBean cardArrBean = card_arr.get(index);
                    ArrayList<String> list = (ArrayList<String>) cardArrBean.getList();
                    // Card types 2, 3, 4 and 5 are passed to refreshGetCards as 4, 2, 1 and 3; any
                    // other type is skipped.
                    if (cardArrBean.getType() == 2) {
                        cardAdapter.refreshGetCards(4, list);
                    } else if (cardArrBean.getType() == 3) {
                        cardAdapter.refreshGetCards(2, list);
                    } else if (cardArrBean.getType() == 4) {
                        cardAdapter.refreshGetCards(1, list);
                    } else if (cardArrBean.getType() == 5) {
                        cardAdapter.refreshGetCards(3, list);
                    }
                }
            }
            // card_num minus the total of all received lists gives the cards still missing. For
            // example, card_num 9 with lists of 2 and 3 leaves 4.
            int card_num = state.getCard_num();
            int size = 0;
            List<GameStateBean.CardArrBean> card_arr1 = state.getCard_arr();
            if (card_arr1 != null) {
                for (GameStateBean.CardArrBean cardArrBean : card_arr1) {
                    size = size + cardArrBean.getList().size();
                }
            }
            //正常状态
            if (state.getState() == 2) {
                progressLayout.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.GONE);
                stateText.setText(String.format(context.getString(R.string.attend_rewaring_day), card_num - size));
                // end_time is compared with the current time in seconds, and integer division
                // drops partial days. For example, 3 days and 5 hours left gives 3, and under one
                // full day shows the ending text.
                int dayRemain = (int) ((state.getEnd_time() - System.currentTimeMillis() / 1000) / (24 * 3600));
                if (dayRemain > 0) {
                    dayText.setText(String.format(context.getString(R.string.attend_days), dayRemain));//活动剩余时间
                } else {
                    dayText.setText(R.string.attend_ending);
                }
            } else if (state.getState() == 3) { //中奖状态
                progressLayout.setVisibility(View.GONE);
                rewardLayout.setVisibility(View.VISIBLE);
                normalPanel.setBackgroundResource(R.mipmap.card_layout_bg_finish);
                // The prize level text shows currentLevel plus one.
                levelText.setText(String.format(context.getString(R.string.attend_level_number_tip), currentLevel + 1));
                // After exchange, levels other than 3 prompt for the next level and hide the
                // reward icon; level 3 says the reward was received.
                if (state.getIs_exchange() == 1) {//已领取奖品
                    if (state.getLevel() != 3) {
                        rewardText.setText("请开始下一关");
                        rewardIcon.setVisibility(View.GONE);
                    } else {
                        rewardText.setText("已领取奖赏");
                    }
                }
                //提醒动画
                if (state.getIs_exchange() == 0) {
                    Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.wave_scale);
                    animation.setRepeatCount(1000);
                    animation.setRepeatMode(-1);
                    rewardButtonLayout.startAnimation(animation);
                }
                // When the per-user flag is set, a UI broadcast with code 119 is sent and a
                // success-animation flag is stored for this level.
                boolean show = gameCardCache.getShowGameAnimal(appContext.getActiveUser().getSn());
                if(show){//中奖后发送游戏动画
                    UIBroadcastReceiver.sendBroadcast(appContext, 119, null);
                    gameCardCache.setShowGameSuccessAnimal(appContext.getActiveUser().getSn(),state.getLevel(),true);
                }
            } else if (state.getState() == 4) {
                //集卡奖赏暂停状态
                progressLayout.setVisibility(View.VISIBLE);
                // In the paused state, the progress row stays visible in grey, and the
                // remaining-card count and exchange labels switch to pause wording.
                rewardLayout.setVisibility(View.GONE);
                stateText.setTextColor(Color.parseColor("#aab2bd"));
                stateText.setText(R.string.notice_card_pause);
                attendTitleText.setText(R.string.notice_card_pause_exchange);
                dayText.setText(String.format(context.getString(R.string.attend_pause_rewaring_day), card_num - size));
                exchangeText.setText(R.string.notice_card_pause_go_card);
            }
            // Level 0 in states 0 or 1 is a sign-in event showing attend_num and money_sum. Other
            // levels show the full card_num and the state's days, since no cards count as received
            // yet.
            if (state.getState() == 0 || state.getState() == 1) {
                if (state.getLevel() == 0) { //签到活动
                    normalPanel.setVisibility(View.GONE);
                    attendPanel.setVisibility(View.VISIBLE);
                    titleText.setText(Html.fromHtml(context.getString(R.string.attend_continue_game)));
                    int sigin_num = state.getAttend_num();
                    String money_sum = state.getMoney_sum();
                    attendText.setText(Html.fromHtml(String.format(context.getString(R.string.attend_desc_too), sigin_num, money_sum)));
                } else {
                    progressLayout.setVisibility(View.VISIBLE);
                    rewardLayout.setVisibility(View.GONE);
                    stateText.setText(String.format(context.getString(R.string.attend_rewaring_day), card_num));
                    dayText.setText(String.format(context.getString(R.string.attend_days), state.getDays()));
                }
            }
        }
    }
}
