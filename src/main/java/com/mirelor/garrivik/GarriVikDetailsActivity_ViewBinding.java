/*
 * Connects GarriVikDetailsActivity's annotated views and click handler to the inflated layout
 * under ButterKnife's Unbinder contract. The one-argument constructor searches the activity's
 * decor view. The two-argument constructor finds each required view, assigns the useGuide and
 * macAddress fields, and gives use_guide, un_bind and settings a debouncing listener that forwards
 * to onViewClicked. The click views are kept in fields so unbind can remove their listeners.
 */
package com.mirelor.garrivik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;

public class GarriVikDetailsActivity_ViewBinding implements Unbinder {
  private GarriVikDetailsActivity target;

  private View useGuideView;

  private View unBindView;

  private View settingsView;

  @UiThread
  public GarriVikDetailsActivity_ViewBinding(GarriVikDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GarriVikDetailsActivity_ViewBinding(final GarriVikDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.use_guide, "field 'useGuide' and method 'onViewClicked'");
    target.useGuide = Utils.castView(view, R.id.use_guide, "field 'useGuide'", Button.class);
    useGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mac_address gets only a field and no click listener, since it is not in the OnClick list.
    target.macAddress = Utils.findRequiredViewAsType(source, R.id.mac_address, "field 'macAddress'", Button.class);
    view = Utils.findRequiredView(source, R.id.un_bind, "method 'onViewClicked'");
    unBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'onViewClicked'");
    settingsView = view;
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
    GarriVikDetailsActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.useGuide = null;
    target.macAddress = null;

    useGuideView.setOnClickListener(null);
    useGuideView = null;
    unBindView.setOnClickListener(null);
    unBindView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
