/*
 * Binds the views of a GameFragment's layout to the fragment's fields and routes taps on nine of
 * them to the fragment's onViewClicked. The constructor looks up each view in the source hierarchy
 * by resource id, casts it to the field's type and stores it on the target. For clickable views it
 * also keeps the untyped view here and attaches a debouncing listener. unbind undoes all of this:
 * it drops the target, nulls every bound field and detaches each stored listener, so it must
 * follow the constructor and can run only once.
 */
package com.mirelor.game.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.game.barrage.BarrageView;

/**
 * Holds the fragment and the clickable views between binding and unbinding; one instance serves
 * one target, and unbind cannot be repeated on it.
 */
public class GameFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value as the sign that the
   * bindings were already cleared.
   */
  private GameFragment target;

  /**
   * Each view* field keeps the untyped clickable view only so unbind can remove its listener; the
   * typed copy lives on the target.
   */
  private View viewShareResult;

  private View viewBack;

  private View viewSharePlaying;

  private View viewPlayAgain;

  private View viewStartGame;

  private View viewRedContainer;

  private View viewReplay;

  private View viewSharePlayingWithReplay;

  private View viewGiveUp;

  /**
   * Must run on the UI thread, as the annotation marks. A missing id, or a view of another type at
   * that id, makes the lookup fail here, and the quoted string names the field in that error.
   */
  @UiThread
  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view: it is looked up once, cast for the target
    // field, then kept in its view* field and given a listener.
    View view;
    target.gamePlayState = Utils.findRequiredViewAsType(source, R.id.game_status, "field 'gamePlayState'", ImageView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'llCountDown'", LinearLayout.class);
    target.redTip = Utils.findRequiredViewAsType(source, R.id.red_tip, "field 'redTip'", TextView.class);
    target.playingButtonContainer = Utils.findRequiredViewAsType(source, R.id.playing_button_container, "field 'playingButtonContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_share_result, "field 'btnShareResult' and method 'onViewClicked'");
    target.btnShareResult = Utils.castView(view, R.id.btn_share_result, "field 'btnShareResult'", Button.class);
    viewShareResult = view;
    // Butter Knife's DebouncingOnClickListener shares one enabled flag across all its instances.
    // After one tap, the next tap on any of these views is dropped until the re-enable it posts to
    // the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same method with the tapped view, so the fragment has to
        // tell the buttons apart from that view.
        target.onViewClicked(v);
      }
    });
    // Bound with findRequiredView and no type, so the field receives a plain View;
    // gameGuideCircie, backAnimCircle and bg_view below are bound the same way.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_playing, "field 'btnSharePlaying' and method 'onViewClicked'");
    target.btnSharePlaying = Utils.castView(view, R.id.btn_share_playing, "field 'btnSharePlaying'", Button.class);
    viewSharePlaying = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play_again, "field 'btnPlayAgain' and method 'onViewClicked'");
    target.btnPlayAgain = Utils.castView(view, R.id.btn_play_again, "field 'btnPlayAgain'", Button.class);
    viewPlayAgain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.failureButtonContainer = Utils.findRequiredViewAsType(source, R.id.failure_button_container, "field 'failureButtonContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_game, "field 'btnStartGame' and method 'onViewClicked'");
    target.btnStartGame = Utils.castView(view, R.id.btn_start_game, "field 'btnStartGame'", TextView.class);
    viewStartGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.redNumber = Utils.findRequiredViewAsType(source, R.id.red_number, "field 'redNumber'", TextView.class);
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lock_layout, "field 'lockLayout'", RelativeLayout.class);
    target.lockIv = Utils.findRequiredViewAsType(source, R.id.lock_iv, "field 'lockIv'", ImageView.class);
    target.shareTip = Utils.findRequiredViewAsType(source, R.id.share_top_tip, "field 'shareTip'", TextView.class);
    target.shareGridview = Utils.findRequiredViewAsType(source, R.id.share_gridview, "field 'shareGridview'", GridView.class);
    target.shareUseDays = Utils.findRequiredViewAsType(source, R.id.share_user_day, "field 'shareUseDays'", TextView.class);
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", LinearLayout.class);
    target.cardTip = Utils.findRequiredViewAsType(source, R.id.card_tip, "field 'cardTip'", TextView.class);
    target.gameGuideCircie = Utils.findRequiredView(source, R.id.game_guide_circie, "field 'gameGuideCircie'");
    target.gameGuideHand = Utils.findRequiredViewAsType(source, R.id.game_guide_hand, "field 'gameGuideHand'", ImageView.class);
    target.btnStartLayout = Utils.findRequiredViewAsType(source, R.id.btn_start_layout, "field 'btnStartLayout'", FrameLayout.class);
    target.shareStrTip = Utils.findRequiredViewAsType(source, R.id.share_str_tip, "field 'shareStrTip'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.backAnimCircle = Utils.findRequiredView(source, R.id.back_anim_circle, "field 'backAnimCircle'");
    target.backAnimHand = Utils.findRequiredViewAsType(source, R.id.back_anim_hand, "field 'backAnimHand'", ImageView.class);
    // The cast checks for the custom BarrageView type, so the layout must place that class at this
    // id.
    target.barrageView = Utils.findRequiredViewAsType(source, R.id.barrage_view, "field 'barrageView'", BarrageView.class);
    target.redRootView = Utils.findRequiredViewAsType(source, R.id.red_root_view, "field 'redRootView'", FrameLayout.class);
    // This clickable view is a LinearLayout rather than a button, so taps anywhere on the
    // container reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.red_container, "field 'redContainer' and method 'onViewClicked'");
    target.redContainer = Utils.castView(view, R.id.red_container, "field 'redContainer'", LinearLayout.class);
    viewRedContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cardViewContainer = Utils.findRequiredViewAsType(source, R.id.card_gridview_container, "field 'cardViewContainer'", LinearLayout.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'remainingTime'", TextView.class);
    target.game_bg = Utils.findRequiredViewAsType(source, R.id.game_bg, "field 'game_bg'", LinearLayout.class);
    target.success_layout_with_replay = Utils.findRequiredViewAsType(source, R.id.success_layout_with_replay, "field 'success_layout_with_replay'", LinearLayout.class);
    target.bg_view = Utils.findRequiredView(source, R.id.bg_view, "field 'bg_view'");
    view = Utils.findRequiredView(source, R.id.btn_replay, "field 'btn_replay' and method 'onViewClicked'");
    target.btn_replay = Utils.castView(view, R.id.btn_replay, "field 'btn_replay'", Button.class);
    viewReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_playing_with_replay, "field 'btn_share_playing_with_replay' and method 'onViewClicked'");
    target.btn_share_playing_with_replay = Utils.castView(view, R.id.btn_share_playing_with_replay, "field 'btn_share_playing_with_replay'", Button.class);
    viewSharePlayingWithReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id and field are spelled btn_givie_up here and on the fragment, and both must match the
    // layout exactly as written.
    view = Utils.findRequiredView(source, R.id.btn_givie_up, "field 'btn_givie_up' and method 'onViewClicked'");
    target.btn_givie_up = Utils.castView(view, R.id.btn_givie_up, "field 'btn_givie_up'", Button.class);
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper marks, or the fields and
   * listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so the guard above trips on any later call; the local copy is
    // still used below.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its views without keeping them
    // reachable.
    target.gamePlayState = null;
    target.llCountDown = null;
    target.redTip = null;
    target.playingButtonContainer = null;
    target.btnShareResult = null;
    target.line = null;
    target.btnBack = null;
    target.btnSharePlaying = null;
    target.btnPlayAgain = null;
    target.failureButtonContainer = null;
    target.btnStartGame = null;
    target.redNumber = null;
    target.openLayout = null;
    target.lockLayout = null;
    target.lockIv = null;
    target.shareTip = null;
    target.shareGridview = null;
    target.shareUseDays = null;
    target.shareView = null;
    target.cardTip = null;
    target.gameGuideCircie = null;
    target.gameGuideHand = null;
    target.btnStartLayout = null;
    target.shareStrTip = null;
    target.author = null;
    target.backAnimCircle = null;
    target.backAnimHand = null;
    target.barrageView = null;
    target.redRootView = null;
    target.redContainer = null;
    target.cardViewContainer = null;
    target.remainingTime = null;
    target.game_bg = null;
    target.success_layout_with_replay = null;
    target.bg_view = null;
    target.btn_replay = null;
    target.btn_share_playing_with_replay = null;
    target.btn_givie_up = null;

    // Each listener is an anonymous class that holds the fragment, so detaching it before dropping
    // the stored view stops the views from keeping the fragment reachable.
    viewShareResult.setOnClickListener(null);
    viewShareResult = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSharePlaying.setOnClickListener(null);
    viewSharePlaying = null;
    viewPlayAgain.setOnClickListener(null);
    viewPlayAgain = null;
    viewStartGame.setOnClickListener(null);
    viewStartGame = null;
    viewRedContainer.setOnClickListener(null);
    viewRedContainer = null;
    viewReplay.setOnClickListener(null);
    viewReplay = null;
    viewSharePlayingWithReplay.setOnClickListener(null);
    viewSharePlayingWithReplay = null;
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
  }
}
