/*
 * Connects the guide activity's two layout rows to its click handler. The constructor finds each
 * row in a source view, keeps a reference to it, and installs a debouncing listener that passes
 * the clicked view to onViewClicked. unbind removes those listeners and drops every reference, and
 * it works only once.
 */
package com.mirelor.settings.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;

public class NewSettingsUseGuideActivity_ViewBinding implements Unbinder {
  private NewSettingsUseGuideActivity target;

  private View viewOtgBriefDes;

  private View viewHowToUse;

  @UiThread
  public NewSettingsUseGuideActivity_ViewBinding(NewSettingsUseGuideActivity target) {
    // The decor view covers the whole window, so it holds the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSettingsUseGuideActivity_ViewBinding(final NewSettingsUseGuideActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the target method in
    // that error.
    view = Utils.findRequiredView(source, R.id.layout_otg_brief_des, "method 'onViewClicked'");
    viewOtgBriefDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_how_to_use, "method 'onViewClicked'");
    viewHowToUse = view;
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
    // A cleared target marks a finished unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewOtgBriefDes.setOnClickListener(null);
    viewOtgBriefDes = null;
    viewHowToUse.setOnClickListener(null);
    viewHowToUse = null;
  }
}
