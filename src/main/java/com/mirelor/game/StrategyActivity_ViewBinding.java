/*
 * Connects StrategyActivity's annotated view fields and click handlers to the inflated layout, and
 * later undoes that connection. The constructor looks up each view by id and assigns it to the
 * matching activity field. It also installs debouncing click listeners on the save button and on
 * the start-game button. unbind nulls those fields and removes the listeners, so the fields are
 * only usable between construction and unbind.
 */
package com.mirelor.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;

public class StrategyActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null target marks the binding as already released.
   */
  private StrategyActivity target;

  /**
   * Kept so that unbind can detach the listener it installed on this view.
   */
  private View buttonView;

  private View startGameView;

  @UiThread
  public StrategyActivity_ViewBinding(StrategyActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StrategyActivity_ViewBinding(final StrategyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. A
    // layout change therefore fails at bind time instead of leaving a null field.
    target.step1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'step1'", TextView.class);
    target.step2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'step2'", TextView.class);
    target.wechatImg = Utils.findRequiredViewAsType(source, R.id.wechat_img, "field 'wechatImg'", ImageView.class);
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", LinearLayout.class);
    target.giftDeviceTitle = Utils.findRequiredViewAsType(source, R.id.gift_device_title, "field 'giftDeviceTitle'", TextView.class);
    target.giftDeviceTip = Utils.findRequiredViewAsType(source, R.id.gift_device_tip, "field 'giftDeviceTip'", TextView.class);
    target.giftDevice = Utils.findRequiredViewAsType(source, R.id.gift_device, "field 'giftDevice'", RelativeLayout.class);
    target.giftUserTitle = Utils.findRequiredViewAsType(source, R.id.gift_user_title, "field 'giftUserTitle'", TextView.class);
    target.giftUserTip = Utils.findRequiredViewAsType(source, R.id.gift_user_tip, "field 'giftUserTip'", TextView.class);
    target.giftUser = Utils.findRequiredViewAsType(source, R.id.gift_user, "field 'giftUser'", RelativeLayout.class);
    target.jump_to_test_plan = Utils.findRequiredViewAsType(source, R.id.jump_to_test_plan, "field 'jump_to_test_plan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    buttonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_game, "method 'onStartGame'");
    startGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartGame();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StrategyActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.step1 = null;
    target.step2 = null;
    target.wechatImg = null;
    target.buttonContainer = null;
    target.giftDeviceTitle = null;
    target.giftDeviceTip = null;
    target.giftDevice = null;
    target.giftUserTitle = null;
    target.giftUserTip = null;
    target.giftUser = null;
    target.jump_to_test_plan = null;

    // Removing the listeners drops their references to the activity.
    buttonView.setOnClickListener(null);
    buttonView = null;
    startGameView.setOnClickListener(null);
    startGameView = null;
  }
}
