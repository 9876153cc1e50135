/*
 * Drives one level page of a card game as a fragment inside GameDetailsActivity, showing a ready,
 * playing, success or failed screen from the GameStateBean at index level of the activity's bean
 * list. refreshGameState picks the state and calls showCards plus one show*State method, which
 * toggle shared views and start or stop the countdown timer held in countDownTimer. Button clicks
 * go through onViewClicked to server calls such as startGame, receivePacket and the give-up
 * dialog, and those calls send broadcast 116. Broadcast 115 is received by onActionReceive and
 * triggers refreshGameState again. onAttach and onCreate must run before onCreateView, because
 * refreshGameState needs gameActivity, appContext and gameDataManager.
 */
package com.mirelor.game.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.util.ToastUtil;
import app.util.CommonUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.game.GameDetailsActivity;
import com.mirelor.game.barrage.BarrageView;
import com.mirelor.game.bean.GameCardBean;
import com.mirelor.game.bean.GameStateBean;
import com.mirelor.game.view.GameCardView;
import com.mirelor.game.view.GameNotStartView;
import com.mirelor.third.share.ShareHelper;
import com.umeng.analytics.MobclickAgent;

import app.database.UserDbManager;
import app.prefs.AppSettings;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.ui.adapters.GameCardAdapter;
import game.ui.PacketDialog;
import cardgame.CardGameApi;
import com.mirelor.game.helper.GameCardHelper;
import records.RecordResponse;
import app.json.GsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Each instance shows a single level, chosen by the "level" argument, and rebuilds its screen
 * whenever broadcast action 115 arrives.
 */
public class GameFragment extends DNUFragmentBase {

    private static final String TAG = "GameFragment";
    /**
     * Static, so the flag is shared by every GameFragment instance and at most one condition
     * dialog is open among all level pages; the dialog's cancel and dismiss listeners set it back
     * to false.
     */
    private static boolean dialogShown = false;

    @BindView(R.id.shareGridview)
    GridView shareGridview;
    @BindView(R.id.shareTip)
    TextView shareTip;
    @BindView(R.id.shareUseDays)
    TextView shareUseDays;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.shareStrTip)
    TextView shareStrTip;
    @BindView(R.id.shareView)
    LinearLayout shareView;
    // 剩余时间
    @BindView(R.id.remainingTime)
    TextView remainingTime;
    // 返回
    @BindView(R.id.btnBack)
    TextView btnBack;
    // header红包组件
    @BindView(R.id.red_container)
    LinearLayout redContainer;
    @BindView(R.id.red_tip)
    TextView redTip;
    @BindView(R.id.red_number)
    TextView redNumber;
    @BindView(R.id.red_root_view)
    FrameLayout redRootView;

    // 底部按钮容器
    @BindView(R.id.playing_button_container)
    RelativeLayout playingButtonContainer;
    // 底部按钮容器-按钮
    @BindView(R.id.btn_start_game)
    TextView btnStartGame;
    @BindView(R.id.btn_play_again)
    Button btnPlayAgain;
    @BindView(R.id.btn_replay)
    Button btn_replay;
    @BindView(R.id.btn_share_playing)
    Button btnSharePlaying;
    @BindView(R.id.btn_share_playing_with_replay)
    Button btn_share_playing_with_replay;
    @BindView(R.id.btn_share_result)
    Button btnShareResult;
    @BindView(R.id.btn_givie_up)
    Button btn_givie_up;

    @BindView(R.id.failure_button_container)
    LinearLayout failureButtonContainer;

    @BindView(R.id.game_play_state)
    ImageView gamePlayState;
    @BindView(R.id.success_layout_with_replay)
    LinearLayout success_layout_with_replay;
    @BindView(R.id.card_view_container)
    LinearLayout cardViewContainer;
    @BindView(R.id.line)
    View line;

    @BindView(R.id.card_tip)
    TextView cardTip;

    @BindView(R.id.barrage)
    BarrageView barrageView;

    @BindView(R.id.back_anim_hand)
    ImageView backAnimHand;
    @BindView(R.id.back_anim_circle)
    View backAnimCircle;

    @BindView(R.id.game_guide_circle)
    View gameGuideCircie;
    @BindView(R.id.game_guide_hand)
    ImageView gameGuideHand;
    @BindView(R.id.game_btn_start_layout)
    FrameLayout btnStartLayout;
    @BindView(R.id.countdown_container)
    LinearLayout llCountDown;
    @BindView(R.id.game_bg)
    LinearLayout game_bg;
    @BindView(R.id.bg_view)
    View bg_view;

    //加锁的
    @BindView(R.id.game_lock_image)
    ImageView lockIv;
    @BindView(R.id.game_lock_layout)
    RelativeLayout lockLayout;
    @BindView(R.id.game_open_layout)
    LinearLayout openLayout;

    private View rootView;
    Unbinder unbinder;
    private GameDetailsActivity gameActivity;

    private GameCardView cardView;
    private GameCardHelper gameDataManager;
    /**
     * Index into gameActivity.getBeansList(), read from the "level" argument; the branches below
     * treat 0 to 3 as the possible levels, and level 3 leads to the final result dialog.
     */
    private int level = 0;
    /**
     * Starts from the "mode" argument but refreshGameState overwrites it with
     * gameState.getGame_mode() before showCards reads it.
     */
    private int mode = 2;
    /**
     * Created only in showPlayingState; the failed and success screens, onDestroy and onDetach
     * cancel it so no countdown keeps running after the page leaves the playing state.
     */
    private Timer countDownTimer;
    /**
     * Current level's bean, set in refreshGameState; it stays null if the activity's list was null
     * on the first refresh, which is why shareResult checks it.
     */
    private GameStateBean gameState;
    /**
     * Cleared on the first accepted start click, so later ready screens on level 0 no longer run
     * the guide animation.
     */
    private boolean show_guide = true;
    private AppSettings gameManager;
    private AppContext appContext;

    /**
     * 重置新手引导页
     */
    private void resetGuideLayout() {
        // Animations are cleared before hiding, so the guide circle and hand stop animating, and
        // the start area goes back to tab_height, the same height the other states set.
        gameGuideCircie.clearAnimation();
        gameGuideHand.clearAnimation();
        gameGuideCircie.setVisibility(View.GONE);
        gameGuideHand.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = btnStartLayout.getLayoutParams();
        params.height = (int) appContext.getResources().getDimension(R.dimen.tab_height);
        btnStartLayout.setLayoutParams(params);
    }

    /**
     * 领取红包
     */
    private void receivePacket() {
        // Asks the server to pay out this level's red packet; the PacketDialog opens only when
        // field "s" equals -200 and the activity is still alive, otherwise the message in field
        // "m" is shown as a toast.
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(CardGameApi.GET_PACKET, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(getActivity(), error);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int resultCode = jsonObject.optInt("s");
                if (resultCode == -200) {
                    if(!ActivityUtils.isActivityAlive(getActivity())){
                        return;
                    }
                    // The game id goes to the dialog only when need_report is positive; otherwise
                    // 0 is passed.
                    int game_id = gameState.getNeed_report() > 0 ? gameState.getGame_id() : 0;
                    PacketDialog dialog = new PacketDialog(getActivity(), R.style.MyDialogStyle, gameState.getPacket_money(), game_id, new PacketDialog.PacketDialogListener() {
                        @Override
                        public void onDismiss() {
                            // Closing the packet dialog moves on: for example, from level 1 the
                            // activity switches to page 2, while level 3 has no next page and
                            // opens the final result dialog instead.
                            if (level < 3) {
                                gameActivity.setCurrentPage(level + 1);
                            }
                            if (level == 3) {
                                showResultDialog();
                            }
                        }
                    });
                    dialog.show();
                    // 刷新数据
                    UIBroadcastReceiver.sendBroadcast(getActivity(), 116, null);
                } else {
                    String error = jsonObject.optString("m");
                    ToastUtil.ToastMessage(getActivity(), error);
                }
            }
        });
    }

    private void showGiveUpDialog() {
        // The dialog closes only from the cancel button or after a give-up request answered with
        // -200; onError is empty, so a failed request leaves the dialog open with no message.
        final Dialog dialog = new Dialog(getActivity(), R.style.CommonDialogNoBg);
        dialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_giveup_dialog, null);
        view.findViewById(R.id.btn_giveup_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.goup_give_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //放弃
                RequestClientProvider.getClient(appContext).requestJsonDataNew(CardGameApi.GIVE_UP, null, true, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        int resultCode = jsonObject.optInt("s");
                        // Only the -200 result dismisses the dialog and shows the failure toast.
                        if (resultCode == -200) {
                            dialog.dismiss();
                            ToastUtil.ToastMessage(appContext, "挑战失败");
                        }
                        // The refresh broadcast goes out whatever the result code, so the pages
                        // reload state after any answer from the server.
                        UIBroadcastReceiver.sendBroadcast(getActivity(), 116, null);
                    }
                });
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * True when the current bean's is_act is positive; it switches colors, backgrounds, lock
     * backgrounds and card view styling throughout.
     */
    boolean isAct = false;

    /**
     * 刷新界面数据
     */
    private void refreshGameState(Bundle bundle) {
        // With no bean list loaded, nothing is refreshed and the previous gameState and views stay
        // as they were.
        if (gameActivity.getBeansList() == null) {
            return;
        }
        // Assumes level is a valid index into the list; the bean is read fresh on every refresh.
        gameState = gameActivity.getBeansList().get(level);
        mode = gameState.getGame_mode();
        isAct = gameState.getIs_act() > 0;
        updateBackground();
        // States 0 and 1 both show the ready screen, 2 is playing, 3 success and 4 failed; any
        // other value only updates the background and lock views. The card view is rebuilt before
        // the playing, success and failed screens because those methods write into cardView.
        if (gameState.getState() == 0) {
            showReadyState();
        }
        if (gameState.getState() == 1) {//游戏准备就绪，等待开始
            showReadyState();
        }
        if (gameState.getState() == 2) {
            showCards(true);
            showPlayingState();
        }
        if (gameState.getState() == 3) { //游戏通关
            showCards(true);
            showSuccessState();
        }
        if (gameState.getState() == 4) {//游戏失败
            showCards(true);
            showFailedState();
        }
        // Level 0 is never locked. A higher level opens once the level before it is complete: with
        // max_complete_level 0, level 1 shows the open layout (1 <= 0 + 1) and level 2 shows the
        // lock layout.
        if (level > 0) {
            //游戏关卡>0开始加锁
            if (level <= gameState.getMax_complete_level() + 1) {
                openLayout.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.GONE);
            } else {
                openLayout.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
                // The lock icon color depends on the level: purple for 1, red for 2, gray for any
                // higher level.
                if (level == 1) {
                    lockIv.setImageResource(R.drawable.icon_game_lock_purple);
                } else if (level == 2) {
                    lockIv.setImageResource(R.drawable.icon_game_lock_red);
                } else {
                    lockIv.setImageResource(R.drawable.icon_game_lock_gray);
                }
                if(isAct){
                    lockLayout.setBackgroundResource(R.drawable.ic_bg_game_act);
                }else{
                    lockLayout.setBackgroundResource(R.drawable.ic_bg_game);
                }
            }
        }

        // The rules dialog opens only when a broadcast bundle asks for it and the level is being
        // played; onCreateView passes null, so the first render never shows it.
        if (bundle != null && bundle.getBoolean("game_show_condition_dialog") && gameState.getState() == 2) {
            showConditionDialog();
        }
    }

    /**
     * Card list and column count both come from the helper for this level and mode. Old card views
     * are removed first so only one is ever attached.
     */
    private void showCards(boolean isStart) {
        ArrayList<GameCardBean> list = gameDataManager.getDefaultCards(level, mode);
        int columns = gameDataManager.getDefaultCloumns(level);
        cardViewContainer.removeAllViews();
        if (isStart) {
            // Only the started view is stored in cardView; after a not-started render, cardView
            // still points to the last started view, which is detached.
            cardView = new GameCardView(getActivity().getApplicationContext(), list, columns, isAct);
            cardViewContainer.addView(cardView);
        } else {
            GameNotStartView gameStartView = new GameNotStartView(getActivity().getApplicationContext(), list, columns, gameState);
            cardViewContainer.addView(gameStartView);
        }
    }

    /**
     * 分享界面赋值
     */
    private void fillShareView() {
        // Fills the hidden share layout so ShareHelper can capture it; shareResult calls this
        // first, and the layout is hidden again after the share popup closes.
        shareView.setVisibility(View.VISIBLE);

        // Act styling is applied only when is_act is positive; in other cases the layout keeps its
        // default backgrounds and text color.
        if (gameState.getIs_act() > 0) {
            shareView.setBackgroundResource(R.drawable.ic_bg_game_pop_act);
            shareUseDays.setBackgroundResource(R.drawable.ic_bg_game_top_pop_act);
            shareUseDays.setTextColor(Color.parseColor("#a11618"));
        }

        // Each level 0 to 3 gets its own card string; any other level leaves the previous text.
        if (level == 0) {
            shareTip.setText(R.string.blue_card_en);
        }
        if (level == 1) {
            shareTip.setText(R.string.purple_card_en);
        }
        if (level == 2) {
            shareTip.setText(R.string.green_card_en);
        }
        if (level == 3) {
            shareTip.setText(R.string.white_card_en);
        }

        // start_time is in seconds and is scaled to milliseconds, and the current day counts as
        // one. Example: a start 36 hours ago gives 129600000 ms / 86400000 = 1, plus 1, which is 2
        // days.
        long diff = System.currentTimeMillis() - (gameState.getStart_time() * 1000L);
        long days = diff / (1000L * 60 * 60 * 24) + 1;

        shareUseDays.setText(getString(R.string.share_use_days, days));

        //card 卡片
        GameCardAdapter shareAdapter = new GameCardAdapter(getActivity(), gameDataManager.getDefaultCloumns(level));
        // Every default card is listed first; the loop below then marks the ones already
        // collected.
        shareAdapter.setList(gameDataManager.getDefaultCards(level, mode));
        shareGridview.setNumColumns(gameDataManager.getDefaultCloumns(level));
        shareGridview.setAdapter(shareAdapter);
        // Each entry groups card ids by type, and each type is passed to refreshGetCards under its
        // own number: type 2 uses 4, 3 uses 2, 4 uses 1 and 5 uses 3. Other types are skipped.
        List<GameStateBean.CardArrBean> cardArr = gameState.getCard_arr();
        // 遍历该关卡已获得卡片刷新界面
        for (int i = 0; i < cardArr.size(); i++) {
            GameStateBean.CardArrBean cardBean = cardArr.get(i);
            ArrayList<String> list = (ArrayList<String>) cardBean.getList();
            int type = cardBean.getType();
            if (type == 2) {
                shareAdapter.refreshGetCards(4, list);
            } else if (type == 3) {
                shareAdapter.refreshGetCards(2, list);
            } else if (type == 4) {
                shareAdapter.refreshGetCards(1, list);
            } else if (type == 5) {
                shareAdapter.refreshGetCards(3, list);
            }
        }
        // A random tip may carry an author after "##". Example: "Stay calm ##Sage" gives the
        // author "Sage", and the tip text is cut at index 9, one before the "##" at index 10, so
        // "Stay calm" is shown without its trailing space.
        String shareTip = CommonUtils.getRandomTipStrStr(getResources(), R.array.share_card_tips);
        if (!TextUtils.isEmpty(shareTip)) {
            String tipStr = shareTip.replace("\\n", "\n");
            if (shareTip.contains("##")) {
                author.setVisibility(View.VISIBLE);
                // The author is cut from the raw tip, while the text below is cut from tipStr,
                // which has already had each literal backslash-n replaced by a newline.
                String authorStr = shareTip.substring(shareTip.indexOf("##"));
                authorStr = authorStr.replace("##", "");
                author.setText(authorStr);
                tipStr = tipStr.substring(0, tipStr.indexOf("##") - 1);
            }
            shareStrTip.setText(tipStr);
        }
    }

    /**
     * 重置页面为未开始的UI
     * 1.更改右侧标签文字和颜色（未开始时）
     * 2. cardView重置
     * 3. 开启开始游戏按钮 并根据can_start来设置它的背景图
     * 4.移除PlayingState相关的View
     */
    private void showReadyState() {
        // Hides every playing, success and failure control and shows only the start button area
        // and countdown row, then resets the cards to the not-started view at the end.
        line.setVisibility(View.GONE);
        redRootView.setVisibility(View.GONE);
        redContainer.setVisibility(View.GONE);
        playingButtonContainer.setVisibility(View.GONE);
        failureButtonContainer.setVisibility(View.GONE);
        success_layout_with_replay.setVisibility(View.GONE);
        gamePlayState.setVisibility(View.GONE);
        btnStartGame.setVisibility(View.VISIBLE);
        btnStartLayout.setVisibility(View.VISIBLE);
        llCountDown.setVisibility(View.VISIBLE);

        // The animated guide appears only on level 0 before the first start click; every other
        // case hides the guide and restores the start area height.
        if (level == 0 && show_guide) {
            gameGuideCircie.setVisibility(View.VISIBLE);
            gameGuideHand.setVisibility(View.VISIBLE);
            //渐变动画
            AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(appContext, R.anim.fade_infinite_anim);
            //缩放动画
            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(appContext, R.anim.amplify);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            gameGuideCircie.startAnimation(animationSet);
            Animation mAnimation = AnimationUtils.loadAnimation(appContext, R.anim.anim_anim);
            gameGuideHand.startAnimation(mAnimation);
        } else {
            resetGuideLayout();
        }

        // 更改标题颜色和文字
        if (level == 0) {
            // Ready-screen title: level 0 uses game_white, 1 game_green, 2 game_purple and any
            // other level game_blue; the color is #fc6e51 for act pages and #55c1e7 for others.
            if(isAct){
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_white), Color.parseColor("#fc6e51"));
            }else{
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_white), Color.parseColor("#55c1e7"));
            }
        } else if (level == 1) {
            if(isAct){
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_green), Color.parseColor("#fc6e51"));
            }else{
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_green), Color.parseColor("#55c1e7"));
            }
        } else if (level == 2) {
            if(isAct){
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_purple), Color.parseColor("#fc6e51"));
            }else{
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_purple), Color.parseColor("#55c1e7"));
            }
        } else {
            if(isAct){
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_blue), Color.parseColor("#fc6e51"));
            }else{
                gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_blue), Color.parseColor("#55c1e7"));
            }
        }
        // 初始化开始按钮
        if (gameState.getCan_start() == 0) {
            // A can_start of 0 shows the gray button; the click handler then shows a toast instead
            // of starting.
            btnStartGame.setBackgroundResource(R.drawable.icon_game_gray_btn);
        } else {
            btnStartGame.setBackgroundResource(R.drawable.game_start_btn);
        }
        // 重置卡片
        showCards(false);
    }

    /**
     * 显示失败状态
     * 1. 显示游戏未通过图标并恢复其大小
     * 2. 显示重来按钮
     * 3. 隐藏底部button容器
     * 4.设置剩余时间标签为失败颜色
     */
    private void showFailedState() {
        // Shows the game-over image with the failure buttons and hides the red packet and playing
        // controls. It relies on cardView set by the showCards(true) call that comes just before
        // it.
        gamePlayState.setImageResource(R.drawable.icon_game_over_);
        gamePlayState.setVisibility(View.VISIBLE);
        failureButtonContainer.setVisibility(View.VISIBLE);
        redContainer.setVisibility(View.GONE);
        redRootView.setVisibility(View.GONE);
        playingButtonContainer.setVisibility(View.GONE);
        success_layout_with_replay.setVisibility(View.GONE);
        cardView.setGameStateBean(gameState);
        cardView.setPercent(gameState.getPercent());
        llCountDown.setVisibility(View.VISIBLE);
        btnStartLayout.setVisibility(View.GONE);

        // Keeps the start area at tab_height, matching the other states, even though it is hidden
        // here.
        ViewGroup.LayoutParams params = btnStartLayout.getLayoutParams();
        params.height = (int) gameActivity.getResources().getDimension(R.dimen.tab_height);
        btnStartLayout.setLayoutParams(params);

        gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_failed), Color.parseColor("#ff0000"));
        // A level above max_complete_level is the current unfinished level and follows can_start;
        // a level already completed follows can_restart. The same rule is applied again when
        // btn_play_again is clicked.
        if (level > gameState.getMax_complete_level()) {
            // 如果为当前关卡，判断是否可以开始该关卡
            if (gameState.getCan_start() == 0) {
                btnPlayAgain.setBackgroundResource(R.drawable.icon_game_gray_btn);
            } else {
                btnPlayAgain.setBackgroundResource(R.drawable.game_start_btn);
            }
        } else {
            // 如果不为当前关卡，判断是否可以重新开始
            if (gameState.getCan_restart() == 0) {
                btnPlayAgain.setBackgroundResource(R.drawable.icon_game_gray_btn);
            } else {
                btnPlayAgain.setBackgroundResource(R.drawable.game_start_btn);
            }
        }
        // The timer is cancelled, purged and set to null so that no countdown continues on the
        // failed screen and a later playing screen builds a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

    /**
     * 显示成功状态
     * 1. 显示游戏图片成功字样
     * 3. 隐藏底部button容器
     * 4. 剩余红包容器设置成透明色和字样改为已领取（领取后）
     */
    private void showSuccessState() {
        // Shows the success image, the red packet in either its unclaimed or claimed style, and
        // the share or replay buttons, then stops the progress display, the barrage and the
        // countdown.
        if(isAct){
            gamePlayState.setImageResource(R.drawable.icon_game_success_act);
        }else{
            gamePlayState.setImageResource(R.drawable.icon_game_success);
        }
        redContainer.clearAnimation();
        // An is_exchange of 0 means the packet has not been claimed yet: the tag shakes, up to
        // 1000 repeats, and tapping it calls receivePacket. Once claimed, it turns gray and says
        // the packet has been received.
        if (gameState.getIs_exchange() == 0) {
            redNumber.setText(gameState.getPacket_money() + "元红包");
            redContainer.setBackgroundResource(R.drawable.icon_game_red_packet_bg);

            Animation mAnimation = AnimationUtils.loadAnimation(appContext, R.anim.shake_anim);
            mAnimation.setRepeatCount(1000);
            mAnimation.setRepeatMode(Animation.RESTART);
            redContainer.startAnimation(mAnimation);
        } else {
            redContainer.setBackgroundResource(R.drawable.tab_bg_press_yes);
            redNumber.setText(gameState.getPacket_money() + "元红包已领取");
            redNumber.setTextColor(Color.parseColor("#434a54"));
            redTip.setVisibility(View.GONE);
        }
        // Level 0 shows only the single share button; higher levels use the replay layout, where
        // can_restart decides whether the replay button is visible and which share background is
        // used.
        if (level != 0) {
            success_layout_with_replay.setVisibility(View.VISIBLE);
            btnShareResult.setVisibility(View.GONE);
            if (gameState.getCan_restart() > 0) {
                btn_replay.setBackgroundResource(R.drawable.icon_game_again_btn);
                btn_replay.setVisibility(View.VISIBLE);
                btn_share_playing_with_replay.setBackgroundResource(R.drawable.btn_game_share);
            } else {
                btn_replay.setBackgroundResource(R.drawable.icon_game_gray_replay_btn);
                btn_replay.setVisibility(View.GONE);
                btn_share_playing_with_replay.setBackgroundResource(R.drawable.game_start_btn);
            }
        } else {
            success_layout_with_replay.setVisibility(View.GONE);
            btnShareResult.setVisibility(View.VISIBLE);
        }
        gamePlayState.setVisibility(View.VISIBLE);
        llCountDown.setVisibility(View.GONE);
        redTip.setVisibility(View.GONE);
        playingButtonContainer.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        btnStartLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = btnStartLayout.getLayoutParams();
        params.height = (int) gameActivity.getResources().getDimension(R.dimen.tab_height);
        btnStartLayout.setLayoutParams(params);
        //  需要主动刷新方法
        cardView.setGameStateBean(gameState);
        // The success screen hides the progress part of the card view; the playing and failed
        // screens instead push the percent.
        cardView.hideProgressLayout(true);
        // The barrage started on the playing screen is cleared and hidden, so no prize messages
        // keep scrolling after the level ends.
        barrageView.clear();
        barrageView.setVisibility(View.GONE);
        // The timer is set to null so the next playing screen creates a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

    /**
     * 显示游戏进行中状态
     * 1. 隐藏游戏状态图标和开始按钮
     * 2. 设置红包区域标签剩余红包数
     * 3. 每秒刷新剩余时间，结束后发送刷新广播
     * 4. 获取弹幕信息
     */
    private void showPlayingState() {
        // Starts the back-button hint animation, shows the red packet and playing controls, starts
        // a countdown that ticks once a second, and loads the prize barrage from the server.
        failureButtonContainer.setVisibility(View.GONE);
        //渐变动画
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(appContext, R.anim.fade_infinite_anim);
        //缩放动画
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(appContext, R.anim.amplify);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        backAnimCircle.startAnimation(animationSet);
        Animation mAnimation = AnimationUtils.loadAnimation(appContext, R.anim.anim_sub_anim);
        backAnimHand.startAnimation(mAnimation);


        line.setVisibility(View.VISIBLE);
        redContainer.setVisibility(View.VISIBLE);
        redRootView.setVisibility(View.VISIBLE);
        playingButtonContainer.setVisibility(View.VISIBLE);
        llCountDown.setVisibility(View.VISIBLE);
        gamePlayState.setVisibility(View.GONE);
        btnStartGame.setVisibility(View.GONE);
        success_layout_with_replay.setVisibility(View.GONE);

        // Pushes the bean and its percent into the card view created by the showCards(true) call
        // just before.
        cardView.setGameStateBean(gameState);
        cardView.setPercent(gameState.getPercent());
        redNumber.setText(gameState.getPacket_money() + "元红包");
        redContainer.setBackgroundResource(R.drawable.icon_game_red_packet_bg_nowarp);
        redNumber.setTextColor(Color.parseColor("#ffffff"));

        redTip.setVisibility(View.VISIBLE);
        btnStartLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = btnStartLayout.getLayoutParams();
        params.height = (int) gameActivity.getResources().getDimension(R.dimen.tab_height);
        btnStartLayout.setLayoutParams(params);
        // Any earlier timer is cancelled before a new one is made, so repeated refreshes in the
        // playing state leave only one countdown task.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // end_time and the current time are both in seconds. Example: diff 90061 gives 1
                // day (90061 / 86400), 1 hour (3661 / 3600), 1 minute (61 / 60) and 1 second.
                long diff = gameState.getEnd_time() - System.currentTimeMillis() / 1000;
                if ((diff) > 0) {
                    String days = String.valueOf(diff / (60 * 60 * 24));
                    String hours = String.valueOf((diff % (60 * 60 * 24)) / (60 * 60));
                    String minutes = String.valueOf((diff % (60 * 60)) / 60);
                    String seconds = String.valueOf(diff % 60);
                    // The label is written only while isShow() is true; the countdown keeps
                    // ticking while the page is not shown.
                    if (isShow()) {
                        if (isAct) {
                            gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_left_time__cd, days, hours, minutes, seconds), Color.parseColor("#fc6e51"));
                        } else {
                            gameDataManager.setRemainTimeText(remainingTime, getString(R.string.game_left_time__cd, days, hours, minutes, seconds), Color.parseColor("#55c1e7"));
                        }
                    }
                } else {
                    // When the end time is reached, the timer cancels itself and sends one refresh
                    // broadcast, so the page can reload its state from the server.
                    if (countDownTimer != null)
                        countDownTimer.cancel();
                    UIBroadcastReceiver.sendBroadcast(getActivity(), 116, null);
                }
            }
        };
        // No delay and a period of 1000 ms, so the label is filled right away and then updated
        // every second.
        countDownTimer.schedule(task, 0, 1000);

        //获取跑马灯信息
        RequestClientProvider.getClient(gameActivity).requestJsonDataNew(CardGameApi.GET_LAST_PRIZE_LIST, null, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The barrage gets the list from "d" only when the parsed result code is -200.
                RecordResponse response = new GsonParser().fromJson(jsonObject.toString(), RecordResponse.class);
                int resultCode = response.getS();
                if (resultCode == -200) {
                    // The view may already be unbound if the request returns after onDestroyView,
                    // hence the null check.
                    if (barrageView != null)
                        barrageView.init((ArrayList) response.getD());
                }
            }
        });

    }

    /**
     * 检查是否有未领取的红包，如果有就toast提示领取
     *
     * @return true 有未领取的，否则没有未领取的
     */
    private boolean hasPendingReward() {
        // Run before any start or replay; a true result stops the click.
        ArrayList<GameStateBean> cardList = gameActivity.getBeansList();
        // A missing bean list is treated as pending, so no game can start until the list has
        // loaded.
        boolean pendingReward = cardList == null;
        if (pendingReward) {
            return true;
        }
        // The first finished level (state 3) whose packet is still unclaimed (is_exchange 0) shows
        // one toast and stops the search.
        for (GameStateBean bean : cardList) {
            if (bean.getState() == 3) {
                if (bean.getIs_exchange() == 0) {
                    pendingReward = true;
                    ToastUtil.ToastMessage(gameActivity, getString(R.string.getpacket));
                    break;
                }
            }
        }
        return pendingReward;
    }

    /**
     * Empty, so the call from onResume has no effect.
     */
    private void updateTitle() {
    }

    /**
     * 更新游戏背景及样式
     */
    private void updateBackground() {
        // Only the act branch changes the activity UI and bg_view; showActUi(false) is never
        // called, so a page without act styling does not undo act styling set earlier by another
        // page.
        if (isAct) {
            gameActivity.showActUi(true);
            bg_view.setBackgroundResource(R.drawable.bg_img_game_act);
            game_bg.setBackgroundResource(R.drawable.ic_bg_game_act);
        } else {
            game_bg.setBackgroundResource(R.drawable.ic_bg_game);
        }
        //表示是否显示页面钻石入口
        if (gameState.getIs_show_entrance() > 0) {
            // The diamond entry is only shown here, never hidden.
            gameActivity.showDiamondRanking();
        }
    }

    /**
     * 分享卡片内容
     */
    private void shareResult() {
        // A null gameState means no state has loaded yet, so there is nothing to fill or share.
        if (gameState == null) {
            return;
        }
        fillShareView();
        // The share view is filled and made visible first; when the popup closes it is hidden
        // again after 500 ms through the activity's handler.
        ShareHelper shareHelper = new ShareHelper(getActivity(), shareView, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gameActivity.getmHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareView.setVisibility(View.GONE);
                    }
                }, 500);
            }
        });
        shareHelper.setShareContent(shareView, null, null, getString(R.string.share_desc), true, false);
    }

    /**
     * 显示游戏规则dialog,单例，只允许存在一个
     */
    private void showConditionDialog() {
        // The static flag blocks a second dialog while one is open, including one opened by
        // another level page.
        if (!dialogShown) {
            dialogShown = true;
            Dialog conditionDialog = new Dialog(gameActivity, R.style.conditionDialog);
            View remind = LayoutInflater.from(gameActivity.getApplicationContext()).inflate(R.layout.layout_game_condition, null);
            conditionDialog.setContentView(remind);
            TextView countTip = (TextView) remind.findViewById(R.id.conditionTip_card_tv);
            TextView tag = (TextView) remind.findViewById(R.id.tv_game_white_card);
            TextView cancle = (TextView) remind.findViewById(R.id.iv_cancle_condition);
            ImageView tagImage = (ImageView) remind.findViewById(R.id.game_tag);
            TextView tip2 = (TextView) remind.findViewById(R.id.conditionTip_2_tv);
            // Mode 2 shows the count from get_$3 with the blue tag and blue tip; any other mode
            // shows the count from get_$2 with purple. The white card count always comes from
            // get_$4.
            if (gameState.getGame_mode() == 2) {
                countTip.setText("蓝卡x" + gameState.getNeed_card().get_$3());
                tagImage.setImageResource(R.drawable.game_tag_blue);
                tip2.setText("2.手输记录血糖得蓝卡，每天可获得两张");
            } else {
                countTip.setText("紫卡x" + gameState.getNeed_card().get_$2());
                tagImage.setImageResource(R.drawable.game_tag_purple);
                tip2.setText("2.机测记录血糖得紫卡，每天可获得两张");
            }
            tag.setText("白卡x" + gameState.getNeed_card().get_$4());
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    conditionDialog.dismiss();
                }
            });

            // Both the cancel and dismiss listeners clear the static flag, so closing the dialog
            // in any way lets it open again.
            conditionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogShown = false;
                }
            });
            // Size comes from the x560 and y700 dimensions and is applied before show().
            Window window = conditionDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            //表示window的宽，高
            int w = (int) gameActivity.getResources().getDimension(R.dimen.x560);
            int h = (int) gameActivity.getResources().getDimension(R.dimen.y700);
            window.setLayout(w, h);
            conditionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialogShown = false;
                }
            });
            // Touching outside cancels the dialog, which fires both listeners that reset the flag.
            conditionDialog.setCanceledOnTouchOutside(true);
            conditionDialog.show();

            //Dialog动画
            final LinearLayout left = (LinearLayout) remind.findViewById(R.id.left_layout);
            final LinearLayout right = (LinearLayout) remind.findViewById(R.id.right_layout);
            // One animation instance is started on both side panels, and setFillAfter keeps its
            // end state once it finishes.
            AnimationSet mAnimation = (AnimationSet) AnimationUtils.loadAnimation(gameActivity, R.anim.scale_in_card);
            mAnimation.setFillAfter(true);
            left.startAnimation(mAnimation);
            right.startAnimation(mAnimation);

            Animation mAnimation2 = AnimationUtils.loadAnimation(gameActivity, R.anim.scale_in_top);
            mAnimation2.setFillAfter(true);
            RelativeLayout topel = (RelativeLayout) remind.findViewById(R.id.center_layout);
            topel.startAnimation(mAnimation2);

        }
    }

    /**
     * 显示有关领取成功dialog,单例，只允许存在一个
     */
    private void showResultDialog() {
        // Nothing in this class sets resultDialogShown back to false, so each fragment instance
        // shows this dialog at most once.
        if (resultDialogShown) {
            return;
        }
        resultDialogShown = true;
        final Dialog resultDialog = new Dialog(getActivity(), R.style.CommonDialogNoBg);
        resultDialog.getWindow().setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.success_get_all_reward, null);
        Button button = (Button) view.findViewById(R.id.btn_replay);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultDialog.dismiss();
            }
        });
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog in any way jumps the activity to page 1.
                gameActivity.setCurrentPage(1);
            }
        });
        resultDialog.setContentView(view);
        resultDialog.show();
    }

    /**
     * Set by showResultDialog; it guards against a second result dialog when the level 3 packet
     * dialog closes more than once.
     */
    boolean resultDialogShown = false;

    /**
     * 开始游戏
     */
    private void startGame() {
        // The local level hides the field. It becomes -1 when this level is still beyond the
        // completed range and is sent only when positive. Example: field 2 with max_complete_level
        // 1 gives -1 and no parameter is sent; field 2 with max 3 sends "level"="2". Level 0 is
        // never sent.
        int level;
        //先判断最大通过是否 < 当前level
        if (gameState.getMax_complete_level() < this.level) {
            level = -1;
        } else {
            level = this.level;
        }
        HashMap<String, String> requestParameters = new HashMap<>();
        if (level > 0) {
            requestParameters.put("level", String.valueOf(level));
        }
        RequestClientProvider.getClient(getActivity()).requestJsonDataNew(CardGameApi.START_GAME, requestParameters, true, new ResultCallback<JSONObject>() {
            @Override
            public void onError(String error) {
                ToastUtil.ToastMessage(getActivity(), error);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                int resultCode = jsonObject.optInt("s");
                // On -200, and only while the activity is alive, pages are asked to refresh and
                // the helper shows game dialog 1 with the state as it was before the refresh.
                if (resultCode == -200) {
                    if(!ActivityUtils.isActivityAlive(getActivity())){
                        return;
                    }
                    UIBroadcastReceiver.sendBroadcast(getActivity(), 116, null);
                    gameDataManager.showGameDialog(1, gameState);
                } else {
                    String error = jsonObject.optString("m");
                    ToastUtil.ToastMessage(getActivity(), error);
                }
            }
        });
    }

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        super.onActionReceive(action, bundle);
        // Only action 115 rebuilds the page; its bundle may ask for the condition dialog.
        if (action == 115) {
            refreshGameState(bundle);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a GameDetailsActivity; any other host throws
        // ClassCastException here.
        gameActivity = (GameDetailsActivity) activity;
        gameManager = AppSettings.getInstance(gameActivity);
        appContext = (AppContext) gameActivity.getApplicationContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on broadcast delivery so the base class passes actions to onActionReceive.
        setNeedBroadcast(true);
        // Created here, before onCreateView, because refreshGameState calls showCards, which uses
        // it.
        gameDataManager = new GameCardHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout's own layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_game, null);
        // getArguments() must not be null; a missing key reads as 0, which makes level 0 the
        // default.
        this.level = getArguments().getInt("level");
        this.mode = getArguments().getInt("mode");
        // Binding has to happen before refreshGameState, which writes to the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        refreshGameState(null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // Stops the countdown in case the fragment is destroyed while the playing screen is shown.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The barrage is cleared before unbinding, while barrageView is still bound.
        barrageView.clear();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Also cancels the countdown in onDetach, after the host activity has been let go.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @OnClick({R.id.red_container, R.id.btn_start_game, R.id.btnBack, R.id.btn_play_again, R.id.btn_share_result,
            R.id.btn_share_playing,R.id.btn_share_playing_with_replay, R.id.btn_replay,R.id.btn_givie_up})
    public void onViewClicked(View view) {
        // Each case reads gameState, so clicks assume a state has already been loaded.
        switch (view.getId()) {
            case R.id.red_container:
                // The red packet is claimed only on a finished level (state 3) whose packet is
                // still unclaimed; taps on it in any other state do nothing.
                if (gameState.getState() == 3) {
                    if (gameState.getIs_exchange() == 0)
                        receivePacket();
                }
                break;
            case R.id.btn_start_game:

                // A pending packet on any level blocks starting a new game until it is claimed.
                if(hasPendingReward())
                    return;
                if (gameState.getCan_start() == 0) {
                    ToastUtil.ToastMessage(appContext, "当前游戏正在进行中");
                } else {
                    // The guide is turned off for the rest of this fragment's life before the
                    // start request, so the next ready screen does not show it again.
                    show_guide = false;
                    resetGuideLayout();
                    HashMap<String, String> map = new HashMap<>();
                    // The analytics state is one-based: level 0 is reported as "1".
                    map.put("state", String.valueOf(level + 1));
                    MobclickAgent.onEvent(appContext, "c36703", map);
                    // 如果可以开始，点击后开始游戏
                    UserDbManager.getInstance(appContext).insertUserBehaviorNew("c36703");
                    startGame();
                }
                break;
            case R.id.btnBack:
                UserDbManager.getInstance(appContext).insertUserBehaviorNew("c36704");

                MobclickAgent.onEvent(appContext, "c36704");
                // 点击返回直接关闭
                gameManager.setShowTaskList(appContext.getActiveUser().getSn(), true);
                getActivity().finish();
                break;
            case R.id.btn_replay:
                if(hasPendingReward())
                    return;

                // Replay on a finished level needs can_restart to be positive.
                if(gameState.getCan_restart() > 0){
                    startGame();
                }else{
                    ToastUtil.ToastMessage(appContext, "不能开始本关卡");
                }
                break;
            case R.id.btn_play_again:
                if(hasPendingReward())
                    return;

                // Same rule as the button coloring in showFailedState: can_start for the current
                // unfinished level, can_restart for a level already completed.
                if (level > gameState.getMax_complete_level()) {
                    // 如果可以开始该关卡，点击再玩一次能够进入游戏
                    if (gameState.getCan_start() == 0) {
                        ToastUtil.ToastMessage(appContext, "不能开始本关卡");
                    } else {
                        startGame();
                    }
                } else {
                    // 判断是否可以重新开始
                    if (gameState.getCan_restart() == 0) {
                        ToastUtil.ToastMessage(appContext, "不能开始本关卡");
                    } else {
                        startGame();
                    }
                }
                break;
            // All three share buttons log one event and run the same share flow.
            case R.id.btn_share_playing:
            case R.id.btn_share_playing_with_replay:
            case R.id.btn_share_result:
                MobclickAgent.onEvent(appContext, "c36905");
                shareResult();
                break;
            case R.id.btn_givie_up:
                // Giving up only opens the confirmation dialog; the request is sent from its
                // confirm button.
                showGiveUpDialog();
                break;
            default:
                break;
        }
    }

}
