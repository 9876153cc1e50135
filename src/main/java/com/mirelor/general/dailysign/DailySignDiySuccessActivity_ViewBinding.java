/*
 * Wires DailySignDiySuccessActivity's views. It looks up root, image, close, re_diy and
 * rl_share_bottom into the activity's fields, and attaches click listeners that all call
 * onViewClicked to root, close, re_diy, save_album and the three share buttons. It keeps each
 * clicked view so that unbind can detach its listener and clear the activity's fields; a second
 * unbind throws.
 */
package com.mirelor.general.dailysign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

public class DailySignDiySuccessActivity_ViewBinding implements Unbinder {
  private DailySignDiySuccessActivity target;

  /**
   * Kept only so unbind can remove the listeners set on these views; image and rl_share_bottom get
   * no listener, so they are not kept.
   */
  private View rootView;

  private View closeView;

  private View reDiyView;

  private View saveAlbumView;

  private View shareSecondView;

  private View shareFirstView;

  private View shareThirdView;

  @UiThread
  public DailySignDiySuccessActivity_ViewBinding(DailySignDiySuccessActivity target) {
    // With only the activity given, the window's decor view is the search root, so every bound id
    // must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailySignDiySuccessActivity_ViewBinding(final DailySignDiySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is absent, using the given field
    // and method description in its message, so a layout missing any bound id fails at bind time.
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    // castView checks the found view's type and throws if it is not a FrameLayout.
    target.root = Utils.castView(view, R.id.root, "field 'root'", FrameLayout.class);
    rootView = view;
    // DebouncingOnClickListener hands the click to doClick, which passes the clicked view on so
    // that onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", IconTextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_diy, "field 'reDiy' and method 'onViewClicked'");
    target.reDiy = Utils.castView(view, R.id.re_diy, "field 'reDiy'", IconTextView.class);
    reDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_share_bottom = Utils.findRequiredViewAsType(source, R.id.rl_share_bottom, "field 'rl_share_bottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.save_album, "method 'onViewClicked'");
    saveAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_second, "method 'onViewClicked'");
    shareSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_first, "method 'onViewClicked'");
    shareFirstView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_third, "method 'onViewClicked'");
    shareThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DailySignDiySuccessActivity target = this.target;
    // target is cleared before the fields, so this check fires on any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.image = null;
    target.close = null;
    target.reDiy = null;
    target.rl_share_bottom = null;

    // Removing the listeners drops the anonymous classes that hold target, so these views no
    // longer keep the activity reachable.
    rootView.setOnClickListener(null);
    rootView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    reDiyView.setOnClickListener(null);
    reDiyView = null;
    saveAlbumView.setOnClickListener(null);
    saveAlbumView = null;
    shareSecondView.setOnClickListener(null);
    shareSecondView = null;
    shareFirstView.setOnClickListener(null);
    shareFirstView = null;
    shareThirdView.setOnClickListener(null);
    shareThirdView = null;
  }
}
