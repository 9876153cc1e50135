/*
 * Connects DailySignDiyActivity to its layout. The constructor finds each view by id under source,
 * stores it in the matching activity field, and gives eight of them a debouncing click listener
 * that forwards to onViewClicked. The one-argument constructor uses the window's decor view, so
 * setContentView must have run first. unbind nulls every field, detaches every listener, and
 * throws IllegalStateException if it is called a second time.
 */
package com.mirelor.general.dailysign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;

public class DailySignDiyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; clearing it is what marks the bindings as already released.
   */
  private DailySignDiyActivity target;

  /**
   * Each view* field keeps a clickable view so that unbind can remove its listener, including
   * btn_close and the other views that have no activity field.
   */
  private View viewBg;

  private View viewRlBg;

  private View viewIvHead;

  private View viewBtnClose;

  private View viewTvShare;

  private View viewBgPicker;

  private View viewIconPicker;

  private View viewTvEditContent;

  @UiThread
  public DailySignDiyActivity_ViewBinding(DailySignDiyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailySignDiyActivity_ViewBinding(final DailySignDiyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.bg, "field 'bg' and method 'onViewClicked'");
    target.bg = Utils.castView(view, R.id.bg, "field 'bg'", ImageView.class);
    viewBg = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one tap
    // cannot open two popups or start two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bg, "field 'rlBg' and method 'onViewClicked'");
    target.rlBg = Utils.castView(view, R.id.rl_bg, "field 'rlBg'", FrameLayout.class);
    viewRlBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tvEditState = Utils.findRequiredViewAsType(source, R.id.tv_edit_state, "field 'tvEditState'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.week = Utils.findRequiredViewAsType(source, R.id.week, "field 'week'", TextView.class);
    target.placeHolderBg = Utils.findRequiredViewAsType(source, R.id.place_holder_bg, "field 'placeHolderBg'", ImageView.class);
    target.placeHolderIvHead = Utils.findRequiredViewAsType(source, R.id.place_holder_iv_head, "field 'placeHolderIvHead'", ImageView.class);
    target.placeHolderMonth = Utils.findRequiredViewAsType(source, R.id.place_holder_month, "field 'placeHolderMonth'", TextView.class);
    target.placeHolderWeek = Utils.findRequiredViewAsType(source, R.id.place_holder_week, "field 'placeHolderWeek'", TextView.class);
    target.placeHolderEtContent = Utils.findRequiredViewAsType(source, R.id.place_holder_et_content, "field 'placeHolderEtContent'", EditText.class);
    target.placeHolder = Utils.findRequiredViewAsType(source, R.id.place_holder, "field 'placeHolder'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // btn_close and the three views after it get only the click forward, with no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_picker, "method 'onViewClicked'");
    viewBgPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_picker, "method 'onViewClicked'");
    viewIconPicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_content, "method 'onViewClicked'");
    viewTvEditContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySignDiyActivity target = this.target;
    // A second call fails here instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.rlBg = null;
    target.tvEditState = null;
    target.rlBottom = null;
    target.month = null;
    target.week = null;
    target.placeHolderBg = null;
    target.placeHolderIvHead = null;
    target.placeHolderMonth = null;
    target.placeHolderWeek = null;
    target.placeHolderEtContent = null;
    target.placeHolder = null;
    target.ivHead = null;
    target.etContent = null;

    // Detaching the listeners drops the views' references to the anonymous classes, which hold
    // target.
    viewBg.setOnClickListener(null);
    viewBg = null;
    viewRlBg.setOnClickListener(null);
    viewRlBg = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
    viewBgPicker.setOnClickListener(null);
    viewBgPicker = null;
    viewIconPicker.setOnClickListener(null);
    viewIconPicker = null;
    viewTvEditContent.setOnClickListener(null);
    viewTvEditContent = null;
  }
}
