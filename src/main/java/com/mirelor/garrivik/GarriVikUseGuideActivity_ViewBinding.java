/*
 * Connects GarriVikUseGuideActivity's annotated fields and click handler to views in its layout,
 * and undoes that link on unbind. The constructor looks up the twelve field views and writes them
 * into the activity, then finds the eight clickable views, keeps each in its own field and gives
 * it a debouncing listener that forwards to onViewClicked. unbind clears the activity's fields,
 * removes those listeners and drops every reference, so a binding can be unbound once only.
 */
package com.mirelor.garrivik;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.mirelor.common.ui.views.IconTextView;

public class GarriVikUseGuideActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GarriVikUseGuideActivity target;

  /**
   * Kept only so unbind can detach the listeners attached in the constructor.
   */
  private View toggleButton1;
  private View toggleButton2;
  private View toggleButton3;
  private View toggleButton4;
  private View videoButton1;
  private View videoButton2;
  private View videoButton3;
  private View videoButton4;

  @UiThread
  public GarriVikUseGuideActivity_ViewBinding(GarriVikUseGuideActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GarriVikUseGuideActivity_ViewBinding(final GarriVikUseGuideActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the source view or its view is not of the given
    // type; the quoted text names the field in that error.
    target.arror1 = Utils.findRequiredViewAsType(source, R.id.arror1, "field 'arror1'", IconTextView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    target.content1 = Utils.findRequiredViewAsType(source, R.id.content1, "field 'content1'", LinearLayout.class);
    target.arror2 = Utils.findRequiredViewAsType(source, R.id.arror2, "field 'arror2'", IconTextView.class);
    target.tip2 = Utils.findRequiredViewAsType(source, R.id.tip2, "field 'tip2'", TextView.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.content2, "field 'content2'", LinearLayout.class);
    target.arror3 = Utils.findRequiredViewAsType(source, R.id.arror3, "field 'arror3'", IconTextView.class);
    target.tip3 = Utils.findRequiredViewAsType(source, R.id.tip3, "field 'tip3'", TextView.class);
    target.content3 = Utils.findRequiredViewAsType(source, R.id.content3, "field 'content3'", LinearLayout.class);
    target.arror4 = Utils.findRequiredViewAsType(source, R.id.arror4, "field 'arror4'", IconTextView.class);
    target.tip4 = Utils.findRequiredViewAsType(source, R.id.tip4, "field 'tip4'", TextView.class);
    target.content4 = Utils.findRequiredViewAsType(source, R.id.content4, "field 'content4'", LinearLayout.class);
    // The same local is reused for each clickable view; the quoted text names the handler in the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.tip_layout1, "method 'onViewClicked'");
    toggleButton1 = view;
    // The listener passes the click on through doClick while dropping quick repeats, and it
    // captures the final target so every click lands on the activity bound here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_layout2, "method 'onViewClicked'");
    toggleButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_layout3, "method 'onViewClicked'");
    toggleButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_layout4, "method 'onViewClicked'");
    toggleButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button1, "method 'onViewClicked'");
    videoButton1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button2, "method 'onViewClicked'");
    videoButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button3, "method 'onViewClicked'");
    videoButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_button4, "method 'onViewClicked'");
    videoButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GarriVikUseGuideActivity target = this.target;
    // A second call throws instead of failing on the already-null view fields; clearing target
    // first marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arror1 = null;
    target.tip1 = null;
    target.content1 = null;
    target.arror2 = null;
    target.tip2 = null;
    target.content2 = null;
    target.arror3 = null;
    target.tip3 = null;
    target.content3 = null;
    target.arror4 = null;
    target.tip4 = null;
    target.content4 = null;

    // Removing listeners before dropping the references stops the views from holding listeners
    // that still point at the activity.
    toggleButton1.setOnClickListener(null);
    toggleButton1 = null;
    toggleButton2.setOnClickListener(null);
    toggleButton2 = null;
    toggleButton3.setOnClickListener(null);
    toggleButton3 = null;
    toggleButton4.setOnClickListener(null);
    toggleButton4 = null;
    videoButton1.setOnClickListener(null);
    videoButton1 = null;
    videoButton2.setOnClickListener(null);
    videoButton2 = null;
    videoButton3.setOnClickListener(null);
    videoButton3 = null;
    videoButton4.setOnClickListener(null);
    videoButton4 = null;
  }
}
