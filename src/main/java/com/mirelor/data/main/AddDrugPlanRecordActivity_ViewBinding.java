/*
 * Links AddDrugPlanRecordActivity's annotated fields to views found under a root view, and routes
 * clicks on closeTip, addDrugPlanTemporary and planManage to its onViewClicked. The one-argument
 * constructor uses the window's decor view as the root. unbind clears the fields and listeners and
 * may run only once.
 */
package com.mirelor.data.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

public class AddDrugPlanRecordActivity_ViewBinding implements Unbinder {
  private AddDrugPlanRecordActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners; planManage is held
   * only here and has no field in the activity.
   */
  private View view2131296734;

  private View view2131296368;

  private View view2131298950;

  @UiThread
  public AddDrugPlanRecordActivity_ViewBinding(AddDrugPlanRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDrugPlanRecordActivity_ViewBinding(final AddDrugPlanRecordActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw if an id is missing or a view has the wrong type,
    // so a layout without one of these views fails when binding.
    target.noPlanHolder = Utils.findRequiredViewAsType(source, R.id.noPlanHolder, "field 'noPlanHolder'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.closeTip, "field 'closeTip' and method 'onViewClicked'");
    target.closeTip = Utils.castView(view, R.id.closeTip, "field 'closeTip'", IconTextView.class);
    view2131296734 = view;
    // The debouncing listener filters out repeated taps before forwarding to onViewClicked, the
    // single switch on view id in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", RelativeLayout.class);
    target.reminderDrugPlanList = Utils.findRequiredViewAsType(source, R.id.reminderDrugPlanList, "field 'reminderDrugPlanList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.addDrugPlanTemporary, "field 'addDrugPlanTemporary' and method 'onViewClicked'");
    target.addDrugPlanTemporary = Utils.castView(view, R.id.addDrugPlanTemporary, "field 'addDrugPlanTemporary'", LinearLayout.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.havePlanHolder = Utils.findRequiredViewAsType(source, R.id.havePlanHolder, "field 'havePlanHolder'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.planManage, "method 'onViewClicked'");
    view2131298950 = view;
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
    AddDrugPlanRecordActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noPlanHolder = null;
    target.closeTip = null;
    target.tip = null;
    target.reminderDrugPlanList = null;
    target.addDrugPlanTemporary = null;
    target.havePlanHolder = null;

    // Removing the listeners drops the views' hold on the anonymous listeners, which capture the
    // activity.
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131298950.setOnClickListener(null);
    view2131298950 = null;
  }
}
