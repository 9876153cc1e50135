/*
 * Binds DietaryGuidelinesActivity's three annotated views by id and clears them again. The
 * constructor finds each view in the given root and assigns it to the activity field, failing if a
 * view is missing or of another type. unbind sets those fields and the stored target to null.
 */
package com.mirelor.task.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirelor.R;
import com.viewpagerindicator.TabPageIndicator;

public class DietaryGuidelinesActivity_ViewBinding implements Unbinder {
  private DietaryGuidelinesActivity target;

  @UiThread
  public DietaryGuidelinesActivity_ViewBinding(DietaryGuidelinesActivity target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DietaryGuidelinesActivity_ViewBinding(DietaryGuidelinesActivity target, View source) {
    this.target = target;

    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.tpiTitle = Utils.findRequiredViewAsType(source, R.id.tpi_title, "field 'tpiTitle'", TabPageIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DietaryGuidelinesActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.tpiTitle = null;
    target.vpContent = null;
  }
}
